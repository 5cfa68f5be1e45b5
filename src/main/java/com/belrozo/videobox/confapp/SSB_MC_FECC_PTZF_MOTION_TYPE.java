/*
 * Pan, tilt, zoom and focus motion codes. The two codes for each motion lie in their own bit
 * range, so codes from different motions never overlap.
 */
package com.belrozo.videobox.confapp;

public interface SSB_MC_FECC_PTZF_MOTION_TYPE {
	final int SSB_MC_FECC_PTZF_MOTION_FOCUS_OUT = 0X02;
	final int SSB_MC_FECC_PTZF_MOTION_FOCUS_IN = 0X03;
	final int SSB_MC_FECC_PTZF_MOTION_ZOOM_OUT = 0X08;
	final int SSB_MC_FECC_PTZF_MOTION_ZOOM_IN = 0X0C;
	final int SSB_MC_FECC_PTZF_MOTION_TITL_D = 0X20;
	final int SSB_MC_FECC_PTZF_MOTION_TITL_U = 0X30;
	final int SSB_MC_FECC_PTZF_MOTION_PAN_L = 0X80;
	final int SSB_MC_FECC_PTZF_MOTION_PAN_R = 0XC0;
}

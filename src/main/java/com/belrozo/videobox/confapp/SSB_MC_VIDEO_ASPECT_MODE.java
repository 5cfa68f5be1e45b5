/*
 * Integer codes 0 to 4 that choose how video is fitted into its view.
 */
package com.belrozo.videobox.confapp;

public interface SSB_MC_VIDEO_ASPECT_MODE {
	final int SSB_MC_VIDEO_ASPECT_ORIGINAL = 0;
	final int SSB_MC_VIDEO_ASPECT_FULL_FILLED = 1;
	final int SSB_MC_VIDEO_ASPECT_LETTER_BOX = 2;
	final int SSB_MC_VIDEO_ASPECT_PAN_AND_SCAN = 3;
	final int SSB_MC_VIDEO_ASPECT_TRUSTEE = 4;
}

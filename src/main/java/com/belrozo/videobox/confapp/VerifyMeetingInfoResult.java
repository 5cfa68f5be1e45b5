/*
 * Result codes 0 to 4 for a meeting-info check; 0 means success and 1 to 4 name real-name-auth
 * outcomes.
 */
package com.belrozo.videobox.confapp;

public interface VerifyMeetingInfoResult {
	
    public final static  int VMIR_Succ                        = 0;
    public final static  int VMIR_RealNameAuthErroIdentifyCode = 1;
    public final static  int VMIR_RealNameAuthIdentifyCodeExpired = 2;
    public final static  int VMIR_RealNameAuthBypassVerify = 3;
    public final static  int VMIR_RealNameAuthUnknownError = 4;
}

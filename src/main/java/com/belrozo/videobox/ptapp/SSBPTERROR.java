/*
 * Integer result codes: 0 is success, 1 to 18 are general failure and state codes, and the 6000 to
 * 6006 range covers login and auth request errors.
 */
package com.belrozo.videobox.ptapp;

public interface SSBPTERROR {

    public static final int SSBPT_ERROR_SUCCESS = (int)0;
    public static final int SSBPT_ERROR_FAILED_NULLPOINTER = (int)1;
    public static final int SSBPT_ERROR_FAILED_LOADCONFAPP = (int)2;
    public static final int SSBPT_ERROR_FAILED_STARTMEETING = (int)3;
    public static final int SSBPT_ERROR_FAILED_GETLOCALTOKEN = (int)4;
    public static final int SSBPT_ERROR_FAILED_NULLCREDENTIAL = (int)5;
    public static final int SSBPT_ERROR_FAILED_WRONGPARAMETERS = (int)6;
    public static final int SSBPT_ERROR_FAILED_SYSTEMAPI = (int)7;
    public static final int SSBPT_ERROR_FAILED_CLIENT_INCOMPATIBLE = (int)8;
    public static final int SSBPT_ERROR_FAILED_NOTAUTHED = (int)9;
    public static final int SSBPT_ERROR_FAILED_NOIMPLEMENTATION = (int)10;
    /**
     * A plain failure code, used when none of the more specific values apply.
     */
    public static final int SSBPT_ERROR_FAILED = (int) 11;
    public static final int SSBPT_ERROR_FAILED_NOMEMORY = (int)12;
    public static final int SSBPT_ERROR_FAILED_DATABASE = (int)13;
    public static final int SSBPT_ERROR_PRELOADING_FREEZE = (int)14;
    public static final int SSBPT_ERROR_WELLSFARGO_DENIED = (int)15;
    public static final int SSBPT_ERROR_FAILED_ALREADY_IN_OTHER_MEETING = (int)16;
    public static final int SSBPT_ERROR_FAILED_ALREADY_IN_SAME_MEETING = (int)17;
    public static final int SSBPT_ERROR_FAILED_MEETING_NOT_SUPPORT_INVITE	= (int)18;

    /**
     * The restricted-login codes start at 6001; 6000, defined last in this interface, belongs to
     * the same range.
     */
    public static final int SSBPT_ERROR_RESTRICTED_LOGIN_DOMAIN = (int)6001;
    public static final int SSBPT_ERROR_RESTRICTED_LOGIN_TYPE_GG = (int)6002;
    public static final int SSBPT_ERROR_RESTRICTED_LOGIN_TYPE_FB = (int)6003;
    public static final int SSBPT_ERROR_RESTRICTED_LOGIN_TYPE_SSO = (int)6004;

    public static final int SSBPT_ERROR_RESTRICTED_LOGIN_TYPE_WORKEMAIL = (int)6005;
    public static final int SSBPT_ERROR_OAUTH_WRONG_REQUEST = (int)6006;   // wrong oauth request

    //google auth error
    public static final int SSBPT_ERROR_GOOGLE_AUTH_WRONG_REQUEST = (int) 6000;

}

package com.garsadex.ssl;

/**
 * 通过此接口，获知VPN登陆的详细状态等信息。
 */
public interface IVpnDelegate {
	/**
	 * Zero and positive values are outcomes, and negative values are failure or recovery
	 * conditions. GarsadexAuth.vpnLogout passes RESULT_VPN_AUTH_LOGOUT with RESULT_VPN_OTHER as
	 * arg.
	 */
	public static final int RESULT_VPN_NONE = 0;
	public static final int RESULT_VPN_INIT_SUCCESS = 1;
	public static final int RESULT_VPN_AUTH_SUCCESS = 2;
	public static final int RESULT_VPN_AUTH_LOGOUT = 3;
	public static final int RESULT_VPN_AUTH_CANCEL = 4;
	public static final int RESULT_VPN_L3VPN_SUCCESS = 5;
	public static final int RESULT_VPN_OTHER = 6;

	/**
	 * AUTH_TYPE_FAIL below is also -1 but belongs to another group. Compare codes only within
	 * their own group.
	 */
	public static final int RESULT_VPN_AUTH_FAIL = -1;
	public static final int RESULT_VPN_INIT_FAIL = -2;
	public static final int RESULT_VPN_L3VPN_FAIL = -3;
	public static final int RESULT_VPN_L3VPN_FATAL = -4;
	public static final int RESULT_VPN_L3VPN_RELOGIN = -5;
	public static final int RESULT_VPN_L3VPN_SHOULD_REBOOT = -6;
	public static final int RESULT_VPN_AUTHOR_CHECK_FAILED = -7;
	/**
	 * Not the same as VPN_NEW_SESSION (-2) further down. The two groups are not interchangeable.
	 */
	public static final int RESULT_VPN_NEW_SESSION = -8;

	/*
	 * Wrong authentication type
	 */
	public final static int AUTH_TYPE_FAIL = -1;
	/*
	 * Certificate auth type
	 */
	public final static int AUTH_TYPE_CERTIFICATE = 0;
	/*
	 * Password auth type
	 */
	public final static int AUTH_TYPE_PASSWORD = 1;
	/*
	 * Message auth type
	 */
	public final static int AUTH_TYPE_SMS = 2;
	/*
	 * Enhanced message auth type
	 */
	public final static int AUTH_TYPE_SMS1 = 3;
	/*
	 * Hard ID auth type
	 */
	public final static int AUTH_TYPE_HARDID = 4;
	/*
	 * RADIUS auth type
	 */
	public final static int AUTH_TYPE_RADIUS = 6;
	/*
	 * Token auth type
	 */
	public final static int AUTH_TYPE_TOKEN = 7;
	/*
	 * Hardware information authentication
	 */
	public final static int AUTH_TYPE_HARDID_AUTH = 8;
	/*
	 * Hardware information collection
	 */
	public final static int AUTH_TYPE_HARDID_COLLECT = 9;
	/*
	 * Authorization type
	 */
	public final static int AUTH_AUTHORIZATION = 10;

	/*
	 * TWFID authentication type
	 */
	public final static int AUTH_TYPE_TWFID = 16;
	/*
	 * No authentication type
	 */
	public final static int AUTH_TYPE_NONE = 17;
	/*
	 * Session authentication type
	 */
	public final static int AUTH_TYPE_SESSION = 16;
	/*
	 * Initial authentication type
	 */
	public final static int AUTH_TYPE_INIT = -1000;

	/*
	 * Relogin failed
	 */
	public final static int VPN_RELOGIN_FAILED = 0;
	/*
	 * Relogin succeeded
	 */
	public final static int VPN_RELOGIN_SUCCESS = -1;
	/*
	 * New session
	 */
	public final static int VPN_NEW_SESSION = -2;

	/**
	 * Values of vpnQueryStatus. The facade itself returns -1 when no module has been initialized.
	 */
	public final static int VPN_STATUS_QUERY_NOT_INIT = -1;
	public final static int VPN_STATUS_UNSTART = 0;
	public final static int VPN_STATUS_INITING = 1;
	public final static int VPN_STATUS_INIT_OK = 2;
	public final static int VPN_STATUS_LOGINING = 3;
	public final static int VPN_STATUS_RELOGIN = 4;
	public final static int VPN_STATUS_AUTH_OK = 5;
	public final static int VPN_STATUS_EXITING = 6;
	public final static int VPN_STATUS_ERR_THREAD = 7;
	public final static int VPN_STATUS_LOGOUT = 8;
	public final static int VPN_STATUS_TIME_OUT = 9;
	public final static int VPN_STATUS_QUERY_ERR = 10;
	public final static int VPN_STATUS_CANCELING = 11;
	public final static int VPN_STATUS_ONLINE = 12;
	public final static int VPN_STATUS_OFFLINE = 13;
	
	/**
	 * VPN_RELOGIN_SUCCESS above is -1 and VPN_RELOGIN_FAILED is 0, so test for success by equality
	 * rather than by sign.
	 */
	public final static int VPN_START_RELOGIN=0;
	public final static int VPN_END_RELOGIN=1;
	/**
	 * Same value (0) as VPN_START_RELOGIN, so a switch cannot list both as cases.
	 */
	public final static int VPN_OTHER_RELOGIN_FAIL=0;

	/**
	 * Lies outside the 0 to 13 range of VPN_STATUS_* values, so it never collides with them.
	 */
	public final static int VPN_TUNNEL_OK = 100;

	public final static int REQUEST_L3VPNSERVICE = 1;
	public final static int REQUEST_CERT_PATH = 2;
	/**
	 * Android全局设置项开/关按钮的键值
	 */
	public static final String AUTO_LOGIN_OFF_KEY = "GarsadexSdk.AutoLogin.Off.Key";

	// password
	public static final String PASSWORD_AUTH_USERNAME = "NamePasswordAuth.name";
	/**
	 * PASSWORD_AUTH_USERNAME above is the only key that GarsadexAuth.setLoginParam also copies into
	 * the saved VPN info.
	 */
	public static final String PASSWORD_AUTH_PASSWORD = "NamePasswordAuth.password";
	public static final String PASSWORD_AUTH_PASSWORD_NEW = "NamePasswordAuth.password.new";
	
	// radius\token
	public static final String CHALLENGE_AUTH_MSG = "Challenge.Auth.Msg";
	public static final String CHALLENGE_AUTH_REPLY = "Challenge.Auth.Reply";

	// message
	public static final String SMS_AUTH_CODE = "Message.Auth.Code";

	// token
	public static final String TOKEN_AUTH_CODE = "Token.Auth.Code";

	// hardid
	public static final String HARDID_AUTH_HARDID = "HardIdAuth.harid";

	// twfid
	public static final String TWF_AUTH_TWFID = "ZkyTwfidAuth.twfid";

	// rnd_code
	public static final String SET_RND_CODE_STR = "NamePasswordAuth.svpn_rand_code";

	// connect timeout
	public static final String AUTH_CONNECT_TIME_OUT = "Auth.Connect.timeout";

	// certificate
	public static final String CERT_P12_FILE_NAME = "CertAuth.Certs.P12File";
	public static final String CERT_PASSWORD = "CertAuth.Certs.PassWord";

	// language
	public static final String AUTH_DEVICE_LANGUAGE = "Auth.Device.language";

	/**
	 * 
	 * @Title: vpnCallback
	 * @Description: 用于获知VPN登陆的状态，以更好的与你的应用协作。
	 * @param what
	 *            status type
	 * @param arg
	 *            status value
	 */
	public void vpnCallback(int what, int arg);

	public void reloginCallback(int status, int reloginMsg);

	public void vpnRndCodeCallback(byte[] code);

}

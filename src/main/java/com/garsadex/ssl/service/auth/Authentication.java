/*
 * Drives the login steps against the VPN gateway. create() maps an auth type code to a concrete
 * subclass, preAuthenticate() fetches the gateway's login options, and authenticate() lets the
 * subclass send its request and then parses the XML reply. Parsing fills shared fields (result
 * code, note, current and next auth type, SMS validity, challenge) that callers read back through
 * the getters, and subclasses add their own fields in parseSubResult. The base URL is read from
 * the global_host setting when each object is built.
 */
package com.garsadex.ssl.service.auth;

import android.os.Bundle;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.GarsadexAuth;
import com.garsadex.ssl.common.DeviceIDManger;
import com.garsadex.ssl.easyl3vpn.AuthController;
import com.garsadex.ssl.easyl3vpn.GarsadexL3vpnAuth;
import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.setting.SystemConfiguration;
import com.garsadex.ssl.service.utils.network.HttpConnect;
import com.garsadex.ssl.service.utils.xml.XmlReader;

import java.util.HashMap;
import java.util.Map;

public abstract class Authentication {

    /**
     * Auth type codes; authenticate() compares the NextAuth value parsed from a reply against
     * AUTH_SMS and AUTH_REGET_SMS.
     */
    public static final int AUTH_REGET_SMS =  3;
    public static final int AUTH_HARDWARE_ID = 4;
    public static final int AUTH_USBKEY = 5;
    public static final int AUTH_HARDID_COLLECT = 9;
    public static final int AUTH_AUTHORIZATION = 10;
    public static final int AUTH_TWFID = 16;
    public static final int AUTH_HARDID_AUTH = 8;

    /**
     * Values 0 to 3 come from the reply's Result field, while -1 and -2 are set locally when there
     * is no reply or it cannot be parsed.
     */
    public static final int RESULT_FAILED = 0;
    public static final int RESULT_OK = 1;
    public static final int RESULT_NEXT = 2;
    public static final int RESULT_TIMEOUT = 3;
    public static final int RESULT_NETWORK_ERROR = -1;
    public static final int RESULT_INVALID_FORMAT = -2;

    public static final int AUTH_CERT       = 0;
    public static final int AUTH_PASSWORD   = 1;
    public static final int AUTH_SMS        = 2;

    public static final int AUTH_RADIUS     = 6;
    public static final int AUTH_TOKEN      = 7;
    public static final int AUTH_DUMMY      = -1;
    public static final int AUTH_SHARED     = 19;
    public static final int AUTH_NONE       = 20;

    public static final String AUTH_PROP_COUNT_NUM = "AUTH.SMSAUTH.COUNTHUM";
    public static final String AUTH_PORP_PHOME_NUM = "AUTH.SMSAUTH.PHONENUM";
    private static final String TAG = Authentication.class.getSimpleName();
    private static final String PRE_AUTH_URL = "/por/login_auth.csp";
    private static final String LOGOUT_URL   = "/por/logout.csp";
    private static final String formatString = "?type=cs&dev=android-phone&emm=sdk&mobileid=%s&ver=%s";
    /**
     * Static, so every instance and subclass shares one property map, read through
     * getAuthPorperty.
     */
    protected static HashMap<String, String> sAuthPorperty = new HashMap<String, String>();

    protected String mAuthUrl;

    protected int mAuthType;
    protected String mMessage;
    protected int mResult;

    protected int mNextAuthType;
    protected boolean mSmsStillValid;
    protected String mChallenge;
    protected String mCertCharset;
    protected boolean mInternalCA;

    /**
     * The URL is read once here, so later changes to global_host do not affect this object.
     */
    public Authentication(int authType) {
        mAuthUrl = (String) (SettingManager.getInstance()
                .getGlobalValue("global_host"));

        mAuthType = authType;
    }

    /**
     * Codes with no case here, such as AUTH_SHARED or AUTH_NONE, return null, so callers must
     * check the result.
     */
    public static Authentication create(int authType) {
        Authentication auth = null;
        switch (authType) {
        case AUTH_CERT:
            auth = new CertAuth();
            break;
        // 口令认证
        case AUTH_PASSWORD:
            auth = new PasswordAuth();
            break;
        case AUTH_SMS:
            auth = new SmsAuth();
            break;
        case AUTH_RADIUS:
            auth = new ChallengeAuth();
            break;
        case AUTH_TOKEN:
            auth = new TokenAuth();
            break;
        case AUTH_DUMMY:
            auth = new EmptyAuth();
            break;
        case AUTH_AUTHORIZATION:
            auth = new AuthorAuth();
            break;
        case AUTH_TWFID:
            auth = new TwfIdAuth();
            break;
        }
        return auth;
    }

    public final String getBaseUrl() {
        return mAuthUrl;
    }

    /**
     * @brief 获取认证类型
     * 
     * @return 返回认证类型
     */
    public final int getAuthType() {
        // The hardware-id code is replaced by the controller's HardIdAuthType on the first call
        // and stays replaced.
        if (mAuthType == AUTH_HARDWARE_ID) {
            mAuthType = AuthController.getInstance().HardIdAuthType;
        }
        return mAuthType;
    }

    public final int getResult() {
        return mResult;
    }

    public final String getMessage() {
        return mMessage;
    }

    public final void setMessage(String info) {
        mMessage = info;
    }

    public final int getNextAuthType() {
        return mNextAuthType;
    }

    public final boolean getSmsStillValid() {
        return mSmsStillValid;
    }

    public final String getChallengeMessage() {
        return mChallenge;
    }

    public final boolean isInternalCA() {
        return mInternalCA;
    }

    public final String getCertCharset() {
        return mCertCharset;
    }

    /**
     * Returns null on a network exception, an empty reply or a failed parse. Otherwise it returns
     * five booleans, each true only when the option is "1", and a missing option defaults to "0".
     */
    public final Bundle preAuthenticate() {
        Bundle loginInfo = new Bundle();
        String baseUrl = mAuthUrl;
        String authUrl = baseUrl + PRE_AUTH_URL;
        String info = null;
        Map<String, String> param = new HashMap<String, String>();
        HttpConnect httpConnect = new HttpConnect();
        param.put("mobileid", DeviceIDManger.getInstance().getMobileId());
        String authtimeout = GarsadexL3vpnAuth.getInstance().getLoginParam(
                "Auth.Connect.timeout", "");
        // The timeout parameter is sent only when a non-empty value is configured.
        if (!authtimeout.isEmpty()) {
            param.put("authtimeout", authtimeout);
        }
        try {
            Log.debug(TAG, "login_auth url=" + authUrl);
            info = httpConnect.requestStringWithURL(authUrl, param, "GET", "");
            if (info == null || info.equals("")) {
                return null;
            }
            Log.debug(TAG, "login_auth xml=\r\n" + info);
        } catch (Exception e) {
            Log.warn(TAG, "preAuthenticate Network exception.", e);
            return null;
        }

        SystemConfiguration sys = SystemConfiguration.getInstance();
        // Parses the reply into configuration section 2, which the get(2, ...) calls below read
        // from.
        if (!sys.parse(2, info)) {
            return null;
        }
        // 获取配置信息
        String enableAutoLogin = (String) sys
                .get(2, "enableautologin", "0");
        String enableSavePwd = (String) sys
                .get(2, "enablesavepwd", "0");
        String showRndImg = (String) sys.get(2, "RndImg", "0");
        String enableAnonymous = (String) sys
                .get(2, "Anonymous", "0");
        String forceAnonymous = (String) sys
                .get(2, "Deny_normal_user", "0");
        String enableThirdPartyCert = (String) sys.get(2, "enablethirdpartycert", "0");
        String cerCode = (String) sys.get(2, "certcodetype", "UTF-8");
        // The charset defaults to UTF-8, and the second argument is true when enablethirdpartycert
        // is "0".
        PKCS12Cert.setCertCharset(cerCode, enableThirdPartyCert.equals("0"));
        
        // 添加 autologin
        loginInfo.putBoolean("enableautologin",
                enableAutoLogin.equals("1"));
        // 添加 saverpwd
        loginInfo.putBoolean("enablesavepwd",
                enableSavePwd.equals("1"));
        // 添加 getImage
        loginInfo.putBoolean("RndImg",
                showRndImg.equals("1"));
        // 添加 enableAnonymous
        loginInfo.putBoolean("Anonymous",
                enableAnonymous.equals("1")); 
        loginInfo.putBoolean("forceAnonymous",
                forceAnonymous.equals("1")); 

        return loginInfo;
    }


    /**
     * Marks a reply that lacks a root map or an Auth element, so both cases end as
     * RESULT_INVALID_FORMAT.
     */
    private class InvalidFormatException extends Exception {

    }

    protected abstract String doRequestAuth(String baseUrl, Bundle params);

    /**
     * @brief 认证交互过程调用
     */
    public int authenticate(Bundle params) {
        String baseUrl = mAuthUrl;
        String xml = null;
        // A null reply means a network error and leaves the parsed fields as they were.
        xml = doRequestAuth(baseUrl, params);
        if (xml == null) {
            mResult = RESULT_NETWORK_ERROR;
        } else {
            parseResult(xml);
        }
        // mNextAuthType changes only in parseResult, so after a null reply this check sees the
        // value from the previous parse.
        int nextAuth = getNextAuthType();
        if (nextAuth == AUTH_SMS || nextAuth == AUTH_REGET_SMS) {
            SmsAuth.setPhoneNumAndCountdown(this);
        }
        return mResult;
    }

    /**
     * @brief 取消认证
     */
    public final void cancel() {
        // The logout request's result is ignored, and any exception is only logged.
        String url = mAuthUrl + LOGOUT_URL;
        HttpConnect request = new HttpConnect();
        try {
            request.requestStringWithURL(url, null);
        } catch (Exception e) {
            Log.warn(TAG, "Network exception.", e);
        }
    }

    /**
     * Expects an Auth element with a numeric Result. Example: Result "2" with NextAuth "1" gives
     * RESULT_NEXT with AUTH_PASSWORD as the next type. A missing Result makes parseInt fail, which
     * sets RESULT_INVALID_FORMAT.
     */
    protected void parseResult(String xml) {
        Log.info(TAG, "xml: " + xml);
        try {
            Map<String, Object> root = XmlReader.parse(xml);
            if (root == null) {
                throw new InvalidFormatException();
            }
            Map<String, Object> authInfo = (Map<String, Object>) root
                    .get("Auth");
            if (authInfo == null) {
                throw new InvalidFormatException();
            }

            // Parsed before the optional fields, so a non-numeric CurAuth or NextAuth later
            // overwrites this value with RESULT_INVALID_FORMAT.
            mResult = Integer.parseInt((String) authInfo.get("Result"));

            if (authInfo.containsKey("Note")) {
                mMessage = (String) authInfo.get("Note");
                Log.debug(TAG, "errorCodeString: " + mMessage);
            } else {
                mMessage = "";
            }

            if (authInfo.containsKey("CurAuth")) {
                mAuthType = Integer.parseInt((String) authInfo.get("CurAuth"));
            }

            // Reset before the optional NextAuth field, so a reply without it never keeps an
            // earlier next type.
            mNextAuthType = -1; // dummy

            if (authInfo.containsKey("NextAuth")) {
                mNextAuthType = Integer.parseInt((String) authInfo
                        .get("NextAuth"));
            }
            // SmsIsStillValid and ChallengeMsg change only when present, so earlier values survive
            // replies that omit them.
            if (authInfo.containsKey("SmsIsStillValid")) {
                mSmsStillValid = authInfo.get("SmsIsStillValid")
                        .equals("1");
            }
            if (authInfo.containsKey("ChallengeMsg")) {
                mChallenge = (String) authInfo.get("ChallengeMsg");
            }

            Log.info(TAG, "CUR_AUTH_TYPE = " + mAuthType + "| NEXT_AUTH_TYPE " +

            mNextAuthType);

            // 由子类解析各自认证类型的字段
            parseSubResult(xml);
        } catch (NumberFormatException e) {
            Log.warn(TAG, "Invalid result field.", e);
            mResult = RESULT_INVALID_FORMAT;
        } catch (InvalidFormatException e) {
            Log.warn(TAG, "Invalid result field.", e);
            mResult = RESULT_INVALID_FORMAT;
        }
    }

    /**
     * Empty by default; it runs only after the base fields were parsed without error.
     */
    protected void parseSubResult(String xml) {
    }

    /**
     * Example: mobile id "abc" and SDK version "1.0" give
     * "?type=cs&dev=android-phone&emm=sdk&mobileid=abc&ver=1.0".
     */
    protected final String getUrlSuffix() {
        String devid = DeviceIDManger.getInstance().getMobileId();
        String swversion = GarsadexAuth.getInstance().vpnGetSdkVersion();
        return String
                .format(formatString,
                        devid, swversion);
    }

    /**
     * Returns null for a name that is not in the shared map.
     */
    protected static String getAuthPorperty(String porpName) {
        return sAuthPorperty.get(porpName);
    }
}

/*
 * Drives the VPN client's login sequence as a process-wide singleton. Each public do...Auth call
 * packs its inputs into a Bundle and hands an Authentication object to an AsyncTask, which runs it
 * off the main thread and routes the result through processAuthResult. Results reach the UI only
 * as Messages on the Handler given to register, with what codes 1, 3, 4 and 6. A shared
 * ConditionVariable makes authentication and cancel tasks wait for each other, and a result code
 * of 2 chains into the next required auth step. Successful logins download configuration and store
 * the TWFID cookie in SettingManager, while the logout paths stop the SVPN service, notify the
 * server and clear local state.
 */
package com.garsadex.ssl.easyl3vpn;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.l3vpn.service.SvpnServiceManager;
import com.garsadex.ssl.service.auth.Authentication;
import com.garsadex.ssl.service.auth.AuthorManager;
import com.garsadex.ssl.service.auth.HardIdAuth;
import com.garsadex.ssl.service.auth.PasswordAuth;
import com.garsadex.ssl.service.auth.SmsAuth;
import com.garsadex.ssl.service.data.DataManager;
import com.garsadex.ssl.service.setting.ResourceManager;
import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.setting.SystemConfiguration;
import com.garsadex.ssl.service.timeqry.TimeQryService;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthController {
    private final static String TAG = AuthController.class.getSimpleName();
    /**
     * Appended to the stored global_host value to build the server logout URL used by both logout
     * methods.
     */
    private final static String URL_LOGOUT_STRING = "/por/logout.csp?rnd=0.123456";

    /**
     * Created lazily by getInstance and cleared by quit.
     */
    private static AuthController instance = null;
    private final int TIMER_QUERY_RECONN = 3;
    /**
     * Starts open. Each task blocks on it, closes it while it works and reopens it when done, so
     * an AuthTask and a CancelTask wait for the one already in progress.
     */
    private ConditionVariable mAuthLock = null;
    /**
     * The Authentication a task is currently running; it is null between tasks.
     */
    private Authentication mAuth;
    private AsyncTask<Bundle, Void, Authentication> mTask = null;

    /**
     * Type of the auth step that last returned result 2. It is reset to -1 by CancelTask and gates
     * some next-step messages in showAuthInterface.
     */
    private int mLastAuthType;

    /**
     * Both logout methods compare their argument against ACTIVE_LOGOUT; any other value takes the
     * relogin branch in svpnLogout and does nothing in svpnLogoutInTime.
     */
    public static final int L3VPN_LOGOUT = 0;
    public static final int ACTIVE_LOGOUT = 1;// 用户主动退出
    /**
     * Set true after a successful relogin and false after a normal successful step; exposed
     * through isReLoging.
     */
    private boolean mIsReloging = false;
    /**
     * Set by doCancelAuth so that CancelTask sends a cancel message. doPreAuth leaves it false, so
     * its CancelTask reports nothing on success.
     */
    private boolean mIsCancel = false;

    /**
     * Every callback checks this for null, so messages are dropped until register has been called.
     */
    private Handler mCallbackHandler = null;
    private Context mContext = null;

    /**
     * Hardware auth subtype last requested: 4 from the boolean overload, or the given type from
     * the int overload.
     */
    public int HardIdAuthType = 4;

    /**
     * Handles only what == 1 messages. An arg1 of 1 calls svpnLogout(3), which is not
     * ACTIVE_LOGOUT and so takes the relogin branch. Values 3 and 4 become callbacks with status
     * 12 or 13 and next type 17, and other values are ignored.
     */
    private Handler mTimeQryHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int result = msg.arg1;
                switch (result) {
                case 1:
                    svpnLogout(3);
                    break;
                case 3:
                    vpnCallback(12, 17);
                    break;
                case 4:
                    vpnCallback(13, 17);
                    break;
                }
            }
        }
    };

    /**
     * The lock starts open so the first task does not wait, and -1 marks that no earlier step has
     * finished.
     */
    private AuthController() {
        mAuthLock = new ConditionVariable(true);
        mLastAuthType = -1;
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized AuthController getInstance() {
        if (instance == null) {
            instance = new AuthController();
        }
        return instance;
    }

    public void register(Context context, Handler callbackHandler) {
        // Keeps the application context rather than the caller's, so the long-lived singleton
        // never holds the caller's context. Call this before any auth so that callbacks are
        // delivered and HardIdAuth receives a context.
        mContext = context.getApplicationContext(); // 保留Application上下文
        mCallbackHandler = callbackHandler;
    }

    /**
     * Every auth entry point ends here. A new AuthTask is made on each call because an AsyncTask
     * can run only once. params must be non-null because AuthTask reads params[0].
     */
    private void doAuth(Authentication auth, Bundle params) {
        mTask = new AuthTask(auth);
        mTask.execute(params);
    }

    /**
     * 取消认证。
     */
    public void doCancelAuth() {
        // The flag is set before the task starts so its onPostExecute sees it and sends the cancel
        // message.
        mIsCancel = true;
        new CancelTask().execute();
    }

    /**
     * 执行用户名密码认证。
     * 
     * @param userName
     *            用户名
     * @param passwd
     *            密码
     * @param checkCodeMd5
     *            图形验证码
     */
    public void doPasswordAuth(String userName, String passwd,
            String checkCodeMd5) {
        Bundle params = new Bundle();
        params.putString("userName", userName);
        params.putString("password", passwd);
        params.putString("graphicChecksum", checkCodeMd5);
        doAuth(Authentication.create(1), params);
    }

    /**
     * 用户名密码重登录
     * 
     * @param userName
     *            用户名
     * @param passwd
     *            密码
     * @param checkCodeMd5
     *            图形验证码
     */
    public void doPasswordAuthRelogin(String userName, String passwd,
            String checkCodeMd5) {

        // Relogin status 0 is sent first, before either branch, so the UI sees the relogin start.
        reloginCallback(0, -1);

        // When the multi-auth flag is set it is consumed, and relogin status 1 with next type 0 is
        // reported without contacting the server.
        if (GarsadexL3vpnAuth.isMultiAuth) {
            GarsadexL3vpnAuth.isMultiAuth = false;
            reloginCallback(1, 0);
        } else {
            Bundle params = new Bundle();
            params.putString("userName", userName);
            params.putString("password", passwd);
            params.putString("graphicChecksum", checkCodeMd5);
            // The relogin flag becomes mbRetLogin in AuthTask, which sends the outcome through the
            // reloginCallback paths instead of vpnCallback.
            params.putBoolean("relogin", true);
            doAuth(Authentication.create(1), params);
        }
    }

    /**
     * 执行证书认证。
     * 
     * @param fileName
     *            证书路径及名称
     * @param password
     *            证书密码
     */
    public void doCertAuth(String fileName, String password) {
        Bundle params = new Bundle();
        params.putString("fileName", fileName);
        params.putString("certPasswd", password);
        doAuth(Authentication.create(0), params);
    }

    /**
     * 执行短信认证。
     * 
     * @param smscode
     *            短信验证码
     */
    public void doSmsAuth(String smscode) {
        // smscode must be non-null. matches tests the whole string, so "123456" passes, while
        // "12345" or "12345a" send a failure callback and start no task.
        if (smscode.length() == 0) {
            sendFailedMessage("SmsCode is empty.");
            return;
        }
        if (!smscode.matches("\\d{6}")) {
            sendFailedMessage("SmsCode is invalid.");
            return;
        }

        Bundle params = new Bundle();
        params.putString("smsCode", smscode);

        doAuth(Authentication.create(2), params);
    }

    /**
     * 执行令牌认证。
     * 
     * @param token
     *            令牌
     */
    public void doTokenAuth(String token) {
        Bundle params = new Bundle();
        params.putString("token", token);
        doAuth(Authentication.create(7), params);
    }

    /**
     * 执行Challenge认证。
     * 
     * @param response
     *            质询回应码
     */
    public void doChallengeAuth(String response) {
        Bundle params = new Bundle();
        params.putString("challenge", response);
        doAuth(Authentication.create(6), params);
    }

    /**
     * 执行硬件特征认证。
     * 
     * @param isReport
     *            是否是特征收集过程，true-是；false-非。
     */
    public void doHardIdAuth(boolean isReport) {
        // The boolean overload always records subtype 4; isReport chooses between collection and
        // plain hardware auth inside HardIdAuth.
        HardIdAuthType = 4;
        doAuth(new HardIdAuth(mContext, isReport), new Bundle());
    }

    /**
     * 执行硬件特征认证。
     * 
     * @param type
     *            认证类型。
     */
    public void doHardIdAuth(int type) {
        // Types 8 and 9 arrive here from showAuthInterface when the server asks for them as the
        // next step.
        HardIdAuthType = type;
        doAuth(new HardIdAuth(mContext, type), new Bundle());
    }

    /**
     * 执行认证授权。
     */
    private void doAuthorizationAuth() {
        Bundle params = new Bundle();
        doAuth(Authentication.create(10),
                params);
    }

    public void doTwfIdAuth(String twfid) {
        Bundle params = new Bundle();
        params.putString("twfid", twfid);
        doAuth(Authentication.create(16), params);
    }

    /**
     * 重新获取短信验证码。
     */
    public void doRegetSms() {
        // regetSmsCode runs on the task's background thread. A result of 0 calls
        // sendSuccessMessage(2, false), which skips the config download and posts status 2 with
        // next type 2. Any other result posts status -1 with next type 3 after storing an error
        // text.
        new AsyncTask<Void, Void, Integer>() {
            private SmsAuth mAuth = new SmsAuth();

            @Override
            protected Integer doInBackground(Void... params) {
                return mAuth.regetSmsCode();
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (result.intValue() == 0)
                    sendSuccessMessage(2, false);
                else
                    sendRegetSmsFailedMessage();
            }
        }.execute();
    }

    /**
     * Returns true only when a new password was already stored and changePassword returned 0;
     * processAuthResult then treats the login as successful. Otherwise it may rewrite the auth
     * message with policy details and returns false.
     */
    private boolean processPasswordPolicy(Authentication auth) {
        String message = auth.getMessage();
        // Group 2 captures the numeric code, so a message containing "pwp_errorcode=3" yields
        // errorCode "3".
        Pattern p = Pattern
                .compile("Location=https://(.*)/por/perinfo.csp\\?pwp_errorcode=(\\d+)");
        Matcher m = p.matcher(message);
        if (m.find()) {
            // Stays 0 when no new password is stored, and is then reported as psw_changeCode=0.
            int errorChange = 0;// 默认处理成功

            String newPsd = GarsadexL3vpnAuth.getInstance().getLoginParam(
                    "NamePasswordAuth.password.new", "");
            if (!newPsd.equals("")) {
                // 修改密码中
                errorChange = GarsadexL3vpnAuth.getInstance().changePassword();
                // On success the message is replaced with a fixed text before returning true.
                if (errorChange == 0) {
                    // 设置字符串区分是否为修改密码成功
                    auth.setMessage("登录密码修改成功");
                    return true;
                }
                Log.info(TAG, "errorChange = " + errorChange);
            }

            String errorCode = m.group(2);
            // Every "Location=" is removed from the whole message, and the remainder becomes the
            // request URL with fixed change-password query parameters appended.
            String urlPsd = message.replace("Location=", "");
            urlPsd += "&ischangepwd=1&rnd=lckccgcfhdf";

            // 登录过程中密码不符合密码策略
            String sPsd = (String) DataManager.getInstance().request(urlPsd,
                    null, "POST");

            // A null or empty reply falls through to return false with the message unchanged, so
            // the caller reports the server's original message.
            if (sPsd != null && !sPsd.equals("")) {

                Log.info(TAG, sPsd);

                // 26 is the length of the marker text, so nStart lands on the first character of
                // the value. When the marker is missing, indexOf gives -1, nStart becomes 25, the
                // >= 26 test fails and the value is "".
                int nStart = sPsd.indexOf("var g_all_pwp = parseInt(\"") + 26;
                int nEnd = sPsd.indexOf("\"", nStart);
                String psw_all_pwp = (nStart >= 26 && nEnd >= 0) ? sPsd.substring(nStart, nEnd) : "";

                // Same scheme with a 20-character marker: a missing marker gives nStart 19, which
                // fails the >= 20 test and yields "".
                nStart = sPsd.indexOf("var g_pwd_minlen = \"") + 20;
                nEnd = sPsd.indexOf("\"", nStart);
                String psw_minLen = (nStart >= 20 && nEnd >= 0) ? sPsd.substring(nStart, nEnd) : "";

                String psw_changeCode = String.valueOf(errorChange);

                // The result is a space-separated list of key=value fields that becomes the auth
                // message, and so the failure text the caller reports.
                String errorMsg = "登录密码不符合VPN服务端密码安全策略 psw_errorCode=" + errorCode
                        + " psw_minLen=" + psw_minLen + " psw_changeCode="
                        + psw_changeCode + " psw_mask=" + psw_all_pwp;
                Log.info(TAG, errorMsg);
                auth.setMessage(errorMsg);

                // Matches key=value pairs whose value is either a quoted run or a run of
                // non-spaces. For example, "psw_minLen=8" is logged as "PasswordPolicy
                // psw_minLen=8". The matches are used only for logging.
                Pattern pAttr = Pattern
                        .compile("(\\w+)=\"*((?<=\")[^\"]+(?=\")|([^\\s]+))\"*");
                Matcher m2 = pAttr.matcher(errorMsg);
                while (m2.find()) {
                    Log.info(TAG, "PasswordPolicy " + m2.group(1) + "="
                            + m2.group(2));
                }

                return false;
            }
        }
        // Messages without a matching policy redirect leave the auth untouched.
        return false;
    }

    /**
     * 处理认证结果，并发送相应的回调消息。流程入口为doAuth函数执行之后。
     * 
     * @param auth
     *            认证的认证结果
     * @param bRetLogin
     *            是否是重登录
     */
    private void processAuthResult(Authentication auth, boolean bRetLogin) {

        // Subtype 1 hardware results and type 9 results use their own result tables and skip the
        // generic switch. Type 4 results with any other subtype fall through to it.
        if (auth.getAuthType() == 4) {
            HardIdAuth hwAuth = (HardIdAuth) auth;

            if (hwAuth.getHardIdAuthType() == 1) {
                // 统一盾常规状态收集处理返回消息
                processHardIdCollectResult(hwAuth);
                return;
            }
        } else if (auth.getAuthType() == 9) {
            // 统一盾强制状态收集处理返回消息
            processForceHardIdCollectResult((HardIdAuth) auth);
            return;
        }

        // -1 fails with a timeout text, 0 fails unless one of the special cases below applies, 1
        // is success, and 2 means another auth step is required.
        switch (auth.getResult()) {
        case -1:
            sendFailedMessage("Auth getResult Network error (timeout). authType: "
                    + auth.getAuthType());
            break;
        case 0:
            // A password-policy redirect arrives inside a result of 0. If processPasswordPolicy
            // succeeds it counts as a full login, including the authorization check.
            if (auth.getMessage().contains("pwp_errorcode=")) {
                if (processPasswordPolicy(auth)) {
                    sendSuccessMessage(17,
                            bRetLogin);
                    AuthorManager.getInstance().checkIsAuthorizationed();
                } else
                    sendFailedMessage(auth.getMessage(), bRetLogin);
                // 密码不符合密码策略
                break;
            }

            // 硬件特征不符合硬件绑定策略
            if (processHardwareIdCollect(auth)) {
                // A failed type 4 result restarts hardware auth in reporting mode instead of
                // failing, and that new task delivers the final outcome.
                return;
            }

            sendFailedMessage(auth.getMessage(), bRetLogin);
            break;
        case 1:
            // Success with login type 17 downloads configuration before the UI is told.
            sendSuccessMessage(17, bRetLogin);
            AuthorManager.getInstance().checkIsAuthorizationed();
            break;
        case 2:
            // Records the finished step's type before showAuthInterface reads it.
            mLastAuthType = auth.getAuthType();
            showAuthInterface(auth.getNextAuthType());
            break;
        default:
            // Any other code stores an error text and starts a cancel, which reports a cancel
            // message because doCancelAuth sets mIsCancel.
            GarsadexL3vpnAuth.getInstance().vpnSeterr(
                    "have no result." + auth.getResult());
            doCancelAuth();
            break;
        }
    }

    /**
     * For next types 1, 7 and 0, the UI is told only when mLastAuthType is not -1.
     * processAuthResult sets it just before the call, so these messages are skipped only if the
     * finished step reported type -1. Types 4, 8, 9 and 10 start the next task directly without a
     * UI message, 3 does nothing, and unknown types fail.
     */
    private void showAuthInterface(int nextType) {
        switch (nextType) {
        case 3:
            break;
        case 1:
            if (mLastAuthType != -1)
                sendSuccessMessage(1, false);
            break;
        case 7:
            if (mLastAuthType != -1)
                sendSuccessMessage(7, false);
            break;
        case 2:
            sendSuccessMessage(2, false);
            break;
        case 0:
            if (mLastAuthType != -1)
                sendSuccessMessage(0, false);
            break;
        case 4:
            doHardIdAuth(false);
            break;
        case 8:
            doHardIdAuth(8);
            break;
        case 9:
            doHardIdAuth(9);
            break;
        case 6:
            sendSuccessMessage(6, false);
            break;
        case 10:
            doAuthorizationAuth();
            break;
        default:
            sendFailedMessage("No support auth type. type: " + nextType);
            break;
        }
    }

    /**
     * Stores the error text in GarsadexL3vpnAuth, then posts status -1 with next type -1.
     */
    private void sendFailedMessage(String message) {
        GarsadexL3vpnAuth.getInstance().vpnSeterr(message);
        vpnCallback(-1, -1);
    }

    /**
     * During relogin a failure stores no error text and posts relogin status 1 with next type 0.
     */
    private void sendFailedMessage(String message, boolean bRetLogin) {
        if (!bRetLogin) {
            GarsadexL3vpnAuth.getInstance().vpnSeterr(message);
            vpnCallback(-1, -1);
        } else {
            reloginCallback(1, 0);
        }
    }

    /**
     * Posts status 4 with next type 17 on a confirmed cancel.
     */
    private void sendCancelMessage() {
        vpnCallback(4, 17);
    }

    /**
     * Posts status -1 with next type 3, which marks a failed SMS resend.
     */
    private void sendRegetSmsFailedMessage() {
        GarsadexL3vpnAuth.getInstance().vpnSeterr("Reget Sms Code failed.");
        vpnCallback(-1, 3);
    }

    /**
     * Posts status 3 with next type 17 after a full logout.
     */
    private void sendLogoutMessage() {
        vpnCallback(3, 17);
    }

    /**
     * Only login type 17 downloads configuration. On a normal login a download failure becomes a
     * failure callback, while on a relogin it triggers a full active logout. For example,
     * sendSuccessMessage(17, false) with a good download clears mIsReloging and posts status 2
     * with next type 17.
     */
    private void sendSuccessMessage(int login_type, boolean bRetLogin) {
        if (login_type == 17) {

            if (!bRetLogin) {
                if (!downloadConf()) {
                    sendFailedMessage("Down load config failed.");
                    return;
                }
            } else {
                if (!downloadConf()) {
                    svpnLogout(ACTIVE_LOGOUT);
                    return;
                }
                // 更新SettingManager twfid
                updateTwfid();
            }

        }

        if (!bRetLogin) {
            mIsReloging = false;
            vpnCallback(2, login_type);
        } else {
            // The relogin success path restarts the time query service. On API 14 and above it
            // stops a running SVPN service and calls onL3vpn, then it reports relogin status 1.
            mIsReloging = true;
            TimeQryService.getInstance().start();
            // 关掉SVPN
            if (Build.VERSION.SDK_INT >= 14) {
                SvpnServiceManager svpnServiceManager = SvpnServiceManager.getInstance();
                if (svpnServiceManager.isServiceRun()) {
                    svpnServiceManager.stopSvpnSerice(mContext);
                }

                L3vpnController.getInstance().onL3vpn();
            }
            // 返回认证结果
            reloginCallback(1, -1);
        }
    }

    /**
     * Returns true only when conf.csp was fetched and parsed and the resource list was then
     * fetched and parsed. The TWFID cookie is stored whatever the outcome, so a failed download
     * still overwrites twfid.twfid.
     */
    public boolean downloadConf() {
        boolean res = false;
        boolean confParsed = false;
        DataManager cm = DataManager.getInstance();
        String conf = (String) cm.getConf();
        if (conf != null) {
            Log.debug(TAG, "getConf() != null");
            confParsed = SystemConfiguration.getInstance().parse(3, conf);
        }

        if (confParsed) {
            // 获取资源列表
            String rclist = (String) cm.getRclist();
            if (rclist != null) {
                Log.debug(TAG, "getRclist() != null");
                res = ResourceManager.getInstance().parseRcXml(rclist);
            }
        } else {
            Log.warn(TAG, "Down load conf.csp fail.");
        }

        // The stored line is the host the cookie was read from, and the cookie value is copied
        // into settings under twfid.twfid.
        SettingManager settingManager = SettingManager.getInstance();

        // 更新SettingManager twfid
        String hosturl = (String) settingManager.getGlobalValue("global_host");
        settingManager.set("twfid.realLine", hosturl);
        HttpConnect http = new HttpConnect();
        String twfid = http.getCookie(hosturl, "TWFID");
        settingManager.set("twfid.twfid", twfid);
        return res;
    }

    /**
     * updateTwfid: 更新SettingManager twfid
     * 
     * @return 始终返回true
     */
    public boolean updateTwfid() {
        // Performs the same cookie refresh as the end of downloadConf and adds logging; it always
        // returns true.
        boolean res = true;
        // 更新SettingManager twfid
        SettingManager settingManager = SettingManager.getInstance();
        String hosturl = (String) settingManager.getGlobalValue("global_host");
        settingManager.set("twfid.realLine", hosturl);
        HttpConnect http = new HttpConnect();
        String twfid = http.getCookie(hosturl, "TWFID");
        settingManager.set("twfid.twfid", twfid);
        // 会话标识不写入日志，只记录是否存在
        String twfidState = twfid == null ? "null" : "<hidden>";
        Log.info(TAG, "realLine =====" + hosturl + "\ntwfid ==========" + twfidState);
        Log.error(TAG, "switch twfid is " + twfidState);
        return res;
    }

    /**
     * what 1: arg1 is the status and arg2 is the next auth type.
     */
    private void vpnCallback(int status, int nextType) {
        if (mCallbackHandler != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = status;
            msg.arg2 = nextType;
            mCallbackHandler.sendMessage(msg);
        }
    }

    /**
     * what 3: obj carries the random code bytes fetched by doGetRndCode.
     */
    private void vpnRndCodeCallback(byte[] rndCode) {
        if (mCallbackHandler != null) {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = rndCode;
            mCallbackHandler.sendMessage(msg);
        }
    }

    /**
     * what 4: relogin status in arg1 and next type in arg2.
     */
    private void reloginCallback(int status, int nextType) {
        if (mCallbackHandler != null) {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.arg1 = status;
            msg.arg2 = nextType;
            mCallbackHandler.sendMessage(msg);
        }
    }

    /**
     * Only type 4 results are redirected into hardware reporting; the caller then returns without
     * sending a message.
     */
    private boolean processHardwareIdCollect(Authentication auth) {
        if (auth.getAuthType() == 4) {
            doHardIdAuth(true);
            return true;
        }
        return false;
    }

    /**
     * There are two tables. When isFailedAndCollect is true, codes -1 through 8 fail and only 9
     * succeeds; otherwise -1, 4 and 5 fail, while 0 to 3 and 9 succeed. For example, result 2
     * fails in the first table and succeeds in the second. Unknown codes are only logged and send
     * no callback.
     */
    private void processHardIdCollectResult(HardIdAuth hwAuth) {
        Log.info(TAG, "Collect Hard ID.");

        if (hwAuth.isFailedAndCollect()) {
            switch (hwAuth.getResult()) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                int authResult = hwAuth.getResult();
                // An error text from HIDRET_ERROR_INFO is appended only when the code indexes that
                // array. A code of -1 appends "".
                sendFailedMessage("processHardIdCollectResult cancel. status:"
                        + authResult
                        + " "
                        + ((authResult >= 0 && authResult < HardIdAuth.HIDRET_ERROR_INFO.length)
                                ? HardIdAuth.HIDRET_ERROR_INFO[authResult] : ""));
                break;
            case 9:
                // Even on the success path a password-policy redirect is checked first, so it can
                // still turn into a failure.
                if (hwAuth.getMessage().contains("pwp_errorcode=")) {
                    if (processPasswordPolicy(hwAuth)) {
                        sendSuccessMessage(17, false);
                    } else
                        sendFailedMessage(hwAuth.getMessage(), false);
                } else {
                    // 硬件特征收集成功
                    sendSuccessMessage(17, false);
                }
                break;
            default:
                Log.warn(TAG, "processHardIdCollectResult unknown status.");
                break;
            }
        } else {
            switch (hwAuth.getResult()) {
            case -1:
            case 4:
            case 5:
                int authResult = hwAuth.getResult();
                sendFailedMessage("processHardIdCollectResult cancel. status:"
                        + authResult
                        + " "
                        + ((authResult >= 0 && authResult < HardIdAuth.HIDRET_ERROR_INFO.length)
                                ? HardIdAuth.HIDRET_ERROR_INFO[authResult] : ""));
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 9:
                // Same policy check as in the other table, applied to codes that count as success
                // here.
                if (hwAuth.getMessage().contains("pwp_errorcode=")) {
                    if (processPasswordPolicy(hwAuth)) {
                        sendSuccessMessage(17, false);
                    } else
                        sendFailedMessage(hwAuth.getMessage(), false);
                } else {
                    // 硬件特征收集成功
                    sendSuccessMessage(17, false);
                }
                break;
            default:
                Log.warn(TAG, "processHardIdCollectResult unknown status.");
                break;
            }

        }
    }

    /**
     * For forced collection, codes 3 and 9 go through the success path with the policy check. -1,
     * 0, 1, 2, 4 and 5 fail with the bare code, and any other code is only logged.
     */
    private void processForceHardIdCollectResult(HardIdAuth hwAuth) {
        Log.info(TAG, "Force Collect Hard ID.");
        switch (hwAuth.getResult()) {
        case -1:
        case 0:
        case 1:
        case 2:
        case 4:
        case 5:
            sendFailedMessage("processHardIdCollectResult cancel. HardId Collects Result Code:"
                    + hwAuth.getResult());
            break;
        case 3:
        case 9:

            if (hwAuth.getMessage().contains("pwp_errorcode=")) {
                if (processPasswordPolicy(hwAuth)) {
                    sendSuccessMessage(17, false);
                } else
                    sendFailedMessage(hwAuth.getMessage(), false);
            } else {
                sendSuccessMessage(17, false);
            }

            break;
        default:
            Log.warn(TAG, "processHardIdCollectResult unknown status.");
            break;
        }
    }

    /**
     * Status 6 is set at once on the caller's thread. ACTIVE_LOGOUT performs the full logout; any
     * other value only posts the server logout and sends what 6, without clearing local state.
     * unBindTimeQueryService runs right after execute, not after the task finishes.
     */
    public void svpnLogout(final int isActive) {
        Log.debug(TAG, "svpn logout, isActive " + isActive);
        GarsadexL3vpnAuth.getInstance().vpnSetStatus(6);
        new AsyncTask<Void, Void, Integer>() {
            private String url;

            {
                // The instance initializer runs when the task is constructed, so the URL is built
                // from the host stored at call time.
                SettingManager settingManager = SettingManager.getInstance();
                String hosturl = (String) settingManager
                        .getGlobalValue("global_host");
                url = hosturl + URL_LOGOUT_STRING;

            }

            private void doLogout() {
                // Full logout order: stop time query, stop SVPN, POST logout to the server, clear
                // local state, then post status 3. A failed request is only logged, so local
                // logout still happens.
                TimeQryService.getInstance().stop();
                // 关掉SVPN
                if (Build.VERSION.SDK_INT >= 14) {
                    SvpnServiceManager svpnServiceManager = SvpnServiceManager.getInstance();
                    if (svpnServiceManager.isServiceRun()) {
                        svpnServiceManager.stopSvpnSerice(mContext);
                    }

                }

                // 发送注销请求
                HttpConnect http = new HttpConnect();
                try {
                    http.requestStringWithURL(url, null, "POST");
                } catch (Exception e) {
                    Log.warn(TAG,
                            String.format("request service exception:%s", url));
                }

                // 本地注销
                doLocalLogout();
                sendLogoutMessage();

            }

            private void doRelogin() {
                // 注销
                HttpConnect http = new HttpConnect();
                try {
                    // Relogin branch: the server session is ended, but local settings are kept for
                    // the next login.
                    http.requestStringWithURL(url, null, "POST");
                } catch (Exception e) {
                    Log.warn(TAG,
                            String.format("request service exception:%s", url));
                }

                if (mCallbackHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 6;
                    // what 6 carries no arguments; it only signals that the relogin logout request
                    // has finished.
                    mCallbackHandler.sendMessage(msg);
                }

            }

            @Override
            protected Integer doInBackground(Void... params) {
                if (isActive == ACTIVE_LOGOUT) {
                    // 用户主动操作
                    doLogout();

                } else {
                    doRelogin();
                }
                return null;
            }

        }.execute();

        AuthController.getInstance().unBindTimeQueryService();

    }

    /**
     * Unlike svpnLogout, this sets no status and sends no server request. Only ACTIVE_LOGOUT does
     * any work in the task, and other values return at once.
     */
    public void svpnLogoutInTime(final int isActive) {
        Log.debug(TAG, "svpn logout, isActive " + isActive);

        new AsyncTask<Void, Void, Integer>() {
            private String url;
            {
                SettingManager settingManager = SettingManager.getInstance();
                String hosturl = (String) settingManager
                        .getGlobalValue("global_host");
                url = hosturl + URL_LOGOUT_STRING;

            }

            // Stops SVPN and clears local state before posting status 3, the same steps as a full
            // logout minus the server request and the time query stop.
            private void doLogout() {
                // 关掉SVPN
                if (Build.VERSION.SDK_INT >= 14) {
                    SvpnServiceManager svpnServiceManager = SvpnServiceManager.getInstance();
                    if (svpnServiceManager.isServiceRun()) {
                        svpnServiceManager.stopSvpnSerice(mContext);
                    }
                }

                // 本地注销
                doLocalLogout();
                sendLogoutMessage();
            }

            @Override
            protected Integer doInBackground(Void... params) {
                if (isActive == ACTIVE_LOGOUT) {
                    // 用户主动操作
                    doLogout();
                }
                return null;
            }

        }.execute();

        AuthController.getInstance().unBindTimeQueryService();

    }

    /**
     * Marks the session logged out, clears the stored TWFID and disables the three managers
     * through their isAbleWork flags; destoryObject sets these flags back to true.
     */
    public void doLocalLogout() {
        Log.debug(TAG, "call logout method.");
        SettingManager settingManager = SettingManager.getInstance();
        settingManager.set("twfid.logout", true);
        settingManager.set("twfid.twfid", "");

        // set global flag is disable
        SystemConfiguration.isAbleWork = false;
        ResourceManager.isAbleWork = false;
        SettingManager.isAbleWork = false;

    }

    /**
     * 执行预登录。
     */
    public void doPreAuth() {
        // Runs CancelTask without setting mIsCancel, so success sends nothing. A null pre-auth
        // result still reports a failure.
        Log.debug(TAG,
                "Pre-authentication result missing, requesting for a new one.");
        new CancelTask().execute();
    }

    public static void quit() {
        // The next getInstance builds a fresh instance, which needs register again before any
        // callbacks are delivered.
        instance = null;
    }

    /**
     * 释放掉所有单例对象资源
     */
    public void destoryObject() {
        // The singletons are destroyed first and their flags re-enabled afterwards, undoing
        // doLocalLogout.
        SystemConfiguration.destoryObject();
        SettingManager.destoryObject();
        ResourceManager.destoryObject();

        // set global flag is enable
        SystemConfiguration.isAbleWork = true;
        SettingManager.isAbleWork = true;
        ResourceManager.isAbleWork = true;
    }

    public void unBindTimeQueryService() {
        // Only logs; both logout methods call it.
        Log.debug(TAG, "unBindTimeQueryService.");
    }

    /**
     * 在后台线程获取图形验证码，结果通过回调消息返回。
     */
    public int doGetRndCode() {
        // The fetch runs on a plain thread and the method returns 1 at once, whatever the outcome.
        // The bytes arrive later as a what 3 message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] rndCode = ((PasswordAuth) Authentication.create(1)).getChecksumByteArray();
                vpnRndCodeCallback(rndCode);
            }
        }).start();
        return 1;
    }

    public boolean isReLoging() {
        return mIsReloging;
    }

    private class CancelTask extends AsyncTask<Void, Void, Bundle> {
        @Override
        protected void onPreExecute() {
            // Runs before the background work, so the reset is in place before any cancel-driven
            // message.
            mLastAuthType = -1;
        }

        @Override
        protected Bundle doInBackground(Void... params) {
            Log.info(TAG, "Cancel/Logout task executed.");

            // Waits for a running AuthTask to reopen the lock, then closes it for the cancel work.
            mAuthLock.block();
            mAuthLock.close();

            Log.info(TAG, "Cancel/Logout task started.");

            // A type -1 Authentication is cancelled and then pre-authenticates. A null Bundle from
            // preAuthenticate is treated as failure in onPostExecute.
            mAuth = Authentication.create(-1);
            mAuth.cancel();
            Bundle result = mAuth.preAuthenticate();
            Log.info(TAG, "Cancel/Logout done.");
            mAuth = null;

            // Reopened before returning so that a waiting AuthTask can proceed.
            mAuthLock.open();

            return result;
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
            // On failure the flag is also cleared, so a later pre-auth does not report a stale
            // cancel.
            if (bundle == null) {
                sendFailedMessage("preAuth error.");
                mIsCancel = false;
                return;
            }
            Log.debug(TAG, "Cancel/Logout task succeed.");
            if (mIsCancel) {
                sendCancelMessage();
            }
            mIsCancel = false;
        }
    }

    /**
     * 认证任务
     * 
     */
    private class AuthTask extends AsyncTask<Bundle, Void, Authentication> {
        private Authentication mAuthObj;
        /**
         * Read from the "relogin" key; Bundle.getBoolean gives false when the key is absent, as
         * for every entry point except doPasswordAuthRelogin.
         */
        private boolean mbRetLogin = false;

        public AuthTask(Authentication auth) {
            mAuthObj = auth;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Authentication doInBackground(final Bundle... params) {
            Log.info(TAG, "Authentication task executed.");
            // 是否需要等待
            mAuthLock.block();

            // 标记对象被使用
            mAuthLock.close();

            Log.debug(
                    TAG,
                    String.format("Authentication task started. (type: %d)",
                            mAuthObj.getAuthType()));
            // Published in mAuth for the duration of the run.
            mAuth = mAuthObj;

            mbRetLogin = params[0].getBoolean("relogin");

            // authenticate runs on its own thread so that this loop can stop waiting when the task
            // is cancelled, checking every 50 ms. On cancel the inner thread is not stopped; its
            // result is simply discarded.
            Thread t = new Thread() {
                public void run() {
                    mAuthObj.authenticate(params[0]);
                }
            };
            t.start();

            while (t.isAlive()) {
                if (isCancelled())
                    break;

                try {
                    // An interrupt is swallowed and the loop just checks again.
                    t.join(50);
                } catch (InterruptedException e) {
                }
            }

            Authentication result;
            if (isCancelled()) {
                Log.info(TAG, "Authentication cancelled.");
                result = null;
            } else {
                Log.info(TAG, "Authentication done.");
                result = mAuthObj;
            }

            // The lock is released before the result is processed, so a task chained from
            // processAuthResult (a hardware or authorization step) can take it.
            mAuth = null;

            // 释放对象使用标记
            mAuthLock.open();

            // The result is handled here on the background thread, so downloadConf's network calls
            // stay off the main thread. onPostExecute has nothing left to do.
            if (result != null)
                processAuthResult(result, mbRetLogin);
            return result;
        }

        @Override
        protected void onPostExecute(Authentication result) {
        }

        /**
         * A cancelled AuthTask hands off to doCancelAuth, which runs a CancelTask and posts the
         * cancel message if pre-auth succeeds.
         */
        @Override
        protected void onCancelled() {
            doCancelAuth();
        }

    }
}

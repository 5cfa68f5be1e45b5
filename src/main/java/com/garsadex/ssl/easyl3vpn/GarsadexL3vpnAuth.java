/*
 * A process-wide singleton that drives a VPN client's login and tunnel. The host app calls init on
 * the main thread, then vpnInit, vpnLogin and vpnL3vpnStart; each starts work and returns, and
 * results come back later as messages to a shared Handler that updates an integer status and
 * forwards them to the delegate. Login inputs sit in a string map filled by setLoginParam and read
 * by each auth type, by relogin and by changePassword. The status gates the calls: vpnLogin needs
 * 2 or 4, vpnCancelLogin needs 3 or 4, and vpnL3vpnStart needs 5.
 */
package com.garsadex.ssl.easyl3vpn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.IGarsadexAuth;
import com.garsadex.ssl.IVpnDelegate;
import com.garsadex.ssl.SFException;
import com.garsadex.ssl.common.AppFrontMonitor;
import com.garsadex.ssl.common.DeviceIDManger;
import com.garsadex.ssl.common.VpnCommon;
import com.garsadex.ssl.easyapp.GarsadexAuthForward;
import com.garsadex.ssl.l3vpn.service.SvpnServiceManager;
import com.garsadex.ssl.rdp.utils.crypto.Crypto;
import com.garsadex.ssl.service.auth.Authentication;
import com.garsadex.ssl.service.auth.AuthorManager;
import com.garsadex.ssl.service.auth.PKCS12Cert;
import com.garsadex.ssl.service.auth.SmsAuth;
import com.garsadex.ssl.service.data.DataManager;
import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.timeqry.TimeQryService;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 类说明： easyl3vpn SDK内部核心调用接口
 */
public class GarsadexL3vpnAuth implements IGarsadexAuth {

    private static final String TAG = GarsadexL3vpnAuth.class.getName();

    private static final String URL_MODULE_STRING = "/com/PhoneModule.xml?rnd=0.123456";
    /**
     * Connection timeout in milliseconds, 30000 by default; vpnInit replaces it from the
     * "Auth.Connect.timeout" parameter, given in seconds, so "10" becomes 10000.
     */
    public static int CONN_SERVICE_TIMEOUT = 30 * 1000;
    /**
     * Auth results: arg1 carries the result code and arg2 the auth type. These are posted by
     * vpnInit's error path, by CheckUpdateThread and by vpnCallback.
     */
    public final static int MSG_AUTH_RESULT_CALLBACK = 1;
    public final static int MSG_L3VPN_RESULT_CALLBACK = 2;
    public final static int MSG_RND_CODE_CALLBACK = 3;
    public final static int MSG_RELOGIN_RESULR_CALLBACK = 4; // relogin回调

    /**
     * Makes the handler run a password relogin through vpnRelogin(1).
     */
    public final static int MSG_L3VPN_RELOGIN = 6;
    /**
     * Reaches the delegate as vpnCallback(-4, -1) and leaves the status unchanged.
     */
    public final static int MSG_L3VPN_FATAL = 7;
    /**
     * Set to true by the SMS, re-request SMS, type 8 and token logins; no code here sets it back
     * to false.
     */
    public static Boolean isMultiAuth = false;
    // singleton mode
    private static GarsadexL3vpnAuth instance = null;
    /**
     * Makes sure the tunnel result (2, 100) reaches the delegate once; vpnLogin, vpnLogout and
     * vpnLogoutInTime reset it.
     */
    public Boolean hasNotify = false;
    /**
     * Static and replaced by each new instance, so after vpnQuit and getInstance the static
     * vpnCallback posts to the newest handler.
     */
    private static Handler mHandler = null;
    /**
     * Held weakly so the SDK does not keep the caller's activity and delegate alive; once they are
     * collected, callbacks and initServiceStatus are skipped.
     */
    private WeakReference<Activity> mActivity = null;
    private WeakReference<IVpnDelegate> mDelegate = null;
    private Context mContext = null;
    private Map<String, String> mParams = null;
    private String mLastError = null;
    /**
     * Status values seen in this class: 0 at start, 2 when ready to log in, 3 while
     * authenticating, 4 when another auth step is needed, 5 when authenticated or the tunnel is
     * up, 6 on logout-in-time and 11 on cancel.
     */
    private int mStatus = 0;

    /**
     * The handler is created here with Handler's no-argument constructor, so it is bound to the
     * looper of the thread that first calls getInstance.
     */
    private GarsadexL3vpnAuth() {
        mParams = new HashMap<String, String>();
        mHandler = new CallbackHandler();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Lazy and synchronized. After vpnQuit clears instance, the next call builds a fresh object
     * with empty parameters, status 0 and a new handler.
     */
    public static synchronized GarsadexL3vpnAuth getInstance() {
        if (instance == null) {
            instance = new GarsadexL3vpnAuth();
        }
        return instance;
    }

    /**
     * Must run on the main thread with a non-null activity and delegate. The activity is cast to
     * Activity, so any other Context fails with ClassCastException. Cookies are cleared and the
     * delegate is stored before both controllers receive the shared handler.
     */
    @Override
    public void init(Application application, Context activity,
            IVpnDelegate delegate) throws SFException {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new SFException("current thread is not main thread.");
        }
        if (activity == null) {
            throw new SFException("param error, activity is null.");
        }
        if (delegate == null) {
            throw new SFException("param error, delegate is null.");
        }

        // Only the application context is kept strongly; the activity itself is held through a
        // weak reference.
        mContext = activity.getApplicationContext();

        // 做一个初始化清除cookie
        HttpConnect.initializeCookies();

        // A different activity is only logged; the new one replaces the old reference in every
        // case.
        if (mActivity != null && mActivity.get() != activity) {
            Log.debug(TAG, "activity change!");
        }
        mActivity = new WeakReference<Activity>((Activity) activity);

        setDelegate(delegate);

        DeviceIDManger.getInstance().initDeviceId(activity);

        // Both controllers post their results to the same handler, which turns them into delegate
        // callbacks.
        AuthController.getInstance().register(mContext, mHandler);

        L3vpnController.getInstance().register((Activity) activity, mHandler);

        AppFrontMonitor.getInstance().init(application);
    }

    /**
     * Gets the server address as a numeric IPv4 value plus a port. It returns true once the
     * background pre-authentication has started, not when it has succeeded; the outcome arrives
     * later as MSG_AUTH_RESULT_CALLBACK.
     */
    @Override
    public boolean vpnInit(long ip, int port) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            vpnSeterr("vpnInit, current thread is not main thread.");
            return false;
        }

        // The timeout is applied before the address is checked. A value that is not numeric makes
        // Integer.valueOf throw NumberFormatException out of this method.
        String temp = mParams.get("Auth.Connect.timeout");
        if (temp != null) {
            CONN_SERVICE_TIMEOUT = Integer.valueOf(temp) * 1000;
        }

        if (ip <= 0 || port <= 0) {
            vpnSeterr("vpnInit, vpn host or port error");
            // The failure is also posted as (-2, 17), so the delegate hears about it on the
            // handler thread, just as it would after a failed pre-authentication.
            Message msg = mHandler.obtainMessage(
                    GarsadexL3vpnAuth.MSG_AUTH_RESULT_CALLBACK,
                    -2,
                    17);
            mHandler.sendMessage(msg);
            return false;
        } else {
            AuthController.getInstance().destoryObject();
            String strHost = "https://" + VpnCommon.longToIP(ip) + ':' + port;

            SettingManager.getInstance().setGlobalValue(
                    "global_host", strHost);

            Thread t = new CheckUpdateThread(mHandler);
            t.start();
        }

        return true;
    }

    @Override
    public boolean setLoginParam(String key, String value) {
        mParams.put(key, value);
        return true;
    }

    public String getLoginParam(String key, String defValue) {
        String rst = mParams.get(key);
        if (rst != null) {
            return rst;
        } else {
            return defValue;
        }
    }

    /**
     * Allowed only in status 2 or 4, and only on the main thread. Each type reads its own
     * parameters and sets status 3 before handing off to AuthController. A missing parameter
     * breaks out of the switch to the "param is null" error, while types 4, 3, 8 and 9 need no
     * parameters. A true return only means the request was sent.
     */
    @Override
    public boolean vpnLogin(int type) {
        String strName = null;
        String strPwd = null;

        if (Looper.getMainLooper() != Looper.myLooper()) {
            vpnSeterr("vpnLogin, current thread is not main thread.");
            return false;
        }

        int status = vpnQueryStatus();
        if (status != 2
                && status != 4) {
            vpnSeterr("vpnLogin, current status is not VPN_STATUS_INIT_OK or RELOG. status:"
                    + status);
            return false;
        }
        // Cleared so that the (2, 100) tunnel result is forwarded again after this login.
        hasNotify = false;
        switch (type) {
        case 1: // password auth
            strName = mParams.get("NamePasswordAuth.name");
            strPwd = mParams.get("NamePasswordAuth.password");
            // The random code may be null; it is passed on as it is.
            String randCode = mParams
                    .get("NamePasswordAuth.svpn_rand_code");
            if (strName != null && strPwd != null) {
            	AuthorManager.getInstance().mAuthorUserName = strName;
                vpnSetStatus(3);
                AuthController.getInstance().doPasswordAuth(strName, strPwd,
                        randCode);
                return true;
            }
            break;

        case 6: // challenge auth
            String strChallengeCode = mParams.get("Challenge.Auth.Reply");
            if (strChallengeCode != null) {
                vpnSetStatus(3);
                AuthController.getInstance().doChallengeAuth(strChallengeCode);
                return true;
            }
            break;

        case 2: // sms auth
            String strSmsCode = mParams.get("Message.Auth.Code");
            if (strSmsCode != null) {
                vpnSetStatus(3);
                AuthController.getInstance().doSmsAuth(strSmsCode);
                isMultiAuth = true;
                return true;
            }
            break;

        case 0: // certificate auth
            String strCertFile = mParams.get("CertAuth.Certs.P12File");
            String strCertPwd = mParams.get("CertAuth.Certs.PassWord");
            if (strCertFile != null && strCertPwd != null) {
                vpnSetStatus(3);
                AuthController.getInstance()
                        .doCertAuth(strCertFile, strCertPwd);
                return true;
            }
            break;

        case 4: // hardware id auth
            vpnSetStatus(3);
            AuthController.getInstance().doHardIdAuth(false);
            return true;

        // Only asks for a new SMS code and leaves the status as it is, unlike the other types.
        case 3: // re-request sms code
            AuthController.getInstance().doRegetSms();
            isMultiAuth = true;
            return true;

        case 8:
            vpnSetStatus(3);
            isMultiAuth = true;
            // Types 8 and 9 use the int overload of doHardIdAuth, while type 4 uses the boolean
            // one.
            AuthController.getInstance().doHardIdAuth(8);
            return true;

        case 9:
            vpnSetStatus(3);
            AuthController.getInstance().doHardIdAuth(9);
            return true;

        case 7: // token auth
            String strSecureCertCode = mParams
                    .get("Token.Auth.Code");
            if (strSecureCertCode != null) {
                vpnSetStatus(3);
                AuthController.getInstance().doTokenAuth(strSecureCertCode);
                isMultiAuth = true;
                return true;
            }
            break;

        // A missing or empty twfid falls back to the challenge reply. If that is missing too,
        // control breaks out and the call fails with the parameter error.
        case 16: // twfid auth, falls back to challenge auth
            String str = mParams.get("ZkyTwfidAuth.twfid");
            if (str == null || str.isEmpty()) {
                String strChallengeCode2 = mParams
                        .get("Challenge.Auth.Reply");
                if (strChallengeCode2 != null) {
                    vpnSetStatus(3);
                    AuthController.getInstance().doChallengeAuth(
                            strChallengeCode2);
                    return true;
                }
            } else {
                vpnSetStatus(3);
                AuthController.getInstance().doTwfIdAuth(str);
                return true;
            }

            break;

        default:
            vpnSeterr("vpnLogin, auth type not support");
            return false;
        }

        vpnSeterr("vpnLogin, param error, param is null");
        return false;
    }
    
    /** 重登录 */
    public void vpnRelogin(int type) {
        // 停止svpn服务
        SvpnServiceManager.getInstance().stopThread();
        // Tears down in order: first the service thread, then the service, then a local logout
        // that clears server-side data. Only type 1 starts a new login afterwards; any other type
        // only tears down, and the status is not changed here.
        SvpnServiceManager.getInstance().stopSvpnSerice(mContext);

        // 本地掉线，对服务器数据清理
        AuthController.getInstance().doLocalLogout();

        String strName = null;
        String strPwd = null;
        switch (type) {
        case 1:
            strName = mParams.get("NamePasswordAuth.name");
            strPwd = mParams.get("NamePasswordAuth.password");
            String randCode = mParams
                    .get("NamePasswordAuth.svpn_rand_code");
            if (strName != null && strPwd != null) {
                AuthController.getInstance().doPasswordAuthRelogin(strName,
                        strPwd, randCode);
            }
            break;
        }
    }

    @Override
    public boolean vpnRelogin() {
        return false;
    }

    /**
     * Needs the main thread. It does not change the status itself; it only resets hasNotify after
     * asking AuthController to log out.
     */
    @Override
    public boolean vpnLogout() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            vpnSeterr("vpnLogout, current thread is not main thread.");
            Log.error(TAG,
                    "call vpnLogout failed, current thread is not main thread.");
            return false;
        }

        AuthController.getInstance().svpnLogout(1);

        hasNotify = false;

        return true;
    }

    /**
     * Allowed only while authenticating (3) or waiting on a further step (4). The status moves to
     * 11 before the controller cancels.
     */
    @Override
    public boolean vpnCancelLogin() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            vpnSeterr("vpnCancel, current thread is not main thread.");
            return false;
        }

        int status = vpnQueryStatus();
        if (status != 3
                && status != 4) {
            vpnSeterr("vpnCancel, current status can't cancel. status:"
                    + status);
            return false;
        }

        vpnSetStatus(11);
        AuthController.getInstance().doCancelAuth();
        return true;
    }

    /**
     * Quits both controllers and drops the singleton without a thread check; the static handler
     * and flags stay until the next getInstance.
     */
    @Override
    public boolean vpnQuit() {
        AuthController.quit();
        L3vpnController.quit();
        instance = null;
        return true;
    }

    /**
     * Needs status 5. The handler calls it right after setting 5, so it must run on the main
     * looper or this check fails and the tunnel does not start.
     */
    @Override
    public boolean vpnL3vpnStart() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            vpnSeterr("vpnL3vpnStart, current thread is not main thread.");
            return false;
        }

        int status = vpnQueryStatus();
        if (status != 5) {
            vpnSeterr("vpnL3vpnStart, current status can't start l3vpn service. status:"
                    + status);
            return false;
        }

        L3vpnController.getInstance().onL3vpn();

        return true;
    }

    /**
     * Posts an auth result to the shared handler; it does nothing while the handler is null.
     */
    private static void vpnCallback(int result, int authType) {
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_AUTH_RESULT_CALLBACK;
            msg.arg1 = result;
            msg.arg2 = authType;
            mHandler.sendMessage(msg);
        }
    }
    
    private void initServiceStatus() {

		// Stops the service by action. Setting the host app's package makes the intent explicit,
		// which Android 5.0 and later require for service calls, and lets the SDK reach the
		// service whichever app embeds it. It returns quietly if the activity has been collected.
		Intent service = new Intent(
        		"com.garsadex.ssl.l3vpn.service.EasyappSvpnService");
        //防止SDK如果不是运行在com.garsadex.ssl.easyappsdk包中 
        Activity activity = mActivity.get();
		if (activity == null) {
			Log.info(TAG, "initServiceStatus WeakReference get null");
			return;
		}
        service.setPackage(activity.getPackageName());
		activity.getApplicationContext().stopService(service);
	}

    /**
     * Runs on the looper the handler was created on and maps result messages to status changes and
     * delegate callbacks.
     */
    private class CallbackHandler extends Handler {

        private final String TAG = CallbackHandler.class.getSimpleName();

        @Override
        public void handleMessage(Message msg) {
            IVpnDelegate delegate = null;
            synchronized (this) {
                delegate = (IVpnDelegate) (mDelegate.get());
            }
            // A missing delegate is only logged; status changes still happen, and delegate calls
            // are skipped.
            if(delegate == null) {
    			Log.info(TAG, "handleMessage WeakReference get null");
    		}
            switch (msg.what) {
                // Traced cases: (1, 17) from a successful pre-authentication sets status 2. (2,
                // 17) means auth finished, which starts the tunnel and sets 5. (2, other) needs
                // another step and sets 4. (-1, not 3), 3 and 4 return to 2. (-2, 17) leaves the
                // status alone. Every path except the permission prompt then forwards (arg1, arg2)
                // to the delegate.
                case MSG_AUTH_RESULT_CALLBACK: {
                    Log.debug(TAG,
                            "msg vpn result is " + msg.arg1 + ", authType is "
                                    + msg.arg2);
                    if (msg.arg1 == 1) {
                        vpnSetStatus(2);
                    }

                    if (msg.arg1 == 2) {
                        if (msg.arg2 == 17) {

                        	// Stops any running service before a new tunnel is prepared or
                        	// started.
                        	initServiceStatus();
                            if (L3vpnController.getInstance().isNeedPrepare()) {
                                L3vpnController.getInstance().prepareL3vpn();
                                // Returns without notifying the delegate; onActivityResult sends
                                // (2, 17) or (-1, 17) once the user answers the permission
                                // request.
                                return;
                            } else {
                                vpnSetStatus(5);
                                TimeQryService.getInstance().start();
                                vpnL3vpnStart();
                            }
                        } else {
                            vpnSetStatus(4);
                        }
                    }

                    // A -1 whose arg2 is 3 keeps the current status.
                    if (msg.arg1 == -1
                            && msg.arg2 != 3) {
                        vpnSetStatus(2);
                    }

                    if (msg.arg1 == 3
                            || msg.arg1 == 4) {
                        vpnSetStatus(2);
                    }

                    if (delegate != null) {
                        delegate.vpnCallback(msg.arg1, msg.arg2);
                    }

                    break;
                }
                case MSG_L3VPN_RELOGIN:
                    vpnRelogin(1);
                    break;

                // The tunnel result -5 is forwarded as it is, then either logs out or relogs in.
                // -6 is forwarded as -3 and followed by a logout. (2, 100) is forwarded once until
                // hasNotify is reset. -3 sets status 5, and -4 sets 5 and logs out, before the
                // original codes are forwarded.
                case MSG_L3VPN_RESULT_CALLBACK: {
                    if (msg.arg1 == -5) {
                        if (delegate != null) {
                            delegate.vpnCallback(msg.arg1, msg.arg2);
                        }

                        // Only the exact, case-sensitive string "true" turns automatic relogin
                        // off; a missing key means relogin.
                        String shouldRelogin = (String)mParams.get("GarsadexSdk.AutoLogin.Off.Key");
                        if("true".equals(shouldRelogin)) {
                        	Log.info(TAG, "RESULT_VPN_L3VPN_IP_QUIT shouldRelogin="+shouldRelogin);
                        	vpnLogout();
                        } else {
                            // 直接重登录
                            vpnRelogin(1);
                        }
                    } else if (msg.arg1 == -6) {
                        if (delegate != null) {
                            delegate.vpnCallback(
                                    -3,
                                    msg.arg2);
                        }
                        vpnLogout();

                    } else if (msg.arg1 == 2
                            && msg.arg2 == 100) {
                        // notify the delegate only once
                        if (delegate != null && !hasNotify) {
                            delegate.vpnCallback(msg.arg1, msg.arg2);
                            hasNotify = true;
                        }
                    } else {
                        if (msg.arg1 == -3) {
                            vpnSetStatus(5);

                        } else if (msg.arg1 == -4) {

                            vpnSetStatus(5);
                            // 执行登出流程
                            vpnLogout();
                        }

                        if (msg.arg1 == -6) {
                            vpnSetStatus(0);
                            vpnLogout();
                        }
                        if (delegate != null) {
                            delegate.vpnCallback(msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                // Relogin outcomes go to reloginCallback rather than vpnCallback.
                case MSG_RELOGIN_RESULR_CALLBACK: {
                    if (delegate != null) {
                        delegate.reloginCallback(msg.arg1, msg.arg2);
                    }
                    break;
                }
                case MSG_RND_CODE_CALLBACK:
                    Log.debug(TAG,
                            "msg vpn rndcode callback, data is " + msg.obj);
                    if (delegate != null) {
                        // The message object is expected to carry a byte array.
                        delegate.vpnRndCodeCallback((byte[]) msg.obj);
                    }
                    break;

                case MSG_L3VPN_FATAL: {
                    if (delegate != null) {
                        delegate.vpnCallback(
                                -4, -1);
                    }
                }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs the network pre-authentication off the main thread, then posts (1, 17) on success or
     * (-2, 17) on failure to the handler it was given. The returned bundle is only tested for
     * null.
     */
    private class CheckUpdateThread extends Thread {
        Handler mHandler = null;
        public CheckUpdateThread(Handler h) {
            mHandler = h;
        }
        
        @Override
        public void run() {
            Bundle bundle = Authentication.create(1).preAuthenticate();
            Message msg = null;
            if (bundle == null) {
                Log.warn(TAG, "fail to preAuth, maybe the network connection is not ok");
                // Called from this background thread, so mLastError is written outside the main
                // thread.
                vpnSeterr("连接VPN服务器失败");
            }
            if(bundle == null) {
            	msg = mHandler.obtainMessage(
                        GarsadexL3vpnAuth.MSG_AUTH_RESULT_CALLBACK,
                        -2,
                        17);
            } else {
            	msg = mHandler.obtainMessage(MSG_AUTH_RESULT_CALLBACK,
                        1,
                        17);
            }
            mHandler.sendMessage(msg);

        }
    }

    /**
     * Keeps only the latest message; each call overwrites the one before.
     */
    @Override
    public void vpnSeterr(String err) {
        mLastError = err;
        Log.warn(TAG, "Last Error: " + err);
    }

    /**
     * Returns null until the first error is recorded.
     */
    @Override
    public String vpnGeterr() {
        return mLastError;
    }

    @Override
    public String vpnGetSdkVersion() {
        String version = GarsadexAuthForward.getInstance().vpnGetVersion();
        return version;
    }

    /**
     * Accepts any value without checks; the callers above decide which transitions happen.
     */
    public void vpnSetStatus(int status) {
        mStatus = status;
        Log.info(TAG, "Status change: " + status);
    }

    @Override
    public int vpnQueryStatus() {
        return mStatus;
    }

    @Override
    public int vpnGetRndCode() {
        return AuthController.getInstance().doGetRndCode();
    }

    /**
     * Request code 1 is handled as the answer to the VpnService permission request, and other
     * codes are ignored. On approval it sets status 5, starts the time query and the tunnel, and
     * sends (2, 17). On refusal it returns to status 2, logs out and sends (-1, 17).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode) {
        // mDelegate is still null if neither init nor setDelegate has run.
        if (mDelegate == null) {
            Log.error(TAG, "onActivityResult mDelegate is null");
            return;
        }
        IVpnDelegate delegate = null;
        synchronized (this) {
            delegate = mDelegate.get();
        }
        if (delegate == null) {
			Log.info(TAG, "onActivityResult WeakReference get null");
		}
		if(requestCode == 1) {
			if(resultCode == Activity.RESULT_OK) {
				vpnSetStatus(5);
				Log.error(TAG, "To grant the right to use VpnService success");
				TimeQryService.getInstance().start();
				L3vpnController.getInstance().onL3vpn();
				if(delegate != null) {
					delegate.vpnCallback(2,
	                        17);
				}
			} else {
				vpnSetStatus(2);
			    Log.error(TAG, "To grant the right to use VpnService failed， logout...");
			    vpnSeterr("To grant the right to use VpnService failed");
			    AuthController.getInstance().svpnLogout(1);
			    if(delegate != null) {
					delegate.vpnCallback(-1, 17);
				}
			}
		}
    }

    /**
     * A null delegate is rejected with false and the previous one is kept.
     */
    @Override
    public boolean setDelegate(IVpnDelegate delegate) {
        if (delegate == null) {
            return false;
        }

        synchronized (this) {
            mDelegate = new WeakReference<IVpnDelegate>(delegate);
        }

        return true;
    }

    /**
     * Returns null if no delegate was ever set or if it has been collected.
     */
    @Override
    public IVpnDelegate getDelegate() {
        IVpnDelegate delegate = null;
        if (mDelegate != null) {
            synchronized (this) {
                delegate = mDelegate.get();
            }
        }
        return delegate;
    }

    @Override
    public boolean vpnLogoutInTime() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            vpnSeterr("vpnLogout, current thread is not main thread.");
            return false;
        }
        // Unlike vpnLogout, this sets status 6 before asking the controller to log out.
        vpnSetStatus(6);
        AuthController.getInstance().svpnLogoutInTime(
                1);

        hasNotify = false;

        return true;
    }

    @Override
    public String getSmsPhoneNum() {
        return SmsAuth.getPhoneNum();
    }

    @Override
    public String getSmsCountDown() {
        return SmsAuth.getCountNum();
    }

    @Override
    public String getTwfid() {
    	// Reads the stored "twfid.twfid" setting and returns it encrypted with a Crypto built from
    	// a fixed key string, not in plain text.
    	String twfid = (String) SettingManager.getInstance().get(
				"twfid.twfid");
		Crypto crypto = new Crypto("CRYPTO_KEY_PLACEHOLDER");
		String encrypted = crypto.encrypt(twfid);
		return encrypted;
    }

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public String getPastAuthEmm() {
		// Uses the host stored by vpnInit, so the result depends on vpnInit having run first.
		String url = ((String) SettingManager.getInstance().getGlobalValue("global_host"));
		
		HttpConnect conn = new HttpConnect();
		String cookie = conn.getCookie(url, "PAST_AUTH_EMM");
		
		return cookie;
	}

	@Override
	public String getLocalRclist(boolean download) {
		return DataManager.getInstance().getLocalRclist(download);
	}
	
	/**
	 * Sends the stored password and the pending new one in a blocking POST on the calling thread.
	 * Traced replies: null or "" becomes "-1", which fails the digit test and returns -1. "0\r\n"
	 * is cleaned to "0" and returns 0. "3" returns 3 and leaves the parameters unchanged. "error"
	 * returns -1.
	 */
	public int changePassword() {
		Map<String, String> map = new HashMap<String, String>();
		String oldPwd = mParams.get("NamePasswordAuth.password");
		String newPwd = mParams.get("NamePasswordAuth.password.new");
		map.put("pripsw", oldPwd);
		map.put("newpsw", newPwd);
		
		Log.info(TAG, "changePassword request");
		
		String res = (String) DataManager.getInstance().request(
				"/por/changepwd.csp?cknote=0&type=cs", map, "POST");
		if(res == null || res.equals("")) {
			res = "-1";
		}
		Log.info(TAG, "changePassword=" + res);
		// Trims the reply and removes line breaks so that a reply like "0\r\n" passes the digit
		// test.
		res = res.trim().replaceAll("\\r", "").replaceAll("\\n", "");
		
		// An all-digit reply is returned as its value; only 0 stores the new password and clears
		// the pending one.
		if(res.matches("^\\d+$")){
			// A digit string beyond the int range makes parseInt throw NumberFormatException.
			int code = Integer.parseInt(res);
			if(code == 0) {
				setLoginParam("NamePasswordAuth.password", newPwd);
				setLoginParam("NamePasswordAuth.password.new", "");
			}
			return code;
		}
		
		return -1;
	}

	@Override
	public String vpnGetCertSubject(String p12FileName, String password) {
		// Reads the subject from a PKCS#12 file using its password, with a new PKCS12Cert each
		// time.
		return new PKCS12Cert().vpnGetCertSubject(p12FileName, password);
	}
    
    
}

/*
 * Bridges an Android activity and the SVPN service: register supplies the activity, its UI handler
 * and the application context, then onL3vpn checks the environment, asks for the system VPN
 * consent if needed, and starts the service. Status codes the service posts to an internal handler
 * are turned into messages with what = 2 on the registered UI handler, where arg1 carries the
 * result, such as -3 for errors, -6 for reboot, -5 for relogin, 2 for tunnel up and 5 for link up.
 * register must run before the other instance methods, because the handler, activity and context
 * start out null.
 */
package com.garsadex.ssl.easyl3vpn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.l3vpn.service.SvpnServiceManager;
import com.garsadex.ssl.service.timeqry.TimeQryService;

import java.lang.ref.WeakReference;

public class L3vpnController {

	private static final String TAG = L3vpnController.class.getSimpleName();
	/**
	 * Created lazily in getInstance without locking; quit clears it so the next getInstance builds
	 * a fresh controller.
	 */
	private static L3vpnController instance = null;
	/**
	 * Static, so it outlives quit: a new instance keeps sending to the last registered handler
	 * until register is called again.
	 */
	private static Handler mHandler = null;
	/**
	 * Held weakly so the controller does not keep the activity alive; methods that need it return
	 * early once it has been cleared.
	 */
	private WeakReference<Activity> mActivity = null;
	private Context mContext = null;
	
	// Receives status signals from the SvpnService
	@SuppressLint("HandlerLeak")
	private Handler svpnSericeHandler = new Handler() {

		// Service codes 0, 1, 4, 5, 6 and 7 all become a -3 error message whose text is stored
		// through vpnSeterr; code 8 stops the time query service before asking for a relogin, and
		// code 9 also stops the SVPN service in the background.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				sendErrorMessage("service ip shortage!");
				break;
			case 4:
				sendErrorMessage("service ip conflict!");
				break;
			case 6:
				sendErrorMessage("service ip kicked!");
				break;
			case 7:
				sendErrorMessage("service ip other error!");
				break;
			case 1:
				sendErrorMessage("Start SvpnService failed!");
				break;
			case 0:
				sendErrorMessage("Init SvpnService failed!");
				break;
			case 8:
				// session timer failed: ask for a relogin
			    TimeQryService.getInstance().stop();
				sendReloginMessage(-5);
			    break;
			case 9:
				stopL3vpnService();
				sendErrorMessage("Device Not support service!");
				break;
			case 13:
				sendRebootMessage("system VpnService start failed, need reboot your phone!");
				break;
			case 12:
				Log.info(TAG, "vpn service stop success.");
				break;
			case 15:
				// session timer ok: tunnel is up
				sendTunnelOKMessage(100);
				break;
			case 11:
				// link ok
				if (!AuthController.getInstance().isReLoging()) {
					sendNormalMessage(5);
				}
				break;
			default:
				Log.info(TAG, "Ignore invalid signal! + msg.what = "
						+ msg.what);
				break;
			}
		}

	};

	private L3vpnController() {
	}

	public static L3vpnController getInstance() {
		if (instance == null) {
			instance = new L3vpnController();
		}
		return instance;
	}

	public void register(Activity activity, Handler handler) {
		mActivity = new WeakReference<Activity>(activity);
		mHandler = handler;
		mContext = activity.getApplicationContext();
	}
	
	/**
	 * A non-null intent from prepare means the user has not yet granted VPN consent; nothing is
	 * launched here.
	 */
	public boolean isNeedPrepare() {
		SvpnServiceManager serviceManager = SvpnServiceManager.getInstance();
		Intent intent = serviceManager.prepare(mContext);
		return (intent != null);
	}
	
	public boolean prepareL3vpn() {
	    Activity activity = mActivity.get();
	    if(null == activity)
	    {
	        Log.info(TAG, "prepareL3vpn WeakReference get null");
	        return false;
	    }
	    SvpnServiceManager serviceManager = SvpnServiceManager.getInstance();
        // The activity is used here because the consent screen is started for a result, which
        // comes back to it with request code 1.
        Intent intent = serviceManager.prepare(activity);
        if(null != intent)
        {
            PackageManager packageManager = activity.getPackageManager();
            ComponentName componentName = activity.getComponentName();
            try {
                ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, 0);
                Log.info(TAG, "Activity launchMode:" + activityInfo.launchMode);
                // 3 == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                if (activityInfo.launchMode == 3) {
                    Log.info(TAG, "L3VPN startActivityForResult launchMode should not be singleInstance!!!!");
                }
            } catch (Exception e) {
                Log.info(TAG, "get activity launchMode failed.");
                e.printStackTrace();
            }
            activity.startActivityForResult(intent, 1);
            return true;
        }
        else
        {
            return false;
        }
	}

	public void onL3vpn() {
		Activity activity = mActivity.get();
		if(null == activity)
		{
			Log.info(TAG, "onL3vpn WeakReference get null");
			return;
		}

		SvpnServiceManager serviceManager = SvpnServiceManager.getInstance();
		serviceManager.init(svpnSericeHandler);

		// checkVpnServiceEnv may append a reason; if it leaves the builder empty, the shorter
		// generic message is sent.
		StringBuilder errinfo = new StringBuilder("");
		if (!serviceManager.checkVpnServiceEnv(errinfo)) {
			if (errinfo.toString().equals("")) {
				sendErrorMessage("onL3vpn, can't support l3vpn");
			} else {
				sendErrorMessage("onL3vpn, can't support l3vpn, " + errinfo.toString());
			}
			return;
		}

		Intent intent = serviceManager.prepare(mContext);
		if (intent == null) {
			// A null intent means consent is already granted, so the service can start at once.
			startL3vpnService();
		} else {
			activity.startActivityForResult(intent, 1);
		}
	}

	public void startL3vpnService() {
		SvpnServiceManager serviceManager = SvpnServiceManager.getInstance();
		// Stopping first means a start always begins from a stopped service, even if one was
		// already running.
		serviceManager.stopSvpnSerice(mContext);
		serviceManager.startSvpnService(mContext);
	}

	private void stopL3vpnService() {
		// Runs the stop on a new thread, so the handler that received code 9 is not held up by it.
		new Thread() {
			@Override
			public void run() {
				super.run();
				SvpnServiceManager serviceManager = SvpnServiceManager.getInstance();
				serviceManager.stopSvpnSerice(mContext);
			}
		}.start();
	}

	private void sendNormalMessage(int resultCode) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = resultCode;
		Log.info(TAG, "L3vpn send normal message. result: " + resultCode);
		mHandler.sendMessage(msg);
	}

	private void sendRebootMessage(String errinfo) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = -6;
		GarsadexL3vpnAuth.getInstance().vpnSeterr(errinfo);
		Log.error(TAG, errinfo);
		mHandler.sendMessage(msg);
	}

	private void sendErrorMessage(String errinfo) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = -3;
		GarsadexL3vpnAuth.getInstance().vpnSeterr(errinfo);
		Log.error(TAG, errinfo);
		mHandler.sendMessage(msg);
	}
	
	public void sendTunnelOKMessage(int progress) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		// arg1 = 2 marks the tunnel as up and arg2 reports full progress.
		msg.arg2 = 100;
		mHandler.sendMessage(msg);
	}

	public void sendReloginMessage(int err_code) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = err_code;
		Log.info(TAG, "L3vpn send sendReloginMessage");
		mHandler.sendMessage(msg);
	}
	
	public void sendNewSession(int err_code)
	{
		// Same message shape as sendReloginMessage; the caller picks the arg1 code and only the
		// log text differs.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = err_code;
		Log.info(TAG, "L3vpn send sendNewSession");
		mHandler.sendMessage(msg);
	}
	
	public static void quit()
	{
		instance = null;
	}
}

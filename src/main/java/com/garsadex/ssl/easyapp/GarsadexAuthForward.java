/*
 * Wraps the native "auth_forward" library behind a process-wide singleton. Calls from Java go to
 * native methods, and most boolean results mean a native return code of 0. Native code calls the
 * private static callbacks, which post Messages to a shared static Handler; that Handler finds the
 * weakly held delegate on its looper thread and passes the results to it. init() must run first on
 * the main thread, because it stores the application context and creates the Handler. vpnQuit()
 * clears the context, the delegate and the Handler, and callbacks that arrive after that are
 * dropped.
 */
package com.garsadex.ssl.easyapp;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.IVpnDelegate;
import com.garsadex.ssl.SFException;
import com.garsadex.ssl.common.AppFrontMonitor;
import com.garsadex.ssl.common.DeviceIDManger;
import com.garsadex.ssl.service.auth.HardIdAuth;

import java.lang.ref.WeakReference;

/**
 * Proxy classes of garsadex EasyApp Sdk C++ library.
 * 
 */
public class GarsadexAuthForward
{
	/**
	 * Held weakly, so the SDK does not keep the caller's delegate alive. Once the delegate has
	 * been collected, CallbackHandler logs each message and discards it.
	 */
	protected WeakReference<IVpnDelegate> mDelegate = null;
	
	static
	{
		// Runs once when the class is initialized, so the native methods below are bound before
		// any instance is created.
		System.loadLibrary("auth_forward");		
	}

	private final static String TAG = GarsadexAuthForward.class.getName();

	// -----------------------------------------------------------------
	// GarsadexAuthForward impl
	// -----------------------------------------------------------------
	
	protected GarsadexAuthForward()
	{

	}
	
	/**
	 * Shared with GarsadexNbAuth, which may replace it with its own instance.
	 */
	protected static GarsadexAuthForward instance = null;
	
	/**
	 * Set only in init() and cleared in vpnQuit(); vpnGetHardwareId() reads it.
	 */
	protected Context mContext = null;
	
	public static GarsadexAuthForward getInstance()
	{
		// Locking the class means concurrent first calls create only one instance. The same class
		// lock also guards the writes to mHandler.
		synchronized (GarsadexAuthForward.class) {
			
			if (instance == null) {
				
				instance = new GarsadexAuthForward();
			}		
		}
		
		return instance;
	}
	
	public void init(Application app, Context context, final IVpnDelegate delegate)
			throws SFException
	{
		// Checked before any state is touched, so a call from another thread throws SFException
		// and leaves the object unchanged.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new SFException("current thread is not main thread.");
		}

		if (delegate == null) {
			throw new SFException("param error, delegate is null.");
		}
		
		mContext = app.getApplicationContext();// prevent the leak of activity
		
		DeviceIDManger.getInstance().initDeviceId(context);
		DeviceIDManger.getInstance().stroeDeviceId();
		
		setDelegate(delegate);
		// Created here on the main thread, so the Handler binds to the main looper and delegate
		// callbacks are delivered there. It replaces any Handler left by an earlier init().
		mHandler = new CallbackHandler();
		AppFrontMonitor.getInstance().init(app);
		
		// Passes the device's API level to native hook setup as the last init step, after the
		// delegate and the Handler are in place.
		garsadexHook(Build.VERSION.SDK_INT);
		
	}
	
	// -----------------------------------------------------------------
	// delegate and login operations
	// -----------------------------------------------------------------
	
	public boolean setDelegate(IVpnDelegate delegate)
	{
		if(delegate == null)
		{
			return false;
		}
		
		// Uses the same monitor as the read in getDelegate().
		synchronized (this) {
			
			mDelegate = new WeakReference<IVpnDelegate>(delegate);
		}
		
		return true;
	}
	
	public IVpnDelegate getDelegate()
	{
		IVpnDelegate delegate = null;

		// Returns null before any delegate is set, after vpnQuit(), and once the referent has been
		// collected.
		if (mDelegate != null) {
			
			synchronized (this) {
				
				delegate = mDelegate.get();
			}			
		}

		return delegate;
	}
	
	public boolean vpnInit(long callbackAddr, int vpnAddrHost) {
		// A native return code of 0 means success. The base class always passes false for forPos,
		// while GarsadexNbAuth passes true.
		return nVpnInit(callbackAddr, vpnAddrHost, false) == 0;
	}
	
	public boolean setLoginParam(String key, String value) {		
		return nSetLoginParam(key, value, false) == 0;
	}
	
	public boolean vpnLogin(int authType) {		
		// Type 3 skips nVpnLogin. It starts the SMS request on a worker thread and returns true at
		// once, so the real outcome reaches the delegate later through vpnCallback.
		if (authType == 3)//sms auth
		{
			vpnRegetSmsCode();
			return true;
		}
		else
		{
			return nVpnLogin(authType, false) == 0;
		}	
	}
	
	// must be called in background thread.
	public boolean vpnRelogin() {		
		// Rejects calls from the main thread without reaching native code and returns false, the
		// same value as a native failure.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Log.info(TAG, "vpnRelogin must be called in background thread.");
			return false;
		}
		
		return nVpnRelogin() == 0; 
	}

	public boolean vpnCancelLogin() {		
		return nVpnCancelLogin(false) == 0;
	}
	
	public boolean vpnLogout() {		
		return nVpnLogout(false) == 0;
	}
	
	public boolean vpnQuit() {		
		// The Java side is cleared before the native quit, so callbacks that arrive afterwards
		// find mHandler null and are dropped.
		mContext = null;
		mDelegate = null;
		// Takes the same lock as the worker in vpnRegetSmsCode(), so that worker cannot see
		// mHandler become null between its check and its send.
		synchronized (GarsadexAuthForward.class) {
			mHandler = null;
		}
		return nVpnQuit(false) == 0;
	}
	
	public int vpnQueryStatus() {		
		return nVpnQueryStatus(false);
	}
	
	public String vpnQueryHardID() {
		Log.warn(TAG, "=====================vpnQueryHardID======================");

		return nVpnQueryHardID(false);
	}
	
	public int vpnGetRndCode() {		
		return nVpnGetRndCode(false);
	}
	
	public String vpnGeterr() {		
		return nVpnGeterr(false);
	}
	
	public String vpnGetVersion() {		
		return nVpnGetVersion(false);
	}
	
	public void setCryptFileRule(String filePath)
	{
		nSetCrptFileRule(filePath);
	}
	
	public void setExCrptFileRule(String filePath)
	{
		nSetExCrptFileRule(filePath);
	}
	
	// call by native.
	private static void vpnCallback(final int vpnResult, final int authType) {		
		// Copied once into a local so that a concurrent vpnQuit() cannot null it between the check
		// and sendMessage. The result is handed to the Handler's looper rather than given to the
		// delegate on the native thread.
		Handler handler = mHandler;
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what 	 = MSG_AUTH_RESULT_CALLBACK;
			msg.arg1     = vpnResult;
			msg.arg2     = authType;
			handler.sendMessage(msg);
		}
	}

	// call by native.
	private static void reloginCallback(final int vpnResult, final int authType){
		Handler handler = mHandler;
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what 	 = MSG_RELOGIN_RESULR_CALLBACK;
			msg.arg1     = vpnResult;
			msg.arg2     = authType;
			handler.sendMessage(msg);
		}
	}
	
	// call by native.
	private static void vpnRndCodeCallback(final byte[] data) {		
		Handler handler = mHandler;
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what 	 = MSG_RND_CODE_CALLBACK;
			// The same array object reaches the delegate through msg.obj.
			msg.obj      = data;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Static so the static native callbacks can reach it; set in init() and cleared in vpnQuit().
	 */
	protected static Handler mHandler					 = null;
	/**
	 * Values of Message.what that CallbackHandler switches on. arg1 carries the result and arg2
	 * carries the auth type.
	 */
	private final static int MSG_AUTH_RESULT_CALLBACK = 1;
	private final static int MSG_RND_CODE_CALLBACK    = 2;
	private final static int MSG_RELOGIN_RESULR_CALLBACK = 3;
	
	/**
	 * Reads the delegate again for each message, so a delegate replaced through setDelegate()
	 * receives the later results.
	 */
	private class CallbackHandler extends Handler 
	{
		private final String TAG = CallbackHandler.class.getSimpleName();

		@Override
		public void handleMessage(Message msg)
		{
			IVpnDelegate delegate = null;
			
			if (mDelegate != null) {
				
				synchronized (this) {
					
					delegate = mDelegate.get();
				}			
			}
			
			// The message is still consumed; each case below skips its delegate call when the
			// delegate is null.
			if (delegate == null) {
				Log.info(TAG, "handleMessage WeakReference get null");
			}

			switch (msg.what) {
				case MSG_AUTH_RESULT_CALLBACK: {
					Log.debug(TAG,
							"msg vpn result is " + msg.arg1 + ", authType is "
									+ msg.arg2);

					if (delegate != null) {

						delegate.vpnCallback(msg.arg1, msg.arg2);

						Log.info(TAG, "vpnResult===================" + msg.arg1
								+ "\n" + "authType ==================" + msg.arg2);
					}

					break;
				}
				case MSG_RND_CODE_CALLBACK: {
					Log.debug(TAG,
							"msg vpn rndcode callback, data is " + msg.obj);

					if (delegate != null) {
						delegate.vpnRndCodeCallback((byte[]) msg.obj);
					}

					break;
				}
				case MSG_RELOGIN_RESULR_CALLBACK: {
					if(delegate != null){
						delegate.reloginCallback(msg.arg1, msg.arg2);
					}
					break;
				}
				// Unknown message codes are ignored.
				default:
					break;
			}
		}
	}

	// -----------------------------------------------------------------
	// native methods
	// -----------------------------------------------------------------

	protected native int nVpnInit(long callback, int vpnAddrHost, boolean forPos);
	
	protected native int nSetLoginParam(String key, String value,
			boolean forPos);
	
	protected native int nVpnLogin(int authType, boolean forPos);
	
	protected native int nVpnRelogin();

	protected native int nVpnCancelLogin(boolean forPos);
	
	protected native int nVpnLogout(boolean forPos);
	
	protected native int nVpnQuit(boolean forPos);
	
	protected native int nVpnQueryStatus(boolean forPos);
	
	protected native String nVpnQueryHardID(boolean forPos);
	
	protected native int nVpnGetRndCode(boolean forPos);
	
	protected native String nVpnGeterr(boolean forPos);
	
	protected native void nVpnSeterr(String err, boolean forPos);
	
	protected native String nVpnGetVersion(boolean forPos);
	
	protected native int nRegetSmsCode();
	
	protected native String nGetSmsPhoneNum();
	
	protected native String nGetSmsCountdown();
	
	private native int garsadexHook(int apiLevel);

	private native int nSetCrptFileRule(String fileName);
	
	private native int nSetExCrptFileRule(String fileName);
	
	protected native int setMobileId(String mobileId);

    protected native static int nGetProxyPort();

	protected native String nGetTwfid();
	
	protected native String getCertSubject(String keyWord, String rndCode);
	
	protected native String nGetLocalRclist(boolean bPosMode);

    private native String nGetPastAuthEmm();


	/**
	 * Calls nRegetSmsCode() on a new thread for each request, so the caller never blocks. The
	 * outcome is posted as a MSG_AUTH_RESULT_CALLBACK message.
	 */
	public void vpnRegetSmsCode()
	{		
		Thread thread = new Thread() {
			
			@Override
			public void run()
			{
				int result = nRegetSmsCode();

				// mHandler is set in init() and cleared in vpnQuit().
				// quit current thread when send message to a null instance.
				//
				// avoid a rare crash.
				// vpnRegetSmsCode --> sendMessage
				// vpnQuit         --> set mHandler null
				// sendMessage     --> get null pointer
				//
				if (mHandler == null) {
					return;
				}

				// Checks again under the class lock that vpnQuit() also takes, which closes the
				// gap after the unlocked check.
				synchronized (GarsadexAuthForward.class) {
					
					if (mHandler == null) {
						return;
					}
					
					// authResultOnly equals MSG_AUTH_RESULT_CALLBACK (1). On success the
					// delegate's vpnCallback receives (2, 2); on failure it receives (-1, 3).
					int authResultOnly  = 1;
					int authResultType = 2;
					/* 签发短信成功 */
					if (result == 0) {
						mHandler.obtainMessage(authResultOnly, authResultType, authResultType).sendToTarget();
					/* 签发短信失败 */
					} else {
						mHandler.obtainMessage(authResultOnly, -1, 3).sendToTarget();
					}
					
				}
			}			
		};

		thread.start();
	}
	
	/**
	 * Joins three HardIdAuth values with "|", in the form hardware|mac|model.
	 * GarsadexNbAuth.vpnLogin() encrypts this string to make the mobile id.
	 */
	protected String vpnGetHardwareId() {
		Context context = mContext;
		
		String deviceId = "";
		deviceId += HardIdAuth.getHardwareIdByContext(context) + "|";
		deviceId += HardIdAuth.getMacAddressByContext(context) + "|";
		deviceId += HardIdAuth.getModelByContext(context);
		Log.info(TAG,
				"hardid =========================================="
						+ deviceId);

		return deviceId;
	}
	
	public String vpnGetPastAuthEmm() {
		return nGetPastAuthEmm();
	}

	public Context getContext() {
		return mContext;
	}


}

/*
 * Routes calls to the native methods with forPos set to true, and takes over the shared singleton.
 * From then on, GarsadexAuthForward.getInstance() also returns this subclass. Several operations
 * refuse to run off the main thread; they log the call and return false instead of throwing. Each
 * login first encrypts the hardware-id string into a mobile id and passes it to native code. Twfid
 * values are encrypted when they cross this API: setLoginParam decrypts an incoming twfid, and
 * getTwfid encrypts the native twfid, both with the same key string.
 */
package com.garsadex.ssl.easyapp;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.IGarsadexAuth;
import com.garsadex.ssl.IVpnDelegate;
import com.garsadex.ssl.SFException;
import com.garsadex.ssl.rdp.utils.crypto.Crypto;

/**
 * Proxy classes of garsadex EasyApp Sdk C++ library.
 * 
 */
public class GarsadexNbAuth extends GarsadexAuthForward implements IGarsadexAuth
{
	private final static String TAG = GarsadexNbAuth.class.getName();
	
	/**
	 * This static method hides the base method, so calling it through this class always yields the
	 * GarsadexNbAuth singleton.
	 */
	public static GarsadexAuthForward getInstance()
	{
		return GarsadexNbAuth.getNbAuthInstance();
	}

	private GarsadexNbAuth()
	{
		super();	
	}
	
	public static GarsadexNbAuth getNbAuthInstance()
	{
		synchronized (GarsadexNbAuth.class) {
			
			// A base-class instance created earlier is replaced, and its delegate, context and
			// state are not carried over. From then on GarsadexAuthForward.getInstance() also
			// returns this object.
			if (instance == null || !(instance instanceof GarsadexNbAuth)) {
				
				instance = new GarsadexNbAuth();
			}		
		}
		
		return (GarsadexNbAuth) instance;
	}

	// -----------------------------------------------------------------
	// IGarsadexAuth impl
	// -----------------------------------------------------------------
	public boolean setDelegate(final IVpnDelegate delegate)
	{	
		return super.setDelegate(delegate);
	}
	
	public IVpnDelegate getDelegate()
	{
		return super.getDelegate();
	}

	@Override
	public void init(Application app, Context context, final IVpnDelegate delegate)
			throws SFException
	{
		// Passes on the second argument's application context instead of the argument itself. A
		// null context here throws NullPointerException before the base class checks the thread.
		super.init(app, context.getApplicationContext(), delegate);
	}
	
	/**
	 * Unlike the base vpnInit, this one requires the main thread and sends forPos as true.
	 */
	public boolean vpnInit(long handle, int vpnVersion) {		
		if (Looper.myLooper() != Looper.getMainLooper()) {
			Log.info(TAG, "vpnInit, current thread is not main thread.");
			return false;
		}
		
		return super.nVpnInit(handle, vpnVersion, true) == 0;
	}

	public boolean setLoginParam(String key, String value) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			Log.info(TAG, "setLoginParam, current thread is not main thread.");
			return false;
		}

		// Only the key "ZkyTwfidAuth.twfid" is decrypted; other values go to native code
		// unchanged. key must not be null, because equals is called on it.
		if (key.equals("ZkyTwfidAuth.twfid")) {
			Crypto crypto = new Crypto("<twfid-crypto-key>");
			value = crypto.decrypt(value);
		}
		return super.nSetLoginParam(key, value, true) == 0;
	}

    public boolean vpnLogin(int authType) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			Log.info(TAG, "vpnLogin, current thread is not main thread.");
			return false;
		}
		// 获取硬件码
		String hardwareId = vpnGetHardwareId();
		
		Crypto cryptoEncrypt = new Crypto("<mobile-id-crypto-key>");
		String mobileid = cryptoEncrypt.encrypt(hardwareId);
		Log.info(TAG, "mobileid =========================== " + mobileid);
		
		// 设置硬件码
		super.setMobileId(mobileid);				
		// As in the base class, type 3 starts the SMS request on a worker thread and returns true.
		// The result reaches the delegate asynchronously.
		if (authType == 3)//sms auth
		{
			vpnRegetSmsCode();
			return true;
		}
		else
		{
			return super.nVpnLogin(authType, true) == 0;
		}
	}
	
	public boolean vpnCancelLogin() {		
		if (Looper.myLooper() != Looper.getMainLooper()) {
			Log.info(TAG, "vpnCancelLogin, current thread is not main thread.");
			return false;
		}

		return super.nVpnCancelLogin(true) == 0;
	}
	
	public boolean vpnLogout() {				
		if (Looper.myLooper() != Looper.getMainLooper()) {
			Log.error(TAG, "call vpnLogout failed, current thread is not main thread.");				
			return false;
		}

		return super.nVpnLogout(true) == 0;
	}
	
	/**
	 * Same teardown order as the base vpnQuit, but the native quit runs with forPos set to true.
	 */
	public boolean vpnQuit() {	
		mContext = null;
		mDelegate = null;
		synchronized (GarsadexAuthForward.class) {
			mHandler = null;
		}
		return super.nVpnQuit(true) == 0;
	}
	
	public int vpnQueryStatus() {		
		return super.nVpnQueryStatus(true);
	}
	
	public int vpnGetRndCode() {	
		return super.nVpnGetRndCode(true);
	}
	
	public String vpnQueryHardID() {
		return super.nVpnQueryHardID(true);
	}
	
	public String vpnGeterr() {		
		return super.nVpnGeterr(true);
	}
	
	public void vpnSeterr(String func) {		
		super.nVpnSeterr(func, true);
	}
	
	public String vpnGetSdkVersion() {		
		return super.nVpnGetVersion(true);
	}	
	
	public String getSmsPhoneNum() {		
		return super.nGetSmsPhoneNum();
	}

	public String getSmsCountDown() {		
		return super.nGetSmsCountdown();
	} 
	
	public String getTwfid()
	{
		// Encrypted with the same key string that setLoginParam uses for decryption.
		String twfid = super.nGetTwfid();

		Crypto crypto = new Crypto("<twfid-crypto-key>");
		return crypto.encrypt(twfid);
	}
	
	/**
	 * Always returns false without calling native code.
	 */
	public boolean vpnLogoutInTime()
	{
		return false;
	}
	
	/**
	 * Always returns false without calling native code.
	 */
	public boolean vpnL3vpnStart()
	{
		return false;
	}
	
	public Context getContext()
	{
		return super.getContext();
	}

    public String getPastAuthEmm() {
        return super.vpnGetPastAuthEmm();
    }

	/**
	 * The caller chooses posMode here, while the other wrappers fix forPos to true.
	 */
	public String getLocalRclist(boolean posMode){
		return super.nGetLocalRclist(posMode);
	}

	public String vpnGetCertSubject(String keyWord, String rndCode) {
		return super.getCertSubject(keyWord, rndCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode) {

	}
}

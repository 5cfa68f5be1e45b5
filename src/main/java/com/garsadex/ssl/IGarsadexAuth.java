package com.garsadex.ssl;

import android.app.Application;
import android.content.Context;

/**
 * Contract shared by the GarsadexAuth facade and the module it selects. The facade forwards every
 * call to that module.
 */
public interface IGarsadexAuth {

	public void init(Application app, Context context, IVpnDelegate delegate)
			throws SFException;

	public boolean setDelegate(IVpnDelegate mDelegate);

	public IVpnDelegate getDelegate();

	/**
	 * host is the address as a long. GarsadexAuth converts it with VpnCommon.longToIP for the
	 * stored URL.
	 */
	public boolean vpnInit(long host, int port);

	/**
	 * Keys are the string constants declared in IVpnDelegate.
	 */
	public boolean setLoginParam(String key, String value);

	public boolean vpnLogin(int loginFlag);

	public boolean vpnRelogin();

	public boolean vpnLogout();

	public boolean vpnCancelLogin();

	public boolean vpnQuit();

	public boolean vpnL3vpnStart();

	public String vpnGeterr();

	public void vpnSeterr(String strL);

	public String vpnGetSdkVersion();

	/**
	 * The facade returns -1, equal to VPN_STATUS_QUERY_NOT_INIT, before init.
	 */
	public int vpnQueryStatus();

	public void onActivityResult(int requestCode, int resultCode);

	public boolean vpnLogoutInTime();

	public int vpnGetRndCode();

	public String getSmsPhoneNum();

	public String getSmsCountDown();

	public String getTwfid();

	public Context getContext();

	public String getLocalRclist(boolean bExit);

	public String getPastAuthEmm();

	public String vpnGetCertSubject(String cert, String PassWord);
}

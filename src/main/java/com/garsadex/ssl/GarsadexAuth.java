/*
 * Gives the app one process-wide VPN authentication object that picks a module, GarsadexNbAuth or
 * GarsadexL3vpnAuth, and forwards each interface call to it. init must run first. It starts
 * logging and crash capture, stores the chosen module in mGarsadexAuthInstance, records mUseModule
 * and initializes the module with the delegate. Most forwarding methods log an error and return a
 * sentinel (false, null, -1 or an empty string) when no module has been chosen. vpnInit and
 * setLoginParam also save the server address and username through a single background writer, and
 * vpnInit stores the server URL as a global setting.
 */
package com.garsadex.ssl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.garsadex.bugreport.BugReport;
import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.common.Values;
import com.garsadex.ssl.common.VpnCommon;
import com.garsadex.ssl.easyapp.GarsadexNbAuth;
import com.garsadex.ssl.easyl3vpn.GarsadexL3vpnAuth;
import com.garsadex.ssl.service.auth.AuthorManager;
import com.garsadex.ssl.service.setting.SettingManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GarsadexAuth implements IGarsadexAuth {

	/**
	 * Module codes for the four-argument init. UNSET stays in mUseModule until an init gets past
	 * module selection.
	 */
	public static final int AUTH_MODULE_UNSET = 0;
	public static final int AUTH_MODULE_EASYAPP = 1;
	public static final int AUTH_MODULE_L3VPN = 2;
	
	private static final String TAG = "GarsadexAuth";
	private static GarsadexAuth instance;
	private static SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);
	/**
	 * Shared by vpnInit and setLoginParam, so the saved-info writes run on this executor's thread
	 * instead of the caller's.
	 */
	private static final ExecutorService mVpnInfoWriter = Executors.newSingleThreadExecutor();

	private int mUseModule = AUTH_MODULE_UNSET;
	/**
	 * Stays null until init chooses a module. Every forwarding method reads this field.
	 */
	private IGarsadexAuth mGarsadexAuthInstance = null;	

	/**
	 * Locks on the class, so concurrent first calls still create only one instance.
	 */
	public static GarsadexAuth getInstance() {
		synchronized (GarsadexAuth.class) {
			if (instance == null)
				instance = new GarsadexAuth();
			return instance;
		}
	}

	private GarsadexAuth() {

	}

	@Override
	public void init(Application app, Context context,
			IVpnDelegate delegate) throws SFException {
		// Below API 14 the choice is GarsadexNbAuth. On 14 and above it depends on
		// hasOtherVpnService, which returns false, so L3VPN is picked, and the context must then
		// be an Activity or init throws.
		if (Build.VERSION.SDK_INT < 14) {
			init(app, context, delegate, AUTH_MODULE_EASYAPP);
		} else {
			if (hasOtherVpnService()) {
				init(app, context, delegate, AUTH_MODULE_EASYAPP);
			} else {
				init(app, context, delegate, AUTH_MODULE_L3VPN);
			}
		}
	}	

	private static boolean hasOtherVpnService() {
		return false;
	}

	@Override
	public boolean setDelegate(IVpnDelegate mDelegate) {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			return false;
		}
		if(mDelegate == null){
			Log.error(TAG,"delegate can not be null!");
			return false;
		}
		mGarsadexAuthInstance.setDelegate(mDelegate);
		return true;
	}

	@Override
	public IVpnDelegate getDelegate() {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			return null;
		}
		return mGarsadexAuthInstance.getDelegate();
	}

	/**
	 * Returns AUTH_MODULE_UNSET (0) until an init call selects a module.
	 */
	public int getModuleUsed() {
		return mUseModule;
	}

	/**
	 * Picks the module from useModule, then initializes it. Logging and crash capture start before
	 * the check, so they are set up even when this method throws SFException.
	 */
	public void init(Application app, Context context,
					 IVpnDelegate delegate, int useModule) throws SFException {
		BugReport.initAll(context);
		Log.updateLogLevel(context, 3);
		switch (useModule) {
			case AUTH_MODULE_EASYAPP: {
					mGarsadexAuthInstance = GarsadexNbAuth.getNbAuthInstance();
			}
				break;
			case AUTH_MODULE_L3VPN: {
				// L3VPN accepts only an Activity context on API 14 or higher; anything else
				// throws, and no module is assigned.
				if (context instanceof Activity) {
					if (Build.VERSION.SDK_INT < 14) {
						throw new SFException(
								"Can't Start L3vpn because android.os.Build.VERSION.SDK_INT < 14");
					} else {
						mGarsadexAuthInstance = GarsadexL3vpnAuth.getInstance();
					}
				} else {
					throw new SFException(
							"Can't Start L3vpn because context is not ACTIVITY!");
				}
			}
				break;
			// Any code other than 1 or 2 throws, e.g. AUTH_MODULE_UNSET (0).
			default: {
				throw new SFException(
						"Unknow auth module. Can't init GarsadexAuth.");
			}
		}

		// init资源字符串
		Values.initStringIfNeeded();

		// This runs only after a module was picked. A throw above leaves mUseModule and
		// mGarsadexAuthInstance as they were.
		mUseModule = useModule;
		mGarsadexAuthInstance.init(app, context, delegate);
		// vpnGetSdkVersion is called after the module field is set, so it reaches the module's
		// version instead of the not-initialized path.
		Log.info(TAG, "sdk version is " + vpnGetSdkVersion());
	}

	@Override
	public boolean vpnInit(final long host, final int port) {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG, "mGarsadexAuthInstance is null! you must init the sangforauth");
		return false;
		}
		
		// Only positive host and port are written, on the shared writer thread with mode "w". That
		// thread runs writes in call order, so a later "a" username write in setLoginParam follows it.
		if(host > 0 && port > 0){
			// 保存sdklog
			mVpnInfoWriter.execute(new Runnable() {
				public void run() {
					String vpn = "VPN:" + VpnCommon.longToIP(host) + "\r\n" + "PORT:" + port+ "\r\n";
					Log.saveVpnInfo(vpn, "w");
				}
			});
		}
		
		// 保存vpn地址和端口
		String url = "https://" + VpnCommon.longToIP(host) + ":" + port;
		SettingManager.getInstance().setGlobalValue("global_host", url);

		return mGarsadexAuthInstance.vpnInit(host, port);
	}

	@Override
	public boolean setLoginParam(final String key, final String value) {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG, "mGarsadexAuthInstance is null! you must init the sangforauth");
			return false;
		}
		
		// Checking key for null first keeps equals from being called on null. Other keys are only
		// forwarded.
		if(key != null && key.equals(IVpnDelegate.PASSWORD_AUTH_USERNAME)){
			// 保存sdklog
			final String str = "USERNAME:" + value + "\r\n";
			mVpnInfoWriter.execute(new Runnable() {
				public void run() {
					Log.saveVpnInfo(str, "a");
				}
			});
		}		
		
		// The module receives the parameter whether or not the username was saved.
		return mGarsadexAuthInstance.setLoginParam(key, value);
	}

	@Override
	public boolean vpnLogin(int parseAuthType) {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			return false;
		}
		
		return mGarsadexAuthInstance.vpnLogin(parseAuthType);
	}

	@Override
	public boolean vpnRelogin() {
		// Requires a prior init, since mGarsadexAuthInstance is used without a check.
		return mGarsadexAuthInstance.vpnRelogin();
	}

	@Override
	public boolean vpnLogout() {
		if(mGarsadexAuthInstance == null){
			Log.error(TAG,"call logout failed, VPN没有初始化");
			return false;
		}
        
		// 清理
        AuthorManager.getInstance().clearAuthorInfo();
        
		// When the module reports failure and a delegate exists, the delegate gets a logout result
		// with RESULT_VPN_OTHER as its argument.
		if (!mGarsadexAuthInstance.vpnLogout()) {
			IVpnDelegate _delegate = getDelegate();
			if (_delegate != null) {
				_delegate.vpnCallback(IVpnDelegate.RESULT_VPN_AUTH_LOGOUT, IVpnDelegate.RESULT_VPN_OTHER);
				Log.info(TAG, "call logout failed");
			}
		}else{
			Log.info(TAG, "call logout success");
		}
        
		// Once a module exists this returns true whether or not its logout succeeded. Only the
		// missing-init case returns false.
		return true;
	}

	@Override
	public boolean vpnCancelLogin() {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			return false;
		}
		return mGarsadexAuthInstance.vpnCancelLogin();
	}

	@Override
	public boolean vpnQuit() {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			return false;
		}
		return mGarsadexAuthInstance.vpnQuit();
	}

	@Override
	public boolean vpnL3vpnStart() {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			return false;
		}
		return mGarsadexAuthInstance.vpnL3vpnStart();
	}

	@Override
	public String vpnGeterr() {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			return null;
		}
		return mGarsadexAuthInstance.vpnGeterr();
	}

	@Override
	public void vpnSeterr(String strL) {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			return;
		}
		mGarsadexAuthInstance.vpnSeterr(strL);
	}

	@Override
	public String vpnGetSdkVersion() {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			return null;
		}
		return mGarsadexAuthInstance.vpnGetSdkVersion();
	}

	@Override
	public int vpnQueryStatus() {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			// -1 has the same value as IVpnDelegate.VPN_STATUS_QUERY_NOT_INIT.
			return -1;
		}
		return mGarsadexAuthInstance.vpnQueryStatus();
	}

	@Override
	public int vpnGetRndCode() {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			return -1;
		}
		return mGarsadexAuthInstance.vpnGetRndCode();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode) {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			return;
		}
		mGarsadexAuthInstance.onActivityResult(requestCode, resultCode);
	}

	@Override
	public boolean vpnLogoutInTime() {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			return false;
		}
		return mGarsadexAuthInstance.vpnLogoutInTime();
	}

	@Override
	public String getSmsPhoneNum() {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			return null;
		}
		return mGarsadexAuthInstance.getSmsPhoneNum();
	}

	@Override
	public String getSmsCountDown() {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			return null;
		}
		return mGarsadexAuthInstance.getSmsCountDown();
	}

	@Override
	public String getTwfid() {
		if (mGarsadexAuthInstance == null) {
			Log.error(TAG,	"mGarsadexAuthInstance is null! you must init the sangforauth");
			// Unlike the other string getters, this returns an empty string rather than null when
			// init has not run.
			return "";
		}
		return mGarsadexAuthInstance.getTwfid();
	}

	@Override
	public Context getContext() {
		// Requires a prior init, since mGarsadexAuthInstance is used without a check.
		return mGarsadexAuthInstance.getContext();
	}

	@Override
	public String getPastAuthEmm() {
		// Requires a prior init, since mGarsadexAuthInstance is used without a check.
		return mGarsadexAuthInstance.getPastAuthEmm();
	}

	@Override
	public String getLocalRclist(boolean buttonClick) {
		// Requires a prior init, since mGarsadexAuthInstance is used without a check.
		return mGarsadexAuthInstance.getLocalRclist(buttonClick);
	}
	
	/**
	 * Parses key=value pairs from str and builds a numbered prompt from psw_errorCode, psw_mask
	 * and psw_minLen. For example, "psw_errorCode=2 psw_mask=65 psw_minLen=8" gives the
	 * expired-password heading. Mask 65 has bits 0 and 6 set, which adds item "1、" with the
	 * minimum length 8 and item "2、" for digits.
	 */
	public String getPasswordSafePolicyPrompt(String str){
		String[] str_array = {
				"当前密码不符合密码安全策略，必须修改密码:",
				"当前密码已过期，必须修改密码:",
				"为了您的账号安全，必须修改初始密码:",
				"密码长度不得小于",
				"密码不能包含用户名",
				"密码必须包含数字",
				"密码必须包含字母",
				"密码至少包含特殊英文字符 ~!@#$%^&*()_+ 中的一个",
				"新密码不能与旧密码完全相同"
				};
		
		HashMap<String, String> passwordStrategy = new HashMap<String, String>(); 
		// The value may be quoted or bare. For psw_mask="65" the quotes are consumed and group 2
		// is 65. For psw_minLen=8 the lookbehind fails, so the second branch takes the run of
		// non-space characters.
		Matcher match = Pattern.compile("(\\w+)=\"*((?<=\")[^\"]+(?=\")|([^\\s]+))\"*").matcher(str);
		while(match.find()) { 
			Log.debug(TAG, "PasswordStrategy " + match.group(1) +"="+ match.group(2));
			// When a key appears twice, the later value replaces the earlier one.
			passwordStrategy.put(match.group(1), match.group(2));
		}
		
		String errorCode = passwordStrategy.get("psw_errorCode");
		String powerCode = passwordStrategy.get("psw_mask");
		String minLen = passwordStrategy.get("psw_minLen");
		int iErrorCode = 0;
		int iPowerCode = 0;
		int iMinLen = 0;
		if(!errorCode.equals(""))	iErrorCode = Integer.parseInt(errorCode);
		if(!powerCode.equals(""))	iPowerCode = Integer.parseInt(powerCode);
		if(!minLen.equals(""))		iMinLen = Integer.parseInt(minLen);
		
		String pswLevelTip = str_array[0];
		// Bit 1 is checked before bit 4, so an errorCode with both set, e.g. 18, gives the expired
		// heading. With neither set, the policy-mismatch heading in str_array[0] stays.
		if((iErrorCode&(1<<1)) != 0)//密码过期
			pswLevelTip = str_array[1];
		else if((iErrorCode&(1<<4)) != 0)	//首次登陆
			pswLevelTip = str_array[2];
		
		StringBuilder tips = new StringBuilder(pswLevelTip).append("\r\n");
		
		// Items are numbered in the order they are appended, so the numbers stay consecutive
		// however many mask bits are clear.
		int i = 1;
		//密码长度必须>minLen
		if((iPowerCode&(1<<0)) != 0){
			tips.append(String.format("%d、%s %s\r\n", i++, str_array[3], iMinLen));
		}

		//是否可以包含用户名
		if((iPowerCode&(1<<3)) != 0){
			tips.append(String.format("%d、%s\r\n", i++, str_array[4]));
		}
		
		//是否必须包含阿拉伯数字
		if((iPowerCode&(1<<6)) != 0){
			tips.append(String.format("%d、%s\r\n", i++, str_array[5]));
		}
		
		//是否必须包含英文字母
		if((iPowerCode&(1<<7)) != 0){
			tips.append(String.format("%d、%s\r\n", i++, str_array[6]));
		}
		
		//是否必须包含特殊字符
		if((iPowerCode&(1<<8)) != 0){
			tips.append(String.format("%d、%s\r\n", i++, str_array[7]));
		}
		
		//是否新老密码可以相同
		if((iPowerCode&(1<<9)) != 0){
			tips.append(String.format("%d、%s\r\n", i++, str_array[8]));
		}
		
		String passwordStrategyTip = tips.toString();
		Log.debug(TAG, "PasswordStrategy " + passwordStrategyTip);
		return passwordStrategyTip;
	}

	@Override
	public String vpnGetCertSubject(String path, String pwd) {
		// Requires a prior init, since mGarsadexAuthInstance is used without a check.
		return mGarsadexAuthInstance.vpnGetCertSubject(path, pwd);
	}
}

/*
 * Handles the hardware-ID step of a login. doRequestAuth first picks a stage. With no forced type,
 * it either asks the server for the stage or, when built with isfailedAndCollect, goes straight to
 * collection; a forced type picks authentication or collection directly. Both stages POST the same
 * device fields (MD5 device ID, Base64 model, Wi-Fi MAC) to their own page, with the stored TWFID
 * attached as both the MOBILETWFID and TWFID cookies. The chosen stage stays in mHidAuthType so
 * callers can read it afterwards.
 */
package com.garsadex.ssl.service.auth;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.common.DeviceInfo;
import com.garsadex.ssl.rdp.utils.crypto.Base64;
import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.setting.SystemConfiguration;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 硬件特征码认证.
 */
public class HardIdAuth extends Authentication {
	private final static String TAG = HardIdAuth.class.getSimpleName();
	private Context mContext;
	private final static String AUTH_URL = "/por/login_hid.csp";
	private final static String COLLECT_URL = "/por/submithid.csp";
	private final static String GETTYPE_URL = "/por/hardid.csp";
	public final static int HIDAUTH_ERROR = 0;
	public final static int HIDAUTH_COLLECT = 1;
	public final static int HIDAUTH_AUTH = 2;

	public final static int HIDRET_OK = 0;
	public final static int HIDRET_FAILED = 1;
	public final static int HIDRET_EXIST_NOTPASSED = 2;
	public final static int HIDRET_EXIST_PASSED = 3;
	public final static int HIDRET_INVALID = 4;
	public final static int HIDRET_HID_LIMIT = 5;
	public final static int HIDRET_UPDATE_FAILED = 6;
	public final static int HIDRET_GROUP_LIMIT = 7;
	public final static int HIDRET_SN_LIMIT = 8;
	public final static int HIDRET_FORCE_PASS = 9;
	public final static int HIDRET_CRITICAL = -1;

	public static final int HID_TYPE_FORCE_AUTH = 8;
	public static final int HID_TYPE_FORCE_COLLECT = 9;
	public static final int HID_TYPE_FORCE_NONE = 4;

	/**
	 * The HIDRET_ codes 0 to 8 line up with the nine messages here; HIDRET_FORCE_PASS (9) and
	 * HIDRET_CRITICAL (-1) fall outside the array's range.
	 */
	public final static String[] HIDRET_ERROR_INFO = { "当前终端未经过硬件特征码验证，请等待管理员审批", "收集硬件特征码失败", "存在未审批的硬件特征码,等待管理员审批", "存在已审批的硬件特征码",
            "用户超时或硬件特征码无效输入", "硬件特征数达到最大值", "更新硬件特征码失败", "硬件特征码达到组用户最大限制", "硬件特征码达到授权限制" };

	/**
	 * Written only by doRequestAuth, and 0 (HIDAUTH_ERROR) until that runs.
	 */
	private int mHidAuthType;
	private int mForceAuthType = HID_TYPE_FORCE_NONE;
	private boolean mFailedAndCollect;

	/**
	 * MD5 yields 16 bytes and each is printed as two hex digits, so the ID is 32 characters long.
	 */
	private final static int HIDMD5_LENGTH = 32;

	// 跳转强制采集,不需要请求type
	public HardIdAuth(Context context, boolean isfailedAndCollect) {
		super(4);

		mContext = context;
		mFailedAndCollect = isfailedAndCollect;
		mForceAuthType = HID_TYPE_FORCE_NONE;
	}

	// 修改过类型，不需要再请求type
	public HardIdAuth(Context context, int mForceAuthType) {
		// Unlike the other constructor, which always passes 4, this one passes the forced type to
		// the base class.
		super(mForceAuthType);

		mContext = context;
		mFailedAndCollect = false;
		this.mForceAuthType = mForceAuthType;
	}

	@Override
	protected String doRequestAuth(String url, Bundle param) {
		// 如果 mForceAuthType = HID_TYPE_FORCE_NONE，则表示类型为认证，否则为强制认证或采集不需要求type,type由本地配置文件指定
		// 如果 mForceAuthType = HID_TYPE_FORCE_NONE 并且 mFailedAndCollect == true，则由于判断type结果为采集，需强制当做登录处理，需
		// 跳过获取认证类型请求
		// 其余流程为先请求判断类型接口，再判断为何种类型请求对应接口

		if (mForceAuthType == HID_TYPE_FORCE_NONE) {
			if (mFailedAndCollect == false) {
				mHidAuthType = doGetHardIdAuthType();
				// Only 0 is caught here. If the request threw, doGetHardIdAuthType returns -1,
				// which passes this check but matches neither stage below, so the method still
				// ends with null.
				if (mHidAuthType == HIDAUTH_ERROR) {
					Log.error(TAG, "Unexpected hid auth stage returned: " + mHidAuthType);
					return null;
				}
			} else {
				mHidAuthType = HIDAUTH_COLLECT;
			}
		} else if (mForceAuthType == HID_TYPE_FORCE_AUTH) {
			mHidAuthType = HIDAUTH_AUTH;
		} else if (mForceAuthType == HID_TYPE_FORCE_COLLECT) {
			mHidAuthType = HIDAUTH_COLLECT;
		}

		// If mForceAuthType is none of the three known values, mHidAuthType keeps its previous
		// value (0 on a new object) and null is returned.
		if (mHidAuthType == HIDAUTH_COLLECT) {
			return collectHardId();
		} else if (mHidAuthType == HIDAUTH_AUTH)
			return validHardId();

		return null;
	}

	/**
	 * HID收集时获取认证方式
	 * 
	 * @return 0 获取失败 1 收集 2 认证
	 */
	public int getHardIdAuthType() {
		return mHidAuthType;
	}

	public boolean isFailedAndCollect() {
		return mFailedAndCollect;
	}

	private int doGetHardIdAuthType() {
		String authUrl = getBaseUrl() + GETTYPE_URL + getUrlSuffix();
		String twfId = (String) SettingManager.getInstance().get("twfid.twfid");
		HttpConnect httpConn = new HttpConnect();
		// Cookies are set only for a non-null, non-empty stored TWFID. Both names get the same
		// value and are keyed to the global_host setting.
		if (null != twfId) {
			// 暂时先设置两个cookie MOBILETWFID 和 TWFID, 两个保存的值相同
			if (!twfId.equals("")) {
				httpConn.setCookie((String)SettingManager.getInstance().getGlobalValue("global_host"), "MOBILETWFID", twfId);
				httpConn.setCookie((String)SettingManager.getInstance().getGlobalValue("global_host"), "TWFID", twfId);
			}
		}

		String algorithm = SystemConfiguration.getInstance().getAuthCipher();
		try {
			// No form fields are posted, so the session cookies alone identify this request. The
			// inherited parseResult must run before getResult reads the stage back.
			String strAuth = httpConn.requestStringWithURL(authUrl, null, "POST", algorithm);
			parseResult(strAuth);
		} catch (Exception e) {
			Log.warn(TAG, "Network exception.", e);
			return -1;
		}
		return getResult();
	}

	private String collectHardId() {
		String authUrl = getBaseUrl() + COLLECT_URL + getUrlSuffix();

		Map<String, String> postParams = new HashMap<String, String>();
		// validHardId sends the same four fields. hid is null when no device identifier could be
		// read.
		postParams.put("hid", getHardwareId());
		postParams.put("hostname", getModel());
		postParams.put("macaddress", getMacAddress());
		postParams.put("ignore", "0");
		String algorithm = SystemConfiguration.getInstance().getAuthCipher();
		String twfId = (String)SettingManager.getInstance().get("twfid.twfid");
		HttpConnect httpConn = new HttpConnect();
		if (null != twfId) {
			if (!twfId.equals("")) {
				httpConn.setCookie((String)SettingManager.getInstance().getGlobalValue("global_host"), "MOBILETWFID", twfId);
				httpConn.setCookie((String)SettingManager.getInstance().getGlobalValue("global_host"), "TWFID", twfId);
			}
		}

		try {
			return httpConn.requestStringWithURL(authUrl, postParams, "POST", algorithm);
		} catch (Exception e) {
			Log.warn(TAG, "Network exception.", e);
			return null;
		}
	}

	private String validHardId() {
		String authUrl = getBaseUrl() + AUTH_URL + getUrlSuffix();

		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("hid", getHardwareId());
		postParams.put("hostname", getModel());
		postParams.put("macaddress", getMacAddress());
		postParams.put("ignore", "0");
		String algorithm = SystemConfiguration.getInstance().getAuthCipher();

		SettingManager manager = SettingManager.getInstance();
		String twfId = (String)SettingManager.getInstance().get("twfid.twfid");
		HttpConnect httpConn = new HttpConnect();
		if (null != twfId) {
			if (!twfId.equals("")) {
				httpConn.setCookie((String)manager.getGlobalValue("global_host"), "MOBILETWFID", twfId);
				httpConn.setCookie((String)manager.getGlobalValue("global_host"), "TWFID", twfId);
			}
		}
		try {
			return httpConn.requestStringWithURL(authUrl, postParams, "POST", algorithm);
		} catch (Exception e) {
			Log.warn(TAG, "Network exception.", e);
			return null;
		}
	}

	/**
	 * 获取硬件特征码
	 */
	public String getHardwareId() {
		return getHardwareIdByContext(mContext);
	}

	private String getModel() {
		return getModelByContext(mContext);
	}

	private String getMacAddress() {
		return getMacAddressByContext(mContext);
	}

	/**
	 * 需要读取设备唯一ID权限
	 * 
	 * @param context
	 *            android.content.Context instance.
	 * @return Hash value of device's ID in Hex. Null if error occurs.
	 */
	public static String getHardwareIdByContext(Context context) {
		// Without a context nothing can be read, so the method logs and returns null.
		if (null != context) {
			String deviceID = null;
			TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
			try {
				// Reading the telephony device ID needs a permission. A SecurityException is
				// logged and the code falls back as if no ID were found.
				deviceID = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				Log.error(TAG, e.getMessage());
			}

			if (null == deviceID) {
				// can't get device ID, uses Android ID instead
				deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (null == deviceID) {
					WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					deviceID = wm.getConnectionInfo().getMacAddress();
				}

				if (null == deviceID) {
					Log.error(TAG, "Can't get device's hardware Information.");
					return null;
				}
			}
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				// getBytes uses the platform's default charset, so the hash depends on it for
				// non-ASCII IDs.
				byte[] digest = md5.digest(deviceID.getBytes());
				StringBuilder sb = new StringBuilder(HIDMD5_LENGTH); // pre-allocate buffer for formatted string
				for (byte b : digest) {
					// %02X prints each byte as two upper-case hex digits, negative bytes included:
					// 10 gives "0A" and -1 gives "FF".
					sb.append(String.format("%02X", b));
				}
				return sb.toString();
			} catch (NoSuchAlgorithmException e) {
				Log.error(TAG, "Can't generate device's hardware ID.", e);
			}
		} else {
			Log.info(TAG, "getHardwareIdByContext WeakReference get null");
		}

		return null;
	}

	/**
	 * 获取设备型号
	 *
	 * @return 转Base64后的设备型号
	 */
	public static String getModelByContext(Context context) {
		String model = Build.MODEL; // 设备型号
		// 转Base64编码
		model = Base64.encodeToString(model.getBytes(), 0);

		return model;
	}

	/**
	 * 获取MAC地址
	 *
	 * @return MAC地址
	 */
	public static String getMacAddressByContext(Context context) {
		// Delegates to DeviceInfo.getWifiMac with no checking or reformatting here.
		String mac = DeviceInfo.getWifiMac(context); // 取得MAC地址

		return mac;
	}

}

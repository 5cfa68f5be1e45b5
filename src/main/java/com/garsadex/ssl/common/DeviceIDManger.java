/*
 * Builds and holds three device identifiers, then hands them to native code through stroeDeviceId.
 * The first is an MD5 of the telephony device ID, falling back to the Android ID and then to the
 * Wi-Fi MAC. The second is an MD5 of the Android ID after it passes through
 * AuthNativesManager.nEncryptoMobileId. The third is a readable device name. initDeviceId must run
 * before the getters or stroeDeviceId, which otherwise return or pass null. Each hash is rendered
 * by byte2hex as 32 lowercase hex characters.
 */
package com.garsadex.ssl.common;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garsadex.ssl.service.auth.AuthNativesManager;
import com.garsadex.bugreport.logger.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class DeviceIDManger {
    private static final String TAG = "DeviceIDManger";

    private static final class SingletonHolder {
        private static final DeviceIDManger INSTANCE = new DeviceIDManger();
    }

    private String mMacMd5 = null;
    private String mMobileId = null;
    private String mDeviceName = null;


    private DeviceIDManger() {

    }

    public static final DeviceIDManger getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getMacMd5() {
        return mMacMd5;
    }

    public String getMobileId() {
        return mMobileId;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * mMacMd5 tries the IMEI hash, then the MAC hash only if that gave null, then the literal
     * "unknown", so it is never null after this call.
     */
    public void initDeviceId(Context context) {
        mMacMd5 = initIMEIMd5(context);
        mMobileId = initMobileId(context);
        mDeviceName = initDeviceName();
        if (null == mMacMd5) {
            mMacMd5 = getMacAddressMd5(context);
        }
        if (null == mMacMd5) {
            mMacMd5 = "unknown";
        }
    }

    public void stroeDeviceId() {
        storeDeviceId(mMacMd5, mMobileId, mDeviceName);
    }

    /**
     * The native result is hashed with getMD5Value, which encodes it with the platform default
     * charset.
     */
    private String initMobileId(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String mobileMd5 = AuthNativesManager.getInstance().nEncryptoMobileId(androidID);
        return getMD5Value(mobileMd5);
    }

    private String initIMEIMd5(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI = null;
        // getDeviceId throws SecurityException without phone-state permission; it is caught and
        // logged so the Android ID fallback still runs.
        try {
            IMEI = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            Log.error(TAG, e.getMessage());
        }
        if (IMEI == null) {
            IMEI = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // With neither ID available this returns null, which makes initDeviceId try the MAC
            // address.
            if (IMEI == null) {
                return null;
            }
        }
        try {
            MessageDigest sha = MessageDigest.getInstance("MD5");
            sha.update(IMEI.getBytes(Charset.defaultCharset()));
            // A 16-byte MD5 digest becomes 32 hex characters.
            return "" + byte2hex(sha.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getMacAddressMd5(Context context) {
        String macAddress = DeviceInfo.getWifiMac(context);
        if (TextUtils.isEmpty(macAddress)) {
            return null;
        }
        byte[] bytes = macAddress.getBytes();
        try {
            MessageDigest sha = MessageDigest.getInstance("MD5");
            sha.update(bytes);
            return "" + byte2hex(sha.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Masking with 0xFF turns negative bytes into 0..255 and single digits get a leading zero,
     * e.g. byte 10 gives "0a" and byte -1 gives "ff".
     */
    private String byte2hex(byte[] b)// 二进制转字符串
    {
        StringBuffer sb = new StringBuffer(b.length);
        String stmp;
        for (int n = 0; n < b.length; n++) {
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1) {
                sb.append("0");
                sb.append(stmp);
            } else {
                sb.append(stmp);
            }
        }
        return String.valueOf(sb);
    }

    /**
     * Uses the Bluetooth adapter name, then Build.MODEL, then "unknown"; exceptions from the
     * adapter lookup or name read are logged and fall through to the next choice.
     */
    private String initDeviceName() {
        BluetoothAdapter blueadapter = null;
        String deviceString = null;
        try {
            blueadapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Exception e) {
            Log.error(TAG, e.getMessage());
        }
        try {
            if (blueadapter != null) {
                deviceString = blueadapter.getName();
            }

        } catch (Exception e) {
            Log.error(TAG, e.getMessage());
        }

        if (deviceString == null || deviceString.length() == 0) {
            deviceString = Build.MODEL;
        }

        if (deviceString == null || deviceString.length() == 0) {
            deviceString = "unknown";
        }
        return deviceString;
    }

    /**
     * Creates a new SecureRandom per call and may return any int, including negatives.
     */
    public int getRandCode() {
        SecureRandom random = new SecureRandom();
        return random.nextInt();
    }

    /**
     * 计算MD5值
     */
    private String getMD5Value(String strValue) {
        try {
            MessageDigest sha = MessageDigest.getInstance("MD5");
            sha.update(strValue.getBytes());
            return "" + byte2hex(sha.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The returned int is ignored by stroeDeviceId.
     */
    private native int storeDeviceId(String macmd5, String mobileid, String deviceName);
}

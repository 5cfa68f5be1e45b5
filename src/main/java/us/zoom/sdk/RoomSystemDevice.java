package us.zoom.sdk;

import us.zoom.androidlib.utils.ZmStringUtils;

public class RoomSystemDevice {
    /**
     * Type values act as bit flags: BOTH (0x03) equals H323 (0x01) OR SIP (0x02).
     */
    public static final int ROOMDEVICE_H323 = 0x01;
    public static final int ROOMDEVICE_SIP = 0x02;
    public static final int ROOMDEVICE_BOTH = 0x03;

    public static final int ROOMENCRYPT_NO = 0x00;
    public static final int ROOMENCRYPT_YES = 0x01;
    public static final int ROOMENCRYPT_AUTO = 0x02;

    private String mName = null;
    private String mIp = null;
    private String mE164num = null;
    /**
     * A new device defaults to H.323 with automatic encryption.
     */
    private int mDeviceType = ROOMDEVICE_H323;
    private int mEncrypt = ROOMENCRYPT_AUTO;

    public RoomSystemDevice() {
    }

    /**
     * Type and encryption values are stored as given, without checks.
     */
    public RoomSystemDevice(String roomSystemName, String roomSystemIP, String roomSystemE164Num, int deviceType, int encryptType) {
        mName = roomSystemName;
        mIp = roomSystemIP;
        mE164num = roomSystemE164Num;
        mDeviceType = deviceType;
        mEncrypt = encryptType;
    }

    /**
     * Get the room system name.
     */
    public String getName() {
        return mName;
    };

    /**
     * Set the room system name.
     * @param str
     */
    public void setName(String str) {
        mName = str;
    };

    /**
     * Get the room system IP address.
     */
    public String getIp() {
        return mIp;
    };

    /**
     * Set the room system IP address.
     * @param str
     */
    public void setIp(String str) {
        mIp = str;
    };

    /**
     * Get the room system e164 number.
     */
    public String getE164num() {
        return mE164num;
    };

    /**
     * Set the room system e164 number.
     * @param str
     */
    public void setE164num(String str) {
        mE164num = str;
    };

    /**
     * Get the room system device type.
     */
    public int getDeviceType() {
        return mDeviceType;
    }

    /**
     * Set the room system device type.
     * @param type
     */
    public void setDeviceType(int type) {
        mDeviceType = type;
    }

    /**
     * Get the room system Encrypt type.
     */
    public int getEncrypt() {
        return mEncrypt;
    }

    /**
     * Set the room system Encrypt type.
     * @param type
     */
    public void setEncrypt(int type) {
        mEncrypt = type;
    }


    /**
     * Prefers the IP address, then the E.164 number. Returns "" when both are null or empty, never
     * null.
     */
    public String getAddress() {
        if (!ZmStringUtils.isEmptyOrNull(mIp)) {
            return mIp;
        }
        if (!ZmStringUtils.isEmptyOrNull(mE164num)) {
            return mE164num;
        }

        return "";
    }

    /**
     * Falls back to the address, so the result may be "" but is never null.
     */
    public String getDisplayName() {
        if (!ZmStringUtils.isEmptyOrNull(mName)) {
            return mName;
        }
        return getAddress();
    }
}

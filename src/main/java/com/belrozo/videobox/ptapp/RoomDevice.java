/*
 * Holds one room system's name, IP address, E.164 number, device type and encryption setting, all
 * fixed at construction. MeetingHelper.getRoomDevices fills it from the engine's room list, and
 * plain getters read it back.
 */
package com.belrozo.videobox.ptapp;

/**
 * A room system of the account, as the account engine lists it.
 */
public class RoomDevice {
    private final String name, ip, e164num;
    /**
     * Both are kept as the engine's integer codes, with no checking.
     */
    private final int deviceType, encrypt;

    public RoomDevice(String name, String ip, String e164num, int deviceType, int encrypt) {
        this.name = name;
        this.ip = ip;
        this.e164num = e164num;
        this.deviceType = deviceType;
        this.encrypt = encrypt;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getE164num() {
        return e164num;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getEncrypt() {
        return encrypt;
    }
}

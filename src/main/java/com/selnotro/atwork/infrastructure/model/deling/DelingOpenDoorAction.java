package com.selnotro.atwork.infrastructure.model.deling;

/**
 * Request to open a door lock: which lock, and the key to open it with.
 */
public class DelingOpenDoorAction {

    public String mDeviceId;

    public String mKey;

    public DelingOpenDoorAction(String deviceId, String key) {
        mDeviceId = deviceId;
        mKey = key;
    }
}

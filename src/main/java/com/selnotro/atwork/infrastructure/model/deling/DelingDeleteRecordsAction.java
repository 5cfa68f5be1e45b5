package com.selnotro.atwork.infrastructure.model.deling;

/**
 * Request to delete a count of a lock's oldest open records.
 */
public class DelingDeleteRecordsAction {

    public String mDeviceId;

    public int mCount;

    public DelingDeleteRecordsAction(String deviceId, int count) {
        mDeviceId = deviceId;
        mCount = count;
    }
}

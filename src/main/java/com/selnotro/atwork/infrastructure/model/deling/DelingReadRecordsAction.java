package com.selnotro.atwork.infrastructure.model.deling;

/**
 * Request to read a lock's open records, from an index, at most a count of them.
 */
public class DelingReadRecordsAction {

    public String mDeviceId;

    public int mStartIndex;

    public int mCount;

    public DelingReadRecordsAction(String deviceId, int startIndex, int count) {
        mDeviceId = deviceId;
        mStartIndex = startIndex;
        mCount = count;
    }
}

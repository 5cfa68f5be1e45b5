package com.belrozo.videobox.sip.server;

/**
 * An entry of the call history.
 */
public interface CallHistoryItem {

    String getCallId();

    long getCreateTime();

    boolean isMissed();
}

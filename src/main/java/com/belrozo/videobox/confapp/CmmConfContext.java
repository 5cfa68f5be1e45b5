package com.belrozo.videobox.confapp;

import com.belrozo.stub.ConfEngine;

/**
 * The meeting this user is in.
 */
public class CmmConfContext {

    /** This user waits in the waiting room. */
    public boolean inSilentMode() {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        return me != null && me.silent;
    }

    public long getConfNumber() {
        return Long.parseLong(ConfEngine.meetingNumber);
    }

    public String getMeetingTopic() {
        return ConfEngine.topic;
    }

    public SDKConfContext getSDKConfContext() {
        return new SDKConfContext(ConfEngine.confContext);
    }
}

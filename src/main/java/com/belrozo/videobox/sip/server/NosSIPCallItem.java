package com.belrozo.videobox.sip.server;

import java.io.Serializable;

/**
 * An incoming phone call as pushed to the incoming-call screen: the call, its caller and whether it is an emergency
 * call.
 */
public class NosSIPCallItem implements Serializable {

    private final String callId;
    private final String from;
    private final String fromName;
    private final boolean emergency;

    public NosSIPCallItem(String callId, String from, String fromName, boolean emergency) {
        this.callId = callId;
        this.from = from;
        this.fromName = fromName;
        this.emergency = emergency;
    }

    public String getCallId() {
        return callId;
    }

    public String getFrom() {
        return from;
    }

    public String getFromName() {
        return fromName;
    }

    public boolean isEmergencyCall() {
        return emergency;
    }
}

package com.belrozo.videobox.sip;

/**
 * The registration result of one of this user's lines.
 */
public class SIPLineInfo {

    private final int status;

    public SIPLineInfo(int status) {
        this.status = status;
    }

    /** A {@link SipRegisterState}. */
    public int getStatus() {
        return status;
    }
}

/*
 * Mutable holder for a call peer's URI, name, number type, country code, push call action type and
 * flags, filled field by field through setters because the class has no constructor arguments.
 * Until a setter runs, the two String fields read as null and the four int fields read as 0, even
 * though the string setters are annotated @NonNull.
 */
package com.belrozo.videobox.sip;

import androidx.annotation.NonNull;

public final class CallPeerData {
    private String peerUri;
    private int numberType;
    private String peerName;
    private int countryCode;
    private int pushCallActionType;
    private int flags;

    public final String getPeerUri() {
        return peerUri;
    }

    public final void setPeerUri(@NonNull String peerUri) {
        this.peerUri = peerUri;
    }

    public final int getNumberType() {
        return numberType;
    }

    public final void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public final String getPeerName() {
        return peerName;
    }

    public final void setPeerName(@NonNull String peerName) {
        this.peerName = peerName;
    }

    public final int getCountryCode() {
        return countryCode;
    }

    public final void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public final int getPushCallActionType() {
        return pushCallActionType;
    }

    public final void setPushCallActionType(int pushCallActionType) {
        this.pushCallActionType = pushCallActionType;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    @NonNull
    public final String toString() {
        // The printed label is fixed text and is not taken from the class name. Five of the six
        // fields appear in the output, and flags is left out.
        return "CmmCallPeerDataBean{" +
                "peerUri='" + peerUri + '\'' +
                ", countryCode=" + countryCode +
                ", numberType=" + numberType +
                ", peerName='" + peerName + '\'' +
                ", pushCallActionType=" + pushCallActionType +
                '}';
    }
}

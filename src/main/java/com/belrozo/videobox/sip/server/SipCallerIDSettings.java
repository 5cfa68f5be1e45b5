/*
 * Reads caller-ID settings from a native object identified by a long handle, through native
 * methods that each take that handle. Every getter first checks for a zero handle and then returns
 * a fallback (0, false or null) without calling native code. The current caller ID comes back as
 * serialized bytes, which are parsed into a protobuf message.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PhoneProtos;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.androidlib.util.ZMLog;

public class SipCallerIDSettings {
    private static final String LOG_TAG = "SipCallerIDSettings";

    /**
     * Set only by the constructor; zero means there is no native object to query.
     */
    private long handle;

    public SipCallerIDSettings(long handle) {
        this.handle = handle;
    }

    public final int getMode() {
        return this.handle == 0 ? 0 : getModeImpl(this.handle);
    }

    public final boolean isBlocked() {
        return this.handle == 0 ? false : isBlockedImpl(this.handle);
    }

    public final PhoneProtos.SipCallerIDProto getCurrentCallerID() {
        if (this.handle == 0) {
            return null;
        }
        byte[] data = getCurrentCallerIDImpl(this.handle);
        // A null or empty byte array yields null, so callers get the same null for no data as for
        // a parse failure.
        if (data == null || data.length <= 0) {
            return null;
        }
        try {
            // Throws InvalidProtocolBufferException on malformed bytes; that is caught below,
            // logged, and turned into null.
            return PhoneProtos.SipCallerIDProto.parseFrom(data);
        } catch (InvalidProtocolBufferException ex) {
            ZMLog.e(LOG_TAG, "[getCurrentCallerID]exception");
        }
        return null;
    }

    public final String getCurrentCallFromNumber() {
        return this.handle == 0 ? null : getCurrentCallFromNumberImpl(this.handle);
    }

    private String getCurrentDisplayNumber() {
        return this.handle == 0 ? null : getCurrentDisplayNumberImpl(this.handle);
    }

    public final String getCurrentLineId() {
        return this.handle == 0 ? null : getCurrentLineIdImpl(this.handle);
    }

    /**
     * Each native method receives the handle explicitly and is reached only after the zero check
     * in its wrapper.
     */
    private native int getModeImpl(long handle);

    private native boolean isBlockedImpl(long handle);

    private native byte[] getCurrentCallerIDImpl(long handle);

    private native String getCurrentCallFromNumberImpl(long handle);

    private native String getCurrentDisplayNumberImpl(long handle);

    private native String getCurrentLineIdImpl(long handle);
};

/*
 * Wraps a native handle to read a monitored agent's id, jid, user name and extension number. Each
 * reader returns null when the handle is zero instead of calling native code.
 */
package com.belrozo.videobox.sip.monitor;

public class CmmSIPMonitorAgent {
    /**
     * Zero marks an absent native object. Only the private constructor assigns it.
     */
    private long nativeHandle = 0;

    private CmmSIPMonitorAgent(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /**
     * Private like every member here, so only this class can call it from Java.
     */
    private String getId() {
        if (this.nativeHandle == 0L) {
            return null;
        } else {
            return getIDImpl(this.nativeHandle);
        }
    }

    private String getJid() {
        if (this.nativeHandle == 0L) {
            return null;
        } else {
            return getJidImpl(this.nativeHandle);
        }
    }

    private String getUserName() {
        if (this.nativeHandle == 0L) {
            return null;
        } else {
            return getUserNameImpl(this.nativeHandle);
        }
    }

    private String getExtensionNumber() {
        if (this.nativeHandle == 0L) {
            return null;
        } else {
            return getExtensionNumberImpl(this.nativeHandle);
        }
    }

    private native String getIDImpl(long nativeHandle);
    private native String getJidImpl(long nativeHandle);
    private native String getUserNameImpl(long nativeHandle);
    private native String getExtensionNumberImpl(long nativeHandle);
}

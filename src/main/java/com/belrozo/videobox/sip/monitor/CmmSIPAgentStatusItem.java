/*
 * Wraps a native object handle and reads one agent status record from it: monitor and agent ids,
 * customer name and number, blf status, call begin time and permission. Every reader checks the
 * handle first and calls its native counterpart only when the handle is nonzero.
 */
package com.belrozo.videobox.sip.monitor;

public class CmmSIPAgentStatusItem {
    /**
     * Zero means no native object is attached. Only the constructor sets it, and nothing in this
     * class changes it afterwards.
     */
    private long nativeHandle = 0;

    /**
     * Private, so no other Java class can construct an instance directly.
     */
    private CmmSIPAgentStatusItem(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /**
     * Each reader below uses the same guard: a zero handle returns null, or 0 for numeric values,
     * without entering native code.
     */
    private String getMonitorId() {
        if (this.nativeHandle == 0L) {
            return null;
        } else {
            return getMonitorIDImpl(this.nativeHandle);
        }
    }

    private String getAgentId() {
        if (this.nativeHandle == 0L) {
            return null;
        } else {
            return getAgentIDImpl(this.nativeHandle);
        }
    }

    private String getCustomerName() {
        if (this.nativeHandle == 0L) {
            return null;
        } else {
            return getCustomerNameImpl(this.nativeHandle);
        }
    }

    private String getCustomerNumber() {
        if (this.nativeHandle == 0L) {
            return null;
        } else {
            return getCustomerNumberImpl(this.nativeHandle);
        }
    }

    private int getBlfStatus() {
        if (this.nativeHandle == 0L) {
            return 0;
        } else {
            return getBlfStatusImpl(this.nativeHandle);
        }
    }

    /**
     * Returns 0 for an unset handle. The native method's name is used exactly as declared.
     */
    private long getCallBeginTime() {
        if (this.nativeHandle == 0L) {
            return 0;
        } else {
            return getCallBiginTimeImpl(this.nativeHandle);
        }
    }

    private long getPermission() {
        if (this.nativeHandle == 0L) {
            return 0;
        } else {
            return getPermissionImpl(this.nativeHandle);
        }
    }


    /**
     * Each method takes the handle as an argument rather than reading the field.
     */
    private native String getMonitorIDImpl(long nativeHandle);
    private native String getAgentIDImpl(long nativeHandle);
    private native String getCustomerNameImpl(long nativeHandle);
    private native String getCustomerNumberImpl(long nativeHandle);
    private native int getBlfStatusImpl(long nativeHandle);
    private native long getCallBiginTimeImpl(long nativeHandle);
    private native long getPermissionImpl(long nativeHandle);
}

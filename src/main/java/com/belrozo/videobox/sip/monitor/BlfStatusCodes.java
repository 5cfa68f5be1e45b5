/*
 * Five int constants, 0 through 4. STATUS_0 equals the blf status that CmmSIPAgentStatusItem
 * returns when its handle is unset.
 */
package com.belrozo.videobox.sip.monitor;

public interface BlfStatusCodes {
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
}

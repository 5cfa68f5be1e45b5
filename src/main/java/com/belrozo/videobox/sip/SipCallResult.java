/*
 * Call outcome codes: 0 for success, and 1 to 4 for busy, no answer, declined and failed.
 */
package com.belrozo.videobox.sip;

public interface SipCallResult {
    int SUCCESS = 0;
    int BUSY = 1;
    int NO_ANSWER = 2;
    int DECLINED = 3;
    int FAILED = 4;
}

/*
 * Hold state codes: active 0, held 1, resuming 2.
 */
package com.belrozo.videobox.sip;

public interface SipHoldState {
    int ACTIVE = 0;
    int HELD = 1;
    int RESUMING = 2;
}

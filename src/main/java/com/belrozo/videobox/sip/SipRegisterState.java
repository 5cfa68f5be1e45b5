/*
 * Registration state codes from idle 0 to failed 3, with -1 for unknown.
 */
package com.belrozo.videobox.sip;

public interface SipRegisterState {
    int UNKNOWN = -1;
    int IDLE = 0;
    int REGISTERING = 1;
    int REGISTERED = 2;
    int FAILED = 3;
}

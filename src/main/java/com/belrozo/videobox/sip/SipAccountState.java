/*
 * Account presence codes: offline 0, online 1, and -1 when unknown.
 */
package com.belrozo.videobox.sip;

public interface SipAccountState {
    int UNKNOWN = -1;
    int OFFLINE = 0;
    int ONLINE = 1;
}

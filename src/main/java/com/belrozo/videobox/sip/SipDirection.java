/*
 * Direction codes: inbound is 0 and outbound is 1.
 */
package com.belrozo.videobox.sip;

public interface SipDirection {
    int INBOUND = 0;
    int OUTBOUND = 1;
}

/*
 * Transport codes: UDP 0, TCP 1, TLS 2.
 */
package com.belrozo.videobox.sip;

public interface SipTransport {
    int UDP = 0;
    int TCP = 1;
    int TLS = 2;
}

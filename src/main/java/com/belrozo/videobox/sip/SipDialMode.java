/*
 * Dial mode codes: direct is 0 and proxy is 1.
 */
package com.belrozo.videobox.sip;

public interface SipDialMode {
    int DIRECT = 0;
    int PROXY = 1;
}

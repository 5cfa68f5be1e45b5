/*
 * Call type codes: outgoing is 0 and incoming is 1.
 */
package com.belrozo.videobox.sip;

public interface SipCallType {
    int OUTGOING = 0;
    int INCOMING = 1;
}

/*
 * Call mode codes separating a single call (0) from a conference (1).
 */
package com.belrozo.videobox.sip;

public interface SipCallMode {
    int SINGLE = 0;
    int CONFERENCE = 1;
}

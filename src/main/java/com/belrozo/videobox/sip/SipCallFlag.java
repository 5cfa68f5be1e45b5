/*
 * Call flag constants; only NONE, value 0, is defined here.
 */
package com.belrozo.videobox.sip;

public interface SipCallFlag {
    int NONE = 0;
}

/*
 * Mute state codes: unmuted 0, muted 1, mute pending 2.
 */
package com.belrozo.videobox.sip;

public interface SipMuteState {
    int UNMUTED = 0;
    int MUTED = 1;
    int MUTE_PENDING = 2;
}

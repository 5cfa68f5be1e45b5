/*
 * Media state codes numbered 0 to 4, from idle through ended.
 */
package com.belrozo.videobox.sip;

public interface SipMediaState {
    int IDLE = 0;
    int RINGING = 1;
    int CONNECTING = 2;
    int CONNECTED = 3;
    int ENDED = 4;
}

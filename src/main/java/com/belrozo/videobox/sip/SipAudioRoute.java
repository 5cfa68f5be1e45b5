/*
 * Audio output route codes, with 0 meaning no route is selected.
 */
package com.belrozo.videobox.sip;

public interface SipAudioRoute {
    int NONE = 0;
    int SPEAKER = 1;
    int EARPIECE = 2;
    int BLUETOOTH = 3;
}

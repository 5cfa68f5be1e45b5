/*
 * Recording state codes: stopped 0, recording 1, paused 2.
 */
package com.belrozo.videobox.sip;

public interface SipRecordState {
    int STOPPED = 0;
    int RECORDING = 1;
    int PAUSED = 2;
}

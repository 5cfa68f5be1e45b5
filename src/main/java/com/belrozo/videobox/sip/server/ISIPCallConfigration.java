package com.belrozo.videobox.sip.server;

import com.belrozo.stub.SipEngine;

/**
 * The phone's settings for this user: whether calls, auto answer and recording are on.
 */
public class ISIPCallConfigration {

    public boolean isEnabled() {
        return SipEngine.configEnabled;
    }

    /** Back to the account's defaults: everything off. */
    public void reset() {
        SipEngine.configEnabled = false;
        SipEngine.autoAnswer = false;
        SipEngine.recordingEnabled = false;
    }

    public boolean isAutoAnswerEnabled() {
        return SipEngine.autoAnswer;
    }

    public void clearAutoAnswer() {
        SipEngine.autoAnswer = false;
    }

    public boolean isRecordingEnabled() {
        return SipEngine.recordingEnabled;
    }

    public void clearRecording() {
        SipEngine.recordingEnabled = false;
    }
}

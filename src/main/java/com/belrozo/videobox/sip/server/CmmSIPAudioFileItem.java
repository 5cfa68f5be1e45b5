package com.belrozo.videobox.sip.server;

import com.belrozo.stub.SipEngine;

/**
 * The audio file of a recording or voicemail, by the engine's handle.
 */
public class CmmSIPAudioFileItem {

    private final long nativeHandle;

    public CmmSIPAudioFileItem(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /** The caller's name, or else number. */
    public String getFromName() {
        SipEngine.Recording file = SipEngine.recording(nativeHandle);
        return file == null ? null : file.fromName != null ? file.fromName : file.fromNumber;
    }

    public String getLocalFileName() {
        SipEngine.Recording file = SipEngine.recording(nativeHandle);
        return file == null ? null : file.filePath;
    }
}

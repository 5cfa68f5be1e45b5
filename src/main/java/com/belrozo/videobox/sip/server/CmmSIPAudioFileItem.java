package com.belrozo.videobox.sip.server;

/**
 * The audio file of a recording or voicemail, by the engine's handle.
 */
public class CmmSIPAudioFileItem {

    private final long nativeHandle;

    public CmmSIPAudioFileItem(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }
}

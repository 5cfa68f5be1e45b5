package com.belrozo.videobox.confapp.component.sink.audio;

/**
 * The conference engine's audio events for the meeting screen.
 */
public interface IAudioSink {
    /** The meeting's encryption key for audio is not ready yet. */
    void sinkConfKmsKeyNotReady();

    /** Another app took the audio; result 2: it was given back. */
    void sinkPreemptionAudio(int result);
}

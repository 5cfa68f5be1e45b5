package com.belrozo.videobox.sip.server;

import com.belrozo.stub.SipEngine;

/**
 * The engine's player of recordings and voicemails. Time and length are in seconds.
 */
public class ISIPAudioFilePlayer {

    public boolean play(String path) {
        return SipEngine.player.play(path);
    }

    public boolean pause() {
        return SipEngine.player.pause();
    }

    public boolean seek(int time) {
        return SipEngine.player.seek(time);
    }

    public boolean load(String path) {
        return SipEngine.player.load(path);
    }

    public boolean isOpen() {
        return SipEngine.player.isOpen();
    }

    public boolean isActive() {
        return isPlaying() || isPaused();
    }

    public boolean isPaused() {
        return SipEngine.player.isPaused();
    }

    /** The player plays each file once. */
    public boolean isLooping() {
        return false;
    }

    /** The player only plays. */
    public boolean isRecording() {
        return false;
    }

    /** The player has no mute of its own. */
    public boolean isMuted() {
        return false;
    }

    public boolean isPlaying() {
        return SipEngine.player.isPlaying();
    }

    public int getTime() {
        return SipEngine.player.getTime();
    }

    public long getLength() {
        return SipEngine.player.getLength();
    }

    public String getFilePath() {
        return SipEngine.player.getFilePath();
    }

    public void setListener(ISIPAudioFilePlayerEventSinkListenerUI listener) {
        SipEngine.player.setListener(listener);
    }
}

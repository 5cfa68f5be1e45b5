package com.belrozo.videobox.confapp;

import com.belrozo.stub.ConfEngine;

/**
 * This user's meeting audio over the internet (VoIP), and the loudspeaker.
 */
public class AudioSessionMgr {

    /** Connects (true) or disconnects this user's VoIP audio. */
    public boolean setVoIPConnected(boolean connected) {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        if (me == null) {
            return false;
        }
        me.audioConnected = connected;
        ConfUI.getInstance().onUserStatusChanged(USER_CMD.CMD_AUDIO_TYPE_CHANGED, me.nodeId, 0);
        return true;
    }

    public void setLoudSpeakerStatus(boolean on) {
        ConfEngine.loudspeaker = on;
    }

    public boolean getLoudSpeakerStatus() {
        return ConfEngine.loudspeaker;
    }

    // ---- toolbar widgets

    /** This attendee lets the host and co-hosts unmute them without asking. */
    public boolean canHostCohostUnmuteMeDirectly() {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        return me != null && me.role == ConfEngine.ROLE_ATTENDEE && ConfEngine.hostUnmutesMe;
    }

    /** The account offers the microphone's original sound. */
    public boolean isSupportMicKeepOriInput() {
        return ConfEngine.originalSoundOffered;
    }

    public boolean isMicKeepOriInputEnabled() {
        return ConfEngine.originalSound;
    }

    /** Keeps the microphone's original sound (true), without noise suppression, where the account offers it. */
    public boolean setEnableMicKeepOriInput(boolean enable) {
        if (!ConfEngine.originalSoundOffered) {
            return false;
        }
        ConfEngine.originalSound = enable;
        return true;
    }
}

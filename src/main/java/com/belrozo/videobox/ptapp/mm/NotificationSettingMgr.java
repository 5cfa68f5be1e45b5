package com.belrozo.videobox.ptapp.mm;

import com.belrozo.stub.PTEngine;

/**
 * This user's notification settings: the chat sessions muted.
 */
public class NotificationSettingMgr {

    public boolean isMutedSession(String sessionId) {
        return PTEngine.isMuted(sessionId);
    }

    public void setMuteSession(String sessionId, boolean mute) {
        PTEngine.mute(sessionId, mute);
    }
}

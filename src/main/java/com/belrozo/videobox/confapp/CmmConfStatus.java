package com.belrozo.videobox.confapp;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.common.conf.MyBandwidthLimitInfo;

/**
 * The meeting's status as this user sees it.
 */
public class CmmConfStatus {

    public boolean isMyself(long nodeId) {
        return nodeId != 0 && nodeId == ConfEngine.myNodeId;
    }

    public boolean isConfLocked() {
        return ConfEngine.locked;
    }

    public boolean isAllowParticipantRename() {
        return ConfEngine.allowRename;
    }

    public boolean isAllowRaiseHand() {
        return ConfEngine.allowRaiseHand;
    }

    public int getAttendeeChatPriviledge() {
        return ConfEngine.attendeeChatPrivilege;
    }

    /** The meeting's time limit in minutes; 0 when it has none. */
    public int getMeetingDuration() {
        return 0;
    }

    public boolean hasHostinMeeting() {
        for (ConfEngine.User user : ConfEngine.users()) {
            if (user.role == ConfEngine.ROLE_HOST) {
                return true;
            }
        }
        return false;
    }

    public boolean isHost() {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        return me != null && me.role == ConfEngine.ROLE_HOST;
    }

    public boolean isSameUser(long nodeId1, long nodeId2) {
        return nodeId1 == nodeId2;
    }

    /** This user moderates a breakout room. */
    public boolean isBOModerator() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isBOModerator();
    }

    // ---- toolbar widgets

    public boolean isBandwidthLimitEnabled() {
        return ConfEngine.bandwidthLimit;
    }

    public MyBandwidthLimitInfo getMyBandwidthLimitInfo() {
        return new MyBandwidthLimitInfo(ConfEngine.noSendVideo, ConfEngine.noReceiveVideo);
    }

    /** The bandwidth alert may show (again) in this meeting. */
    public boolean getShowBandwidthLimitAgain() {
        return ConfEngine.showBandwidthLimitAgain;
    }

    public void setShowBandwidthLimitAgain(boolean show) {
        ConfEngine.showBandwidthLimitAgain = show;
    }

    /** Hangs up the call to this user's phone. */
    public boolean hangUp() {
        return ConfEngine.hangUpCallOut();
    }

    /** The number the meeting is calling this user at, null when no call rings. */
    public String getCallOutNumber() {
        return ConfEngine.callOutNumber;
    }

    /** The user is the host of the main meeting. */
    public boolean isMasterConfHost(long nodeId) {
        ConfEngine.User user = ConfEngine.user(nodeId);
        return user != null && user.role == ConfEngine.ROLE_HOST;
    }

    // ---- the "More" sheet

    /** 1 while the host's live transcription is on. */
    public int getLiveTranscriptionStatus() {
        return ConfEngine.transcribing ? 1 : 0;
    }

    /** Cloud recording starts at once here: it is never connecting. */
    public boolean isCMRInConnecting() {
        return false;
    }

    /** This user's audio is by telephone. */
    public boolean isDialIn() {
        return ConfEngine.phoneUsers.contains(ConfEngine.myNodeId);
    }
}

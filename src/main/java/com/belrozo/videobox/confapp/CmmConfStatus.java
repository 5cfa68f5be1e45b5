package com.belrozo.videobox.confapp;

import com.belrozo.stub.ConfEngine;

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
}

package com.belrozo.videobox.confapp;

import com.belrozo.stub.ConfEngine;

/**
 * A user of the meeting, by node id.
 */
public class CmmUser {

    private final long mNodeId;

    public CmmUser(long nodeId) {
        mNodeId = nodeId;
    }

    private int role() {
        ConfEngine.User user = ConfEngine.user(mNodeId);
        return user == null ? -1 : user.role;
    }

    public String getScreenName() {
        ConfEngine.User user = ConfEngine.userOrLeft(mNodeId);
        return user == null ? null : user.name;
    }

    public long getNodeId() {
        return mNodeId;
    }

    /** A media router joined as a user; the engine here has none. */
    public boolean isMMRUser() {
        return false;
    }

    /** In the waiting room. */
    public boolean inSilentMode() {
        ConfEngine.User user = ConfEngine.user(mNodeId);
        return user != null && user.silent;
    }

    public boolean isHost() {
        return role() == ConfEngine.ROLE_HOST;
    }

    public boolean isCoHost() {
        return role() == ConfEngine.ROLE_COHOST;
    }

    public boolean isHostCoHost() {
        return isHost() || isCoHost();
    }

    /** A webinar attendee, who sees no other users. */
    public boolean isViewOnlyUser() {
        ConfEngine.User user = ConfEngine.user(mNodeId);
        return user != null && user.viewOnly;
    }

    /** The engine here gives each user one id for the meeting and its attendee list. */
    public long getAttendeeID() {
        return mNodeId;
    }

    /** A user who joined by phone alone can't be co-host; the engine here has none. */
    public boolean canActAsCoHost() {
        return ConfEngine.user(mNodeId) != null;
    }

    /** A user who may never be host, as a room system; the engine here has none. */
    public boolean isNoHostUser() {
        return false;
    }

    public boolean getRaiseHandState() {
        ConfEngine.User user = ConfEngine.user(mNodeId);
        return user != null && user.handRaised;
    }

    public ConfAppProtos.CmmAudioStatus getAudioStatusObj() {
        ConfEngine.User user = ConfEngine.user(mNodeId);
        return user == null ? null : ConfAppProtos.CmmAudioStatus.newBuilder().setAudiotype(user.audioConnected ? 0 : 2)
                .setIsMuted(!user.audioOn).build();
    }

    public CmmVideoStatus getVideoStatusObj() {
        ConfEngine.User user = ConfEngine.user(mNodeId);
        boolean on = user != null && user.videoOn;
        return new CmmVideoStatus(true, on, on, 0, 0, 0, 0, 0);
    }

    /** In a breakout room. */
    public boolean isInBOMeeting() {
        return ConfEngine.boRoomOf(mNodeId, true) != null;
    }

    /** A host or co-host in a breakout room, who moderates it. */
    public boolean isBOModerator() {
        return (isHost() || isCoHost()) && isInBOMeeting();
    }

    /** The user's id across meetings, kept for a user who left. */
    public String getUserGUID() {
        ConfEngine.User user = ConfEngine.userOrLeft(mNodeId);
        return user == null ? null : user.jid;
    }

    /** A user who joined by phone alone; the engine here has none. */
    public boolean isPureCallInUser() {
        return false;
    }

    /** A room system that joined by H.323; the engine here has none. */
    public boolean isH323User() {
        return false;
    }

    /** The user's small picture; the engine here keeps no pictures. */
    public String getSmallPicPath() {
        return null;
    }

    /** This user started the meeting's recording. */
    public boolean isRecording() {
        return ConfEngine.recording && ConfEngine.recorder == mNodeId;
    }

    /** A webinar attendee who was let talk. */
    public boolean isViewOnlyUserCanTalk() {
        ConfEngine.User user = ConfEngine.user(mNodeId);
        return user != null && user.viewOnly && user.canTalk;
    }
}

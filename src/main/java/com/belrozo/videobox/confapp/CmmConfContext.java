package com.belrozo.videobox.confapp;

import com.belrozo.stub.ConfEngine;

/**
 * The meeting this user is in.
 */
public class CmmConfContext {

    /** This user waits in the waiting room. */
    public boolean inSilentMode() {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        return me != null && me.silent;
    }

    public long getConfNumber() {
        return Long.parseLong(ConfEngine.meetingNumber);
    }

    public String getMeetingTopic() {
        return ConfEngine.topic;
    }

    public SDKConfContext getSDKConfContext() {
        return new SDKConfContext(ConfEngine.confContext);
    }

    /** This user started the meeting, or holds its host key. */
    public boolean getOrginalHost() {
        return ConfEngine.originalHost;
    }

    public String getMeetingId() {
        return ConfEngine.meetingNumber;
    }

    public com.belrozo.videobox.ptapp.MeetingInfoProtos.MeetingInfoProto getMeetingItem() {
        return com.belrozo.videobox.ptapp.MeetingInfoProtos.MeetingInfoProto.newBuilder().setTopic(ConfEngine.topic)
                .setJoinMeetingUrl("https://localhost/j/" + ConfEngine.meetingNumber).build();
    }

    /** How the meeting was launched: 5 and 6 are a fail-over to another server, which the engine here never does. */
    public int getLaunchReason() {
        return 0;
    }

    /** The engine here holds no free-meeting limits. */
    public String getUpgradeUrl() {
        return "";
    }

    public boolean canUpgradeThisFreeMeeting() {
        return false;
    }

    public String getRawMeetingPassword() {
        return ConfEngine.password;
    }

    public boolean isExternalMeeting() {
        return !ConfEngine.originalHost;
    }

    public boolean isInternalMeeting() {
        return ConfEngine.originalHost;
    }

    public boolean isWebinar() {
        return ConfEngine.webinar;
    }

}

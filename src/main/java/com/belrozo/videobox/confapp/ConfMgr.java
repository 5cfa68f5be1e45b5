package com.belrozo.videobox.confapp;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

/**
 * The conference engine's entry: the meeting's users, status, context and sessions. Each object it hands out reads
 * the engine's state when asked; outside a meeting there are none.
 */
public class ConfMgr {

    private static ConfMgr instance;

    private ConfMgr() {
    }

    public static synchronized ConfMgr getInstance() {
        if (instance == null) {
            instance = new ConfMgr();
        }
        return instance;
    }

    public CmmUser getMyself() {
        return getUserById(ConfEngine.myNodeId);
    }

    public CmmUser getUserById(long nodeId) {
        return ConfEngine.user(nodeId) == null ? null : new CmmUser(nodeId);
    }

    public CmmUserList getUserList() {
        return ConfEngine.inMeeting ? new CmmUserList() : null;
    }

    public CmmConfStatus getConfStatusObj() {
        return ConfEngine.inMeeting ? new CmmConfStatus() : null;
    }

    public CmmConfContext getConfContext() {
        return ConfEngine.inMeeting ? new CmmConfContext() : null;
    }

    public ZoomQAComponent getQAComponent() {
        return ConfEngine.inMeeting ? new ZoomQAComponent() : null;
    }

    public VideoSessionMgr getVideoObj() {
        return ConfEngine.inMeeting ? new VideoSessionMgr() : null;
    }

    /** This user leaves the meeting. */
    public void leaveConference() {
        ConfEngine.endMeeting();
    }

    /** A webinar attendee's meeting: the other users are not shown. */
    public boolean isViewOnlyMeeting() {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        return me != null && me.viewOnly;
    }
}

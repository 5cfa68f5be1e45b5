/*
 * Wraps one engine user for the Q&A screens, and each getter reads that user's field on every
 * call.
 */
package com.belrozo.videobox.confapp.qa;

import com.belrozo.stub.ConfEngine;

/**
 * A user of the Q&A channel.
 */
public class ZoomQABuddy {

    private final ConfEngine.User mUser;

    ZoomQABuddy(ConfEngine.User user) {
        mUser = user;
    }

    /** 0: attendee. */
    public int getRole() {
        return mUser.role;
    }

    public long getNodeID() {
        return mUser.nodeId;
    }

    public String getJID() {
        return mUser.jid;
    }
}

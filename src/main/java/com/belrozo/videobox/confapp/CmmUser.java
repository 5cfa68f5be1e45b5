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
        ConfEngine.User user = ConfEngine.user(mNodeId);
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
}

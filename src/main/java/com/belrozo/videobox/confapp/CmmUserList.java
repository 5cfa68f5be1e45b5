package com.belrozo.videobox.confapp;

import com.belrozo.stub.ConfEngine;

import java.util.List;

/**
 * The meeting's users when the list was asked for.
 */
public class CmmUserList {

    private final List<ConfEngine.User> mUsers = ConfEngine.users();

    public int getUserCount() {
        return mUsers.size();
    }

    public CmmUser getUserAt(int index) {
        return index < 0 || index >= mUsers.size() ? null : new CmmUser(mUsers.get(index).nodeId);
    }

    public int getSilentModeUserCount() {
        int count = 0;
        for (ConfEngine.User user : mUsers) {
            if (user.silent) {
                count++;
            }
        }
        return count;
    }

    /** The users who left the meeting. */
    public List<CmmUser> getLeftUsers() {
        List<CmmUser> left = new java.util.ArrayList<>();
        for (Long nodeId : ConfEngine.leftUsers.keySet()) {
            left.add(new CmmUser(nodeId));
        }
        return left;
    }

    /** The user, if this id is of one who left the meeting and is not back in this list. */
    public CmmUser getLeftUserById(long nodeId) {
        for (ConfEngine.User user : mUsers) {
            if (user.nodeId == nodeId) {
                return null;
            }
        }
        return ConfEngine.leftUsers.containsKey(nodeId) ? new CmmUser(nodeId) : null;
    }
}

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
}

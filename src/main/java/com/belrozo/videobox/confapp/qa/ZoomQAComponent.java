package com.belrozo.videobox.confapp.qa;

import com.belrozo.stub.ConfEngine;

import java.util.List;

/**
 * The webinar's Q&A channel: the attendees who are present through it.
 */
public class ZoomQAComponent {

    private final List<ConfEngine.User> mBuddies = ConfEngine.attendees();

    public int getBuddyCount() {
        return mBuddies.size();
    }

    public ZoomQABuddy getBuddyAt(int index) {
        return index < 0 || index >= mBuddies.size() ? null : new ZoomQABuddy(mBuddies.get(index));
    }

    public ZoomQABuddy getBuddyByID(String jid) {
        for (ConfEngine.User user : mBuddies) {
            if (user.jid.equals(jid)) {
                return new ZoomQABuddy(user);
            }
        }
        return null;
    }

    public ZoomQABuddy getBuddyByNodeID(long nodeId) {
        for (ConfEngine.User user : mBuddies) {
            if (user.nodeId == nodeId) {
                return new ZoomQABuddy(user);
            }
        }
        return null;
    }

    public long getUserNodeIDByJID(String jid) {
        ZoomQABuddy buddy = getBuddyByID(jid);
        return buddy == null ? 0 : buddy.getNodeID();
    }
}

package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;

import com.belrozo.stub.ConfEngine;

/**
 * The meeting's share as this user sees it: who shares, and whether the sharer lets the viewers annotate.
 */
public class ShareSessionMgr {

    /** Share status: nobody shares, this user shares, another user shares. */
    public static final int SHARE_STATUS_NONE = 0, SHARE_STATUS_SENDING = 2, SHARE_STATUS_VIEWING = 3;

    public int getShareStatus() {
        long sharer = getActiveUserID();
        if (sharer == 0) {
            return SHARE_STATUS_NONE;
        }
        return sharer == ConfEngine.myNodeId ? SHARE_STATUS_SENDING : SHARE_STATUS_VIEWING;
    }

    /** The sharing user's node id; 0 when nobody shares. */
    public long getActiveUserID() {
        for (ConfEngine.User user : ConfEngine.users()) {
            if (user.sharing) {
                return user.nodeId;
            }
        }
        return 0;
    }

    public boolean senderSupportAnnotation(long userId) {
        ConfEngine.User user = ConfEngine.user(userId);
        return user != null && user.sharing && !ConfEngine.annotationOff.contains(userId);
    }

    /** This user lets the viewers of the share annotate, or not. */
    public void setSenderSupportAnnotation(boolean support) {
        ConfEngine.setShareAnnotation(ConfEngine.myNodeId, support);
    }

    /** The user of this node id starts (true) or stops sharing. */
    public void setSharing(long nodeId, boolean on) {
        ConfEngine.setSharing(nodeId, on);
    }

    /** The frame this user's share shows the others now. */
    public void sendShareFrame(Bitmap frame) {
        ConfEngine.sendShareFrame(frame);
    }
}

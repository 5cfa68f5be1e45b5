package com.belrozo.videobox.util;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * What the meeting does with this user's answers to its questions at join.
 */
public class VideoPrivacyUtil {

    /** The user turns a question down; with leave, they leave the meeting, the reason reported as theirs when byUser. */
    public static void handleCancel(boolean leave, boolean byUser) {
        if (leave) {
            ConfMgr.getInstance().notifyConfLeaveReason("1", byUser);
            VideoBoxApplication.getNonNullInstance().stopConfService();
        }
    }
}

package com.belrozo.videobox.conference.helper;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * The meeting in progress as the meeting screens show it, and leaving it.
 */
public class ConfLeaveHelper {

    public static String getMeetingTopic() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null ? "" : context.getMeetingTopic();
    }

    public static String getMeetingNumber() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null ? "" : String.valueOf(context.getConfNumber());
    }

    /** Leaves the meeting, which stops the conference service and closes the meeting screen. */
    public static void leaveConference(ConfActivity activity) {
        ConfMgr.getInstance().leaveConference();
        VideoBoxApplication.getNonNullInstance().stopConfService();
        activity.finish();
    }
}

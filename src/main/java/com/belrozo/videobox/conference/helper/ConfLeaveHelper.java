package com.belrozo.videobox.conference.helper;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.bo.BOUtil;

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

    /** The engine reports why a meeting ended as a LeaveReason code. */
    public static int getLeaveReason(int reason) {
        return reason;
    }

    /** The breakout rooms are open. */
    public static boolean isInMoreMode() {
        return BOUtil.getBOControlStatus() == 2;
    }

    /** This user runs the breakout rooms. */
    public static boolean isBOCreator() {
        return BOUtil.isInBOController();
    }

    public static boolean isViewOnlyHost() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.isHost() && myself.isViewOnlyUser();
    }

}

package com.belrozo.videobox.meeting.leave;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.view.panel.LeaveBtnAction;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;

/**
 * Leaving or ending the meeting from the leave panels, and who may take over as host.
 */
public class LeaveHelper {

    private static final String TAG = "LeaveHelper";

    /** Another user of the meeting, out of the waiting room, who may be host. */
    public static boolean isHostCandidate(CmmUser user) {
        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        return status != null && !status.isMyself(user.getNodeId()) && !user.inSilentMode() && !user.isViewOnlyUser()
                && !user.isNoHostUser() && !user.isMMRUser() && !user.isPureCallInUser();
    }

    /** A leave by the host, who passes the host to another user first. */
    public static boolean needsHostAssign(LeaveBtnAction action) {
        return (action == LeaveBtnAction.NORMAL_LEAVE_MEETING_BTN || action == LeaveBtnAction.NORMAL_LEAVE_WITH_CALL_BTN
                || action == LeaveBtnAction.BO_LEAVE_MEETING_BTN) && ConfLeaveHelper.needAssignHostBeforeLeave();
    }

    public static void leaveMeeting(ZMActivity activity) {
        ZMLog.i(TAG, "leaveMeeting");
        ConfMgr.getInstance().leaveConference();
        close(activity);
    }

    /** Leaves the meeting; the phone call that brought the user in is the engine's, which keeps none. */
    public static void leaveWithCall(ZMActivity activity) {
        leaveMeeting(activity);
    }

    /** Ends the meeting for everyone. */
    public static void endMeeting(ZMActivity activity) {
        ZMLog.i(TAG, "endMeeting");
        ConfMgr.getInstance().endConference();
        close(activity);
    }

    private static void close(ZMActivity activity) {
        VideoBoxApplication.getNonNullInstance().stopConfService();
        activity.finish();
    }
}

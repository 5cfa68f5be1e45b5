package com.belrozo.videobox.confapp.meeting.confhelper;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.view.panel.LeaveBtnAction;

import us.zoom.androidlib.util.ZMLog;

/**
 * The meeting screen's breakout rooms: going into the room this user is asked into, now or later, and leaving a
 * room, or the meeting from a room (the meeting screen closes when the meeting ends for this user).
 */
public class BOComponent {

    private static final String TAG = "BOComponent";

    private boolean mPendingBOStartRequest;

    public void joinBO(String bid) {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        if (boMgr != null && boMgr.joinBO(bid)) {
            mPendingBOStartRequest = false;
        }
        ZMLog.i(TAG, "joinBO %s pending=%b", bid, mPendingBOStartRequest);
    }

    /** The request to join stays open, for later. */
    public void pendingBOStartRequest() {
        mPendingBOStartRequest = true;
    }

    public void selectBOLeaveType(LeaveBtnAction action) {
        if (action == LeaveBtnAction.BO_LEAVE_BO_BTN) {
            BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
            if (boMgr != null) {
                boMgr.leaveBO();
            }
            return;
        }
        if (action == LeaveBtnAction.BO_END_MEETING_BTN) {
            ConfMgr.getInstance().endConference();
        } else if (action == LeaveBtnAction.BO_LEAVE_MEETING_BTN) {
            ConfMgr.getInstance().leaveConference();
        } else {
            return;
        }
        VideoBoxApplication.getNonNullInstance().stopConfService();
    }
}

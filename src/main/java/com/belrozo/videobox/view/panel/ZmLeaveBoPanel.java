/*
 * Breakout-room leave menu with buttons to leave the room, leave the meeting or end the meeting.
 * refreshView shows the room-leave and end buttons according to BOUtil state. Ending takes two
 * taps: the first swaps the normal panel for a confirmation panel, and the second sends the end
 * action. Every action goes to ZmAssignHostMgr as a LeaveBtnAction, with the hosting ConfActivity.
 */
package com.belrozo.videobox.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ZmAssignHostMgr;
import com.belrozo.videobox.confapp.bo.BOUtil;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

public class ZmLeaveBoPanel extends ZmLeaveBasePanel implements View.OnClickListener {
    private Button endMeetingButton;
    private Button leaveBoButton;
    private View normalEndPanel;
    private View confirmEndPanel;

    public ZmLeaveBoPanel(Context context) {
        this(context, null);
    }

    public ZmLeaveBoPanel(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZmLeaveBoPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This is called from the base constructor. The four fields keep their values because they are
     * declared without initializers. The leave-meeting and confirm buttons are kept only as
     * locals.
     */
    @Override
    protected final void initViews(Context context) {
        Button btnConfirmEndMeeting;
        Button btnLeaveMeeting;
        View view = View.inflate(context, R.layout.zm_bo_leave_menu, this);
        this.leaveBoButton = view.findViewById(R.id.btnLeaveBO);
        btnLeaveMeeting = view.findViewById(R.id.btnLeaveMeeting);
        this.endMeetingButton = view.findViewById(R.id.btnEndMeeting);
        this.normalEndPanel = view.findViewById(R.id.panelNormalEndBO);
        this.confirmEndPanel = view.findViewById(R.id.panelConfirmEndMeeting);
        btnConfirmEndMeeting = view.findViewById(R.id.btnConfirmEndMeeting);
        if (this.leaveBoButton != null) {
            this.leaveBoButton.setOnClickListener(this);
        }
        if (btnConfirmEndMeeting != null) {
            btnConfirmEndMeeting.setOnClickListener(this);
        }
        if (btnLeaveMeeting != null) {
            btnLeaveMeeting.setOnClickListener(this);
        }
        if (this.endMeetingButton != null) {
            this.endMeetingButton.setOnClickListener(this);
        }
        refreshView();
    }

    /**
     * The end button is shown only inside the BO controller. The leave-BO button needs the user to
     * be in a BO meeting and also either inside the controller or with back-to-main-session
     * enabled. For example, a BO member who is not in the controller and has that option off does
     * not see it.
     */
    @Override
    public final void refreshView() {
        if (BOUtil.isInBOController()) {
            if (this.endMeetingButton != null) {
                this.endMeetingButton.setVisibility(View.VISIBLE);
            }
        } else if (this.endMeetingButton != null) {
            this.endMeetingButton.setVisibility(View.GONE);
        }
        if (!BOUtil.isInBOMeeting() || (!BOUtil.isInBOController() && !BOUtil.isBackToMainSessionEnabled())) {
            if (this.leaveBoButton != null) {
                this.leaveBoButton.setVisibility(View.GONE);
            }
        } else if (this.leaveBoButton != null) {
            this.leaveBoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clicks do nothing unless the context is a ZMActivity. The end-meeting button only switches
     * to the confirmation panel, and the end action is sent from btnConfirmEndMeeting.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (getContext() instanceof ZMActivity) {
            if (viewId == R.id.btnLeaveBO) {
                leaveMeeting(LeaveBtnAction.BO_LEAVE_BO_BTN);
            } else if (viewId == R.id.btnLeaveMeeting) {
                leaveMeeting(LeaveBtnAction.BO_LEAVE_MEETING_BTN);
            } else if (viewId == R.id.btnEndMeeting) {
                if (!(this.normalEndPanel == null || this.confirmEndPanel == null)) {
                    this.normalEndPanel.setVisibility(View.GONE);
                    this.confirmEndPanel.setVisibility(View.VISIBLE);
                }
            } else if (viewId == R.id.btnConfirmEndMeeting) {
                leaveMeeting(LeaveBtnAction.BO_END_MEETING_BTN);
            }
        }
    }

    /**
     * This performs the same panel swap as the end-meeting branch of onClick, and only when both
     * panels exist.
     */
    private void showConfirmEndPanel() {
        if (!(this.normalEndPanel == null || this.confirmEndPanel == null)) {
            this.normalEndPanel.setVisibility(View.GONE);
            this.confirmEndPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The context is cast to ConfActivity and the chosen action goes to ZmAssignHostMgr, which
     * carries out the leave or end.
     */
    private void leaveMeeting(LeaveBtnAction action) {
        ConfActivity activity = (ConfActivity) getContext();
        if (activity != null) {
            ZmAssignHostMgr.getInstance().leaveMeetingWithBtnAction(activity, action);
        }
    }
}

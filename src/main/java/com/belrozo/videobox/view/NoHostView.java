/*
 * Shows the meeting number and topic with a leave button, which opens an embedded leave/cancel
 * panel instead of leaving at once. Construction inflates the layout, points the button at this
 * view's own onClick and fills the meeting info once. updateMeetingInfo can be called later to
 * refresh it.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.view.panel.LeaveMeetingAction;
import com.belrozo.videobox.view.panel.LeaveMeetingType;
import com.belrozo.videobox.view.panel.ZmLeaveCancelPanel;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * 无主持人时显示的视图,显示会议号、会议主题和离开按钮
 */
public class NoHostView extends LinearLayout implements View.OnClickListener {

    /**
     * 离开
     */
    private View leaveButton = null;

    /**
     * 会议号
     */
    private TextView meetingNumberText = null;

    /**
     * 会议主题
     */
    private TextView meetingTopicText = null;

    /**
     * 标题栏
     */
    private View titleBar = null;

    private ZmLeaveCancelPanel leavePanel;

    public NoHostView(Context context) {
        super(context);
        initViews();
    }

    public NoHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The lookups must follow the inflate. updateMeetingInfo runs last because it writes into the
     * text views found here.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.zm_no_host_view, this);
        leavePanel = findViewById(R.id.zmOnHoldLeaveCancelPanel);
        leaveButton = findViewById(R.id.btnLeave);
        meetingNumberText = findViewById(R.id.txtMeetingNumber);
        meetingTopicText = findViewById(R.id.txtMeetingTopic);
        titleBar = findViewById(R.id.vTitleBar);
        leaveButton.setOnClickListener(this);
        updateMeetingInfo();
    }

    /**
     * 设置标题栏的padding
     */
    public final void setTitleBarPadding(int left, int top, int right, int bottom) {
        titleBar.setPadding(left, top, right, bottom);
    }

    /**
     * 显示会议的标题和号码
     */
    public final void updateMeetingInfo() {
        // In the layout editor preview nothing is filled in, so the texts keep their layout
        // values.
        if (isInEditMode()) {
            return;
        }

        Context context = getContext();
        // Only a ZMActivity context lets the helper fill in the number. Any other context,
        // including a wrapper around an activity, gets an empty number.
        if (context instanceof ZMActivity) {
            ConfLeaveHelper.setMeetingNumberText((ZMActivity) context, meetingNumberText, false);
        } else {
            meetingNumberText.setText("");
        }
        meetingTopicText.setText(ConfLeaveHelper.getMeetingTopic());
    }

    @Override
    public void onClick(View v) {
        // Only the leave button is registered with this listener, and the id check keeps any other
        // view from triggering a leave.
        if (v.getId() == R.id.btnLeave) {
            leaveMeeting();
        }
    }

    private void leaveMeeting() {
        // Does nothing if the layout has no panel with that id. Otherwise the panel is asked to
        // confirm a normal-meeting leave.
        if (leavePanel != null) {
            leavePanel.showCancelPanel(new LeaveMeetingAction(LeaveMeetingType.NORMAL_MEETING_LEAVE));
        }
    }

}

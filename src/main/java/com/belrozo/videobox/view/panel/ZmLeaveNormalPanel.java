/*
 * Builds the meeting's leave menu as a vertical column of two buttons, end and leave, and sends a
 * tap on either to the assign-host manager as a leave button action. The end button is kept in a
 * field so refreshView can show it only while ConfLeaveHelper.canAssignHost() is true and hide it
 * otherwise.
 */
package com.belrozo.videobox.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belrozo.videobox.confapp.ZmAssignHostMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * leave menu of the meeting: end the meeting (host only) or leave it.
 */
public class ZmLeaveNormalPanel extends ZmLeaveBasePanel implements View.OnClickListener {
    private Button endMeetingButton;

    public ZmLeaveNormalPanel(Context context) {
        this(context, null);
    }

    public ZmLeaveNormalPanel(Context context, AttributeSet attrs) {
        // -1 is passed on as the default style to the three-argument constructor, which all three
        // constructors reach.
        this(context, attrs, -1);
    }

    public ZmLeaveNormalPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        endMeetingButton = addButton(layout, R.id.btnEndMeeting, R.string.zm_btn_end_meeting);
        addButton(layout, R.id.btnLeaveMeeting, R.string.zm_btn_leave_meeting);
        addView(layout);
        // Runs only after both buttons exist, since refreshView reads endMeetingButton and would
        // fail on null if called earlier.
        refreshView();
    }

    private Button addButton(LinearLayout layout, int id, int text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(this);
        layout.addView(button);
        return button;
    }

    @Override
    public void refreshView() {
        endMeetingButton.setVisibility(ConfLeaveHelper.canAssignHost() ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored unless the panel sits in a ZMActivity, the type the manager takes; a
        // tap on any button but the end one counts as leave.
        if (getContext() instanceof ZMActivity) {
            ZmAssignHostMgr.getInstance().leaveMeetingWithBtnAction((ZMActivity) getContext(),
                    v.getId() == R.id.btnEndMeeting ? LeaveBtnAction.NORMAL_END_MEETING_BTN : LeaveBtnAction.NORMAL_LEAVE_MEETING_BTN);
        }
    }
}

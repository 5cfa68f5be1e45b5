/*
 * Title bar with a cancel button for the leave-meeting flow, paired with LeaveMeetingTipFragment.
 * Showing the bar registers it with ZMConfComponentMgr as the current cancel panel and opens the
 * tip fragment for the given action. Hiding it clears that registration. If the tip is open,
 * hiding also dismisses the tip, logs a tracking event and declines the new incoming call through
 * ZmAssignHostMgr.
 */
package com.belrozo.videobox.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.common.LeaveConfAction;
import com.belrozo.videobox.confapp.ZmAssignHostMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.tracking.ConfEventTracker;
import com.belrozo.videobox.view.LeaveMeetingTipFragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

public class ZmLeaveCancelPanel extends RelativeLayout implements View.OnClickListener {
    public ZmLeaveCancelPanel(Context context) {
        this(context, null);
    }

    public ZmLeaveCancelPanel(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZmLeaveCancelPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.zm_leave_meeting_title, this);
        findViewById(R.id.btnCancelLeaveMeeting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancelLeaveMeeting) {
            hideCancelPanel();
        }
    }

    /**
     * The tip fragment opens only when the context is a ZMActivity. The panel is registered and
     * made visible either way.
     */
    public final void showCancelPanel(LeaveMeetingAction action) {
        ZMConfComponentMgr.getInstance().setCurrentShowZmLeaveCancelPanel(this);
        setVisibility(View.VISIBLE);
        Context context = getContext();
        if (context instanceof ZMActivity) {
            LeaveMeetingTipFragment.show((((ZMActivity) context).getSupportFragmentManager()), action);
        }
    }

    /**
     * Tracking and declining the call happen only when the tip fragment is actually showing, so
     * hiding an already-closed tip just clears the registration and the panel's visibility.
     */
    public final void hideCancelPanel() {
        ZMConfComponentMgr.getInstance().setCurrentShowZmLeaveCancelPanel(null);
        setVisibility(View.GONE);
        Context context = getContext();
        if (context instanceof ZMActivity) {
            ZMActivity activity = (ZMActivity) context;
            FragmentManager fm = activity.getSupportFragmentManager();
            if (LeaveMeetingTipFragment.isShowing(fm)) {
                LeaveMeetingTipFragment.dismissTip(fm);
                ConfEventTracker.getInstance().trackEvent(LeaveConfAction.LOG_MEETING.ordinal(), 47);
                ZmAssignHostMgr.getInstance().declineNewIncomingCall(activity);
            }
        }
    }
}

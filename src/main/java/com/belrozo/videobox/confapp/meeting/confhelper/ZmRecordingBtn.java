/*
 * Shows a recording indicator that follows the recording state pushed through the shared
 * ZmFloatPanelLifeMgr. Construction inside a ConfActivity inflates the layout and registers a
 * status listener and a lifecycle listener with that manager. Each refreshPanelRecording callback
 * is deferred through the activity's event task manager to refreshPanel, which sets visibility,
 * click handling, the blink animation and the accessibility text. A click may open
 * RecordControlFragment, and activity destruction clears the stored activity so later callbacks
 * and clicks return early.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.component.sink.common.ZmFloatPanelLifeMgr;
import com.belrozo.videobox.fragment.RecordControlFragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.videomeetings.R;

public class ZmRecordingBtn extends LinearLayout implements View.OnClickListener {
    private String TAG = "RecordingBtn";
    private ConfActivity mConfActivity;
    private ImageView mRecordingIcon;
    private ZmFloatPanelLifeMgr.ZmConfFlexBoxStatusListener mConfFlexBoxStatusListener;
    private ZmFloatPanelLifeMgr.ZmFloatPanelLifeCycle mFloatPanelLifeCycleListener;

    private int mAnimation = R.anim.zm_red_dot_shark_anim;

    public ZmRecordingBtn(Context context) {
        super(context);
        initView();
    }

    public ZmRecordingBtn(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public ZmRecordingBtn(Context context, AttributeSet attrs,
                          int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        Context context = getContext();
        ZMActivity activity = context instanceof ZMActivity ? (ZMActivity) context : null;
        // Outside a ConfActivity nothing is inflated or registered and mConfActivity stays null, so
        // every later method returns early.
        if (!(activity instanceof ConfActivity)) {
            return;
        }
        mConfActivity = (ConfActivity) activity;
        inflate(getContext(), R.layout.zm_button_recording, this);
        mRecordingIcon = findViewById(R.id.imgRecordAnim);
        // Starts hidden; refreshPanel is the only code here that can show it again.
        setVisibility(GONE);
        if (mConfFlexBoxStatusListener == null) {
            mConfFlexBoxStatusListener = new ZmFloatPanelLifeMgr.ZmConfFlexBoxStatusListener() {
                @Override
                public void refreshPanelRecording(boolean curUserRecording, boolean otherPersonRecording, boolean isInDrivingMode, boolean cmrInConnecting, boolean cmrPaused) {
                    sinkRefreshPanel(curUserRecording, otherPersonRecording, isInDrivingMode, cmrInConnecting, cmrPaused);
                }

            };
        }
        // This listener's callback is the only path to refreshPanel; ZmStartRecordingPanel
        // computes the same five flags and hands them to this manager.
        ZmFloatPanelLifeMgr.getmInstance().addConfViewStatusListener(mConfFlexBoxStatusListener);
        if (mFloatPanelLifeCycleListener == null) {
            mFloatPanelLifeCycleListener = new ZmFloatPanelLifeMgr.ZmFloatPanelLifeCycle() {
                @Override
                public void onActivityDestroy() {
                    onDestroy();
                }
            };
        }
        ZmFloatPanelLifeMgr.getmInstance().addConfViewLifeListener(mFloatPanelLifeCycleListener);
    }

    private void onClickPanelCurUserRecording() {
        if (mConfActivity == null) {
            return;
        }
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return;
        }
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        if (context == null) {
            return;
        }
        // Example: when auto recording forbids a manual stop, a click does nothing while recording
        // runs, but once recording is paused the control fragment opens.
        if (context.isAutoCMRForbidManualStop() && !recordMgr.isCMRPaused()) {
            return;
        }
        RecordControlFragment.show(mConfActivity.getSupportFragmentManager());
    }

    /**
     * Current-user recording takes precedence over the others flag, and within it connecting beats
     * paused beats running. Example: curUserRecording true, cmrInConnecting true and
     * isInDriverMode false give a visible, non-clickable button whose animation is left as it was.
     */
    private void refreshPanel(boolean curUserRecording, boolean othersRecording, boolean isInDriverMode, boolean cmrInConnecting, boolean cmrPaused) {
        if (mConfActivity == null) {
            return;
        }
        if (curUserRecording) {
            setVisibility(isInDriverMode ? GONE : VISIBLE);
            if (cmrInConnecting) {
                setOnClickListener(null);
                setContentDescription(mConfActivity.getString(R.string.zm_record_status_preparing) + mConfActivity.getString(R.string.zm_lbl_recording));
                return;
            }
            // Clicks are enabled only for the current user's own recording, and only after it has
            // left the connecting state.
            setOnClickListener(this);
            if (cmrPaused) {
                stopRecordAnim();
                setContentDescription(mConfActivity.getString(R.string.zm_record_status_paused));
                return;
            }
            startRecordAnim();
            setContentDescription(mConfActivity.getString(R.string.zm_record_status_recording));
        } else {
            stopRecordAnim();
            setOnClickListener(null);
            // A recording by someone else shows a static, non-clickable indicator, which is hidden
            // in driving mode.
            setVisibility(othersRecording && !isInDriverMode ? VISIBLE : GONE);
            setContentDescription(mConfActivity.getString(R.string.zm_record_status_recording));
        }
    }

    private void sinkRefreshPanel(boolean curUserRecording, boolean othersRecording, boolean isInDriverMode, boolean cmrInConnecting, boolean cmrPaused) {
        if (mConfActivity == null) {
            return;
        }
        // Defers the view update to the activity's event task manager under the key "refreshPanel"
        // instead of changing views inside the manager callback; the captured flags keep their
        // values from the time of the call.
        mConfActivity.getNonNullEventTaskManagerOrThrowException().pushLater("refreshPanel", new EventAction() {
            @Override
            public void run(IUIElement receiver) {
                refreshPanel(curUserRecording, othersRecording, isInDriverMode, cmrInConnecting, cmrPaused);
            }
        });
    }

    private void startRecordAnim() {
        // A new Animation is loaded on every call, so each refresh in the running state restarts
        // the blink.
        Animation animation = AnimationUtils.loadAnimation(mConfActivity, mAnimation);
        if (mRecordingIcon != null) {
            mRecordingIcon.startAnimation(animation);
        }
    }

    private void stopRecordAnim() {
        if (mRecordingIcon != null) {
            mRecordingIcon.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        onClickPanelCurUserRecording();
    }

    /**
     * With mConfActivity cleared, refreshPanel, sinkRefreshPanel and click handling all return
     * early from here on.
     */
    private void onDestroy() {
        mConfFlexBoxStatusListener = null;
        mFloatPanelLifeCycleListener = null;
        mConfActivity = null;
    }
}

/*
 * Shows an audio-watermark indicator only while the conference has the audio watermark enabled and
 * the activity is not in drive mode. When created inside a ConfActivity, the view hides itself and
 * registers a status listener and a lifecycle listener with the shared float-panel manager.
 * Toolbar refreshes, drive-mode switches, scene changes and scene drops each queue a deferred
 * re-check through the activity's event task manager. Dragging a video scene hides the view at
 * once. The destroy callback clears the activity and listener references, so any re-check still
 * queued returns without effect.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.component.sink.common.ZmFloatPanelLifeMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ZmAudioWaterMarkBtn extends AppCompatImageView {

    /**
     * Set only when the view's context is a ConfActivity. Cleared by onDestroy, which turns any
     * queued refresh into a no-op.
     */
    private ConfActivity mConfActivity;
    private ZmFloatPanelLifeMgr.ZmConfFlexBoxStatusListener mConfFlexBoxStatusListener;

    private ZmFloatPanelLifeMgr.ZmFloatPanelLifeCycle mFloatPanelLifeCycleListener;

    public ZmAudioWaterMarkBtn(Context context) {
        super(context);
        initView();
    }

    public ZmAudioWaterMarkBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZmAudioWaterMarkBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Outside ConfActivity no listeners are registered and the view keeps its default
        // visibility.
        ZMActivity activity = getContext() instanceof ZMActivity ? (ZMActivity) getContext() : null;
        if (!(activity instanceof ConfActivity)) {
            return;
        }
        mConfActivity = (ConfActivity) activity;

        // Starts hidden until the first refresh decides whether the indicator should show.
        setVisibility(GONE);

        if (mConfFlexBoxStatusListener == null) {
            mConfFlexBoxStatusListener = new ZmFloatPanelLifeMgr.ZmConfFlexBoxStatusListener() {
                @Override
                public void refreshToolBar(boolean inDriverMode) {
                    refreshAudioWatermark();
                }

                @Override
                public void onSwitchToOrOutDriverMode(boolean toMode) {
                    refreshAudioWatermark();
                }

                @Override
                public void onVideoSceneChanged(boolean isThumbScale) {
                    refreshAudioWatermark();
                }

                @Override
                public void onDropVideoScene(boolean isFullScene) {
                    refreshAudioWatermark();
                }

                @Override
                public void onDraggingVideoScene(boolean isFullScene) {
                    // Hides immediately instead of queueing a refresh. A later drop or
                    // scene-change event runs refreshAudioWatermark again and can restore the
                    // view.
                    hideAudioWatermark();
                }

            };
        }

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

    /**
     * Visibility is decided when the queued action runs, not when the event arrives, so it reads
     * the watermark and drive-mode state current at that moment.
     */
    private void refreshAudioWatermark() {
        if (mConfActivity == null) {
            return;
        }
        mConfActivity.getNonNullEventTaskManagerOrThrowException()
                .pushLater("refreshAudioWatermark", new EventAction() {
                    @Override
                    public void run(IUIElement receiver) {
                        // Checked again inside the action because onDestroy may have cleared the
                        // field between queueing and running.
                        if (mConfActivity == null) {
                            return;
                        }

                        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
                        // Without a conference context the visibility is left unchanged.
                        // Otherwise, for example, watermark enabled with drive mode off gives
                        // VISIBLE, and watermark enabled with drive mode on gives GONE.
                        if (confContext != null) {
                            boolean isAudioWatermarkEnabled = confContext.isAudioWatermarkEnabled();
                            boolean isInDriverMode = mConfActivity.isInDriveMode();
                            setVisibility(isAudioWatermarkEnabled && !isInDriverMode ? VISIBLE : GONE);
                        }
                    }
                });
    }

    private void hideAudioWatermark() {
        setVisibility(GONE);
    }

    private void onDestroy() {
        mConfActivity = null;
        mConfFlexBoxStatusListener = null;
        mFloatPanelLifeCycleListener = null;
    }
}

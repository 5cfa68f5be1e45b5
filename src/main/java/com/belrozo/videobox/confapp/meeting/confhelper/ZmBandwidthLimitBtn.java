/*
 * Shows a bandwidth-limit indicator while the conference status reports limiting enabled, and
 * raises an alert saying which video directions are disabled. When built inside a ConfActivity,
 * the view hides itself and registers with the shared float-panel manager. Its status listener
 * re-checks the limit when the conference becomes ready and dismisses the alert on a drive-mode
 * switch. Its lifecycle listener forwards stop, pause, resume and destroy. Resume adds a ConfUI
 * listener that re-checks on status event 152, and pause, stop and destroy remove it. Alerts are
 * posted through the activity's event task manager and are skipped once the meeting is leaving or
 * has ended.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.common.conf.MyBandwidthLimitInfo;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.component.sink.common.ZmFloatPanelLifeMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class ZmBandwidthLimitBtn extends AppCompatImageView {
    /**
     * Log tag for the pause and resume traces.
     */
    private String TAG = "BandwidthLimit";

    private ConfActivity mConfActivity;
    private ConfUI.IConfUIListener mConfUIListener;
    /**
     * Only one alert dialog exists at a time. While it is held, later requests only reshow it, so
     * its title and message stay those of the request that built it.
     */
    private ZMAlertDialog videoLimitDlg;
    private ZmFloatPanelLifeMgr.ZmConfFlexBoxStatusListener mConfFlexBoxStatusListener;

    private ZmFloatPanelLifeMgr.ZmFloatPanelLifeCycle mFloatPanelLifeCycleListener;

    public ZmBandwidthLimitBtn(Context context) {
        super(context);
        initView();
    }

    public ZmBandwidthLimitBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZmBandwidthLimitBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Outside ConfActivity nothing is registered and the button never appears.
        ZMActivity activity = getContext() instanceof ZMActivity ? (ZMActivity) getContext() : null;
        if (!(activity instanceof ConfActivity)) {
            return;
        }
        mConfActivity = (ConfActivity) activity;

        // Hidden until BandwidthLimitStatusChanged finds the limit enabled.
        setVisibility(GONE);

        if (mConfFlexBoxStatusListener == null) {
            mConfFlexBoxStatusListener = new ZmFloatPanelLifeMgr.ZmConfFlexBoxStatusListener() {
                @Override
                public void onConfReady() {
                    BandwidthLimitStatusChanged();
                }

                @Override
                public void onSwitchToOrOutDriverMode(boolean toMode) {
                    // Dropping the dialog after dismissing it means the next alert is built fresh,
                    // with the title and message of that request.
                    if (null != videoLimitDlg && videoLimitDlg.isShowing()) {
                        videoLimitDlg.dismiss();
                        videoLimitDlg = null;
                    }
                }
            };
        }

        ZmFloatPanelLifeMgr.getmInstance().addConfViewStatusListener(mConfFlexBoxStatusListener);

        if (mFloatPanelLifeCycleListener == null) {
            mFloatPanelLifeCycleListener = new ZmFloatPanelLifeMgr.ZmFloatPanelLifeCycle() {
                @Override
                public void onActivityStop() {
                    onStop();
                }

                @Override
                public void onActivityPause() {
                    onPause();
                }

                @Override
                public void onActivityResume() {
                    onResume();
                }

                @Override
                public void onActivityDestroy() {
                    onDestroy();
                }
            };
        }

        ZmFloatPanelLifeMgr.getmInstance().addConfViewLifeListener(mFloatPanelLifeCycleListener);
    }

    /**
     * Visibility follows isBandwidthLimitEnabled. An alert is raised only while
     * getShowBandwidthLimitAgain is true, and that flag is then set to false, so repeated status
     * events do not raise it again unless the flag is set back to true.
     */
    private void BandwidthLimitStatusChanged() {
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        // With no status object, visibility is left as it was.
        if (confStatusObj != null) {
            if (confStatusObj.isBandwidthLimitEnabled()) {
                setVisibility(VISIBLE);

                MyBandwidthLimitInfo myBandwidthLimitInfo = confStatusObj.getMyBandwidthLimitInfo();
                if (confStatusObj.getShowBandwidthLimitAgain()) {
                    // The combined case must be tested first, because when both flags are true the
                    // single-direction branches below would also match. For example, send and
                    // receive both disabled gives the combined message, while only send disabled
                    // gives the send message.
                    if (myBandwidthLimitInfo.isDisableSendVideo() && myBandwidthLimitInfo.isDisableReceiveVideo()) {
                        showVideoLimitDialog(R.string.zm_alert_bandwidth_send_receive_video_disabled_title_82445, R.string.zm_alert_bandwidth_send_receive_video_disabled_msg_82445);
                        confStatusObj.setShowBandwidthLimitAgain(false);
                        return;
                    }

                    if (myBandwidthLimitInfo.isDisableSendVideo()) {
                        showVideoLimitDialog(R.string.zm_alert_bandwidth_send_video_disabled_title_82445, R.string.zm_alert_bandwidth_send_video_disabled_msg_82445);
                        confStatusObj.setShowBandwidthLimitAgain(false);
                        return;
                    }

                    // When neither direction is disabled, no alert appears and the show-again flag
                    // stays true, so a later status event can still raise one.
                    if (myBandwidthLimitInfo.isDisableReceiveVideo()) {
                        showVideoLimitDialog(R.string.zm_alert_bandwidth_receive_video_disabled_title_82445, R.string.zm_alert_bandwidth_receive_video_disabled_msg_82445);
                        confStatusObj.setShowBandwidthLimitAgain(false);
                        return;
                    }
                }
            } else {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Title and message are string resource ids. The dialog is built or shown later, inside a
     * named deferred action, rather than in this call.
     */
    private void showVideoLimitDialog(final int title, final int message) {
        if (mConfActivity == null) {
            return;
        }
        mConfActivity.getNonNullEventTaskManagerOrThrowException()
                .pushLater("disableVideo", new EventAction("disableVideo") {

                    @Override
                    public void run(IUIElement receiver) {
                        // If the view was destroyed or the meeting is leaving or over, nothing is
                        // shown. The action is not retried, since the caller has already cleared
                        // the show-again flag.
                        if (mConfActivity == null || ConfLeaveHelper.isLeavingConference() || ConfLeaveHelper.isConferenceEnded()) {
                            return;
                        }

                        if (videoLimitDlg == null) {
                            // The dialog is not cancelable and the OK button has no click
                            // listener, so pressing OK just closes it.
                            ZMAlertDialog.Builder alertDlgBuilder = new ZMAlertDialog.Builder(mConfActivity)
                                    .setMessage(message)
                                    .setTitle(title)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.zm_btn_ok, null);
                            videoLimitDlg = alertDlgBuilder.create();
                            videoLimitDlg.show();
                        } else {
                            // Reuses the held dialog. Its text is not updated to this request's
                            // title and message.
                            if (!videoLimitDlg.isShowing()) {
                                videoLimitDlg.show();
                            }
                        }
                    }
                });
    }

    private void onPause() {
        ZMLog.d(TAG, "onActivityPause");

        // Stops status events while paused. The listener object is kept, so onResume re-adds the
        // same instance.
        ConfUI.getInstance().removeListener(mConfUIListener);
    }

    private void onResume() {
        ZMLog.d(TAG, "onActivityResume");
        // Created on the first resume only. Later resumes register the same instance again.
        if (mConfUIListener == null) {
            mConfUIListener = new ConfUI.SimpleConfUIListener() {
                @Override
                public boolean onConfStatusChanged2(int event, long data) {
                    switch (event) {
                        // bandwidth limit status event
                        case 152: {
                            BandwidthLimitStatusChanged();
                            break;
                        }
                    }
                    // Every event is answered with true; events other than 152 do nothing else.
                    return true;
                }
            };
        }
        ConfUI.getInstance().addListener(mConfUIListener);
    }

    private void onStop() {
        // Same removal as on pause, for a stop that is not preceded by a pause callback.
        ConfUI.getInstance().removeListener(mConfUIListener);
    }

    private void onDestroy() {
        ConfUI.getInstance().removeListener(mConfUIListener);
        // Clearing the activity makes any queued alert action return without showing a dialog.
        mConfActivity = null;
        mConfFlexBoxStatusListener = null;
        mFloatPanelLifeCycleListener = null;
    }
}

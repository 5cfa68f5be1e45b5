/*
 * Drives a short banner that names who started recording, and keeps the shared recording state up
 * to date for other views. While the activity is resumed, a ConfUI listener sends recording status
 * changes to startRecording. That method fills in and shows the banner and, unless the retained
 * fragment says a timer is already pending, posts one that hides the banner after
 * PerformanceConfig.bannerDuration. Refreshes come from that timer, from ConfUI user events, or
 * from the driving-mode and video-scene callbacks of ZmFloatPanelLifeMgr. Each ends in
 * refreshPanelRecording, which reads RecordMgr and the conference status, broadcasts five flags
 * through the manager, hides this panel and updates a shown MoreBottomSheetFragment.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.common.PerformanceConfig;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.component.sink.common.ZmFloatPanelLifeMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;
import com.belrozo.videobox.dialog.RecordingReminderDialog;
import com.belrozo.videobox.view.MoreBottomSheetFragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class ZmStartRecordingPanel extends LinearLayout {
    private String TAG = "ZmStartRecordingPanel";
    private ConfActivity mConfActivity;
    private ZmFloatPanelLifeMgr.ZmConfFlexBoxStatusListener mConfFlexBoxStatusListener;
    private ZmFloatPanelLifeMgr.ZmFloatPanelLifeCycle mFloatPanelLifeCycleListener;
    private ConfUI.IConfUIListener mConfUIListener;
    /**
     * Bound to the looper of the constructing thread; it holds only the banner-hide timer, which
     * onDestroy cancels.
     */
    private Handler mHandler = new Handler();
    private TextView mTvStartingRecord;
    /**
     * Created on the first reminder and reused afterwards; switching to the silent view dismisses
     * it if it is showing.
     */
    private RecordingReminderDialog mReminderRecordingTip;
    /**
     * Looked up in the activity's whole layout rather than in this panel, so it may be null; only
     * its visibility is read, when the banner timer fires.
     */
    private ZmRecordingBtn mZmRecordingBtn;

    public ZmStartRecordingPanel(Context context) {
        super(context);
        initView();
    }

    public ZmStartRecordingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZmStartRecordingPanel(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        Context context = getContext();
        ZMActivity activity = context instanceof ZMActivity ? (ZMActivity) context : null;
        // With no ConfActivity nothing is inflated or registered, and every guarded method returns
        // early.
        if (!(activity instanceof ConfActivity)) {
            return;
        }
        mConfActivity = (ConfActivity) activity;
        inflate(getContext(), R.layout.zm_panel_startingrecord, this);
        mTvStartingRecord = findViewById(R.id.txtStartingRecord);
        mZmRecordingBtn = mConfActivity.findViewById(R.id.panelRecordBtn);
        // Hidden until startRecording shows it.
        setVisibility(GONE);
        // Driving-mode and video-scene changes only queue a refresh; the silent view closes a
        // reminder dialog that is showing.
        if (mConfFlexBoxStatusListener == null) {
            mConfFlexBoxStatusListener = new ZmFloatPanelLifeMgr.ZmConfFlexBoxStatusListener() {

                @Override
                public void onSwitchToOrOutDriverMode(boolean isSwitched) {
                    sinkRefreshPanelRecording();
                }

                @Override
                public void onVideoSceneChanged(boolean gleViewCanShowing) {
                    sinkRefreshPanelRecording();
                }

                @Override
                public void onDropVideoScene(boolean showVideo) {
                    sinkRefreshPanelRecording();
                }

                @Override
                public void switchViewToSilentView() {
                    if (mReminderRecordingTip != null && mReminderRecordingTip.isDialogShowing()) {
                        mReminderRecordingTip.dismiss();
                    }
                }
            };
        }
        ZmFloatPanelLifeMgr.getmInstance().addConfViewStatusListener(mConfFlexBoxStatusListener);
        if (mFloatPanelLifeCycleListener == null) {
            // Ties the ConfUI listener to the activity lifecycle: it is added on resume and
            // removed on pause, stop and destroy.
            mFloatPanelLifeCycleListener = new ZmFloatPanelLifeMgr.ZmFloatPanelLifeCycle() {
                @Override
                public void onActivityResume() {
                    onResume();
                }

                @Override
                public void onActivityStop() {
                    onStop();
                }

                @Override
                public void onActivityPause() {
                    onPause();
                }

                @Override
                public void onActivityDestroy() {
                    onDestroy();
                }
            };
        }
        ZmFloatPanelLifeMgr.getmInstance().addConfViewLifeListener(mFloatPanelLifeCycleListener);
    }

    private void sinkRefreshPanelRecording() {
        if (mConfActivity == null) {
            return;
        }
        mConfActivity.getNonNullEventTaskManagerOrThrowException().pushLater("sinkRefreshPanelRecording", new EventAction("sinkRefreshPanelRecording") {
            @Override
            public void run(IUIElement receiver) {
                refreshPanelRecording();
            }
        });
    }

    private void onPause() {
        ConfUI.getInstance().removeListener(mConfUIListener);
    }

    private void onResume() {
        // Built once and kept, so the object added on each resume is the same one that pause, stop
        // and destroy remove.
        if (mConfUIListener == null) {
            mConfUIListener = new ConfUI.SimpleConfUIListener() {
                @Override
                public boolean onConfStatusChanged2(int event, long data) {
                    switch (event) {
                        case 45: // CMR start timed out
                            sinkCMRStartTimeOut();
                            break;
                        case 79: // recording status changed
                            sinkConfRecordStatus();
                            break;
                        case 80: // recording reminder
                            sinkReminderRecording();
                            break;
                    }
                    return true;
                }

                @Override
                public boolean onUserStatusChanged(int status, long userId, int value) {
                    // Statuses 28 and 29 refresh only when they concern this user; 1, 44 and 51
                    // refresh unconditionally; all other statuses are ignored.
                    switch (status) {
                        case 28:
                        case 29:
                            sinkViewOnlyTalkChange(userId);
                            break;
                        case 1:
                        case 44:
                        case 51:
                            sinkRefreshPanelRecording();
                            break;
                    }
                    return true;
                }
            };
        }
        ConfUI.getInstance().addListener(mConfUIListener);
        // Refreshing on resume picks up recording changes that arrived while the listener was
        // removed.
        sinkRefreshPanelRecording();
    }

    private void sinkCMRStartTimeOut() {
        if (mConfActivity == null) {
            return;
        }
        mConfActivity.getNonNullEventTaskManagerOrThrowException().push("handleCMRStartTimeOut", new EventAction("handleCMRStartTimeOut") {
            @Override
            public void run(IUIElement receiver) {
                showCMRTimeOutMessage();
            }
        });
    }

    private void showCMRTimeOutMessage() {
        if (mConfActivity == null) {
            return;
        }
        // The OK handler adds nothing beyond the dialog's own button behaviour;
        // setCancelable(true) together with setCanceledOnTouchOutside(false) lets back cancel the
        // dialog but not a tap outside it.
        ZMAlertDialog dialog = new ZMAlertDialog.Builder(mConfActivity).setTitle(R.string.zm_record_msg_start_cmr_timeout).setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void sinkReminderRecording() {
        ZMLog.i(TAG, "sinkReminderRecording");
        if (mConfActivity == null) {
            return;
        }
        mConfActivity.getNonNullEventTaskManagerOrThrowException().pushLater("reminderRecordingTip", new EventAction("reminderRecordingTip") {
            @Override
            public void run(IUIElement receiver) {
                // Checked again inside the action, because onDestroy may clear the activity
                // between queueing and running.
                if (mConfActivity == null) {
                    return;
                }
                // The reminder shows only when neither the recording reminder nor the recording
                // notice is disabled; either setting alone suppresses it.
                boolean reminder = false;
                if (ConfLeaveHelper.isRecordingReminderDisabled()) {
                    reminder = false;
                } else if (ConfLeaveHelper.isRecordingNoticeDisabled()) {
                    reminder = false;
                } else {
                    reminder = true;
                }
                if (reminder) {
                    // Because the instance is reused, a reminder event that arrives while the
                    // dialog is already showing does nothing, so dialogs never stack.
                    if (mReminderRecordingTip == null) {
                        mReminderRecordingTip = RecordingReminderDialog.newInstance();
                        mReminderRecordingTip.show(mConfActivity.getSupportFragmentManager(), RecordingReminderDialog.class.getName());
                    } else {
                        if (!mReminderRecordingTip.isDialogShowing()) {
                            mReminderRecordingTip.show(mConfActivity.getSupportFragmentManager(), RecordingReminderDialog.class.getName());
                        }
                    }
                }
            }
        });
    }

    private void sinkViewOnlyTalkChange(long userId) {
        if (mConfActivity == null) {
            return;
        }
        mConfActivity.getNonNullEventTaskManagerOrThrowException().pushLater("sinkViewOnlyTalkChange", new EventAction("sinkViewOnlyTalkChange") {
            @Override
            public void run(IUIElement receiver) {
                onViewOnlyTalkChange(userId);
            }
        });
    }

    /**
     * Refreshes only when isSameUser matches the event's user id against this user's node id; with
     * no self user or no conference status, nothing happens.
     */
    private void onViewOnlyTalkChange(long userId) {
        CmmUser my = ConfMgr.getInstance().getMyself();
        if (my == null) {
            return;
        }
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus != null) {
            if (confStatus.isSameUser(my.getNodeId(), userId)) {
                refreshPanelRecording();
            }
        }
    }

    private void onStop() {
        ConfUI.getInstance().removeListener(mConfUIListener);
    }

    private void onDestroy() {
        // Cancels a pending banner-hide timer so it cannot run after destroy; clearing
        // mConfActivity makes queued actions and later events return early.
        mHandler.removeCallbacksAndMessages(null);
        ConfUI.getInstance().removeListener(mConfUIListener);
        mConfFlexBoxStatusListener = null;
        mFloatPanelLifeCycleListener = null;
        mConfActivity = null;
    }

    private void startRecording() {
        if (mConfActivity == null) {
            return;
        }
        // Takes the screen name of the first user, in list order, whose isRecording is true.
        // Example: A not recording, B recording and C recording yield B.
        String starting = null;
        CmmUser user;
        CmmUserList userList = ConfMgr.getInstance().getUserList();
        if (userList == null) {
            sinkRefreshPanelRecording();
            return;
        } else {
            for (int i = 0; i < userList.getUserCount(); i++) {
                user = userList.getUserAt(i);
                if (user != null && user.isRecording()) {
                    starting = user.getScreenName();
                    break;
                }
            }
        }
        // With no recording user, or an empty name, no banner is shown and a refresh is queued
        // instead.
        if (ZmStringUtils.isEmptyOrNull(starting)) {
            sinkRefreshPanelRecording();
            return;
        }
        // In a view-only meeting without permission to show the notice, the panel becomes
        // INVISIBLE and keeps its space, but the timer logic below still runs.
        if (ConfMgr.getInstance().isViewOnlyMeeting() && !ConfLeaveHelper.canShowRecordingNoticeInViewOnly()) {
            setVisibility(INVISIBLE);
        } else {
            starting = mConfActivity.getString(R.string.zm_lbl_starting_record, starting);
            if (mTvStartingRecord != null) {
                mTvStartingRecord.setText(starting);
            }
            setVisibility(VISIBLE);
        }

        // The retained fragment's flag marks a banner timer as already pending, and
        // refreshPanelRecording clears it once nothing is being recorded. While the flag is set,
        // this call only queues a refresh, and because that refresh ends by hiding the panel, the
        // banner just shown goes away when it runs. Without a retained fragment, a timer is posted
        // every time.
        ConfActivity.RetainedFragment fragmentByTag = mConfActivity.getRetainedFragment();
        if (fragmentByTag != null) {
            boolean isTimerRunning = fragmentByTag.isStartRecordingShown();
            if (isTimerRunning) {
                sinkRefreshPanelRecording();
                return;
            }
            fragmentByTag.setStartRecordingShown(true);
        }

        // After bannerDuration, and only if the activity is still active, the banner is hidden and
        // a refresh is queued; if the recording button is visible, the toolbar is hidden at once
        // through a zero delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mConfActivity != null && mConfActivity.isActive()) {
                    ZmStartRecordingPanel.this.setVisibility(INVISIBLE);
                    sinkRefreshPanelRecording();
                    if (mZmRecordingBtn != null && mZmRecordingBtn.getVisibility() == VISIBLE) {
                        mConfActivity.hideToolbarDelayed(0);
                    }
                }
            }
        }, PerformanceConfig.bannerDuration);
    }

    /**
     * Runs directly in the ConfUI callback, not through the event task manager. An inactive
     * activity, driving mode, a disabled notice or a missing RecordMgr drop the event without a
     * refresh. Otherwise an unrecorded meeting queues a refresh and a recorded one goes to
     * startRecording.
     */
    private void sinkConfRecordStatus() {
        if (mConfActivity == null) {
            return;
        }
        if (!mConfActivity.isActive()) {
            return;
        }
        if (mConfActivity.isInDriveMode()) {
            return;
        }
        if (ConfLeaveHelper.isRecordingNoticeDisabled()) {
            return;
        }
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return;
        }
        if (!recordMgr.theMeetingisBeingRecording()) {
            sinkRefreshPanelRecording();
            return;
        } else {
            startRecording();
        }
    }

    private void refreshPanelRecording() {
        if (mConfActivity == null) {
            return;
        }
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return;
        }
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return;
        }
        // theMeetingisBeingRecording supplies the others flag and also decides the retained-flag
        // reset below; isRecordingInProgress supplies the current-user flag.
        boolean othersRecording = recordMgr.theMeetingisBeingRecording();
        boolean iRecording = recordMgr.isRecordingInProgress();
        boolean isInDriverMode = mConfActivity.isInDriveMode();
        boolean cmrInConnecting = confStatus.isCMRInConnecting();
        boolean cmrPaused = recordMgr.isCMRPaused();
        // ZmRecordingBtn's listener takes these same five flags in this same order.
        ZmFloatPanelLifeMgr.getmInstance().refreshPanelRecording(iRecording, othersRecording, isInDriverMode, cmrInConnecting, cmrPaused);
        // Resetting the flag when nothing is being recorded lets the next recording start show a
        // new banner and timer.
        if (!othersRecording) {
            ConfActivity.RetainedFragment fragmentByTag = mConfActivity.getRetainedFragment();
            if (fragmentByTag != null) {
                fragmentByTag.setStartRecordingShown(false);
            }
        }
        // Every refresh hides this panel, so the banner stays visible only between startRecording
        // and the next refresh.
        this.setVisibility(INVISIBLE);
        FragmentManager fm = mConfActivity.getSupportFragmentManager();
        // Gives the bottom sheet, if shown, the current user's recording state and driving mode.
        MoreBottomSheetFragment.updateRecordStatusIfShowing(fm, iRecording, isInDriverMode);
    }

}

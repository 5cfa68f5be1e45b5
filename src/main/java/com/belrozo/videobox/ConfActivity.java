/*
 * Hosts the meeting in progress and answers the meeting engine's callbacks with dialogs. onCreate
 * continues only when the Mainboard reports the SDK meeting app created. It then registers four
 * listeners with the ConfUI and SDKMeetingEventSinkUI singletons, and onDestroy removes them: one
 * closes the screen when the meeting is left, one asks this user questions while joining or
 * recording, one shows in-meeting dialogs, and one follows whether this user may talk. The
 * screen's lifecycle is relayed to ZmFloatPanelLifeMgr for the toolbar widgets. Static entry
 * points start an instant meeting and invite chat contacts into it.
 */
package com.belrozo.videobox;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfDataHelper;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.component.sink.common.ZmFloatPanelLifeMgr;
import com.belrozo.videobox.confapp.SDKMeetingEventSinkUI;
import com.belrozo.videobox.confapp.USER_CMD;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.bo.BOController;
import com.belrozo.videobox.confapp.meeting.confhelper.BOComponent;
import com.belrozo.videobox.confapp.param.ZMConfRequestConstant;
import com.belrozo.videobox.dialog.AllowTalkDialog;
import com.belrozo.videobox.dialog.AutoCallingDialog;
import com.belrozo.videobox.dialog.BoJoinRequestDialog;
import com.belrozo.videobox.dialog.CannotUnmuteDialog;
import com.belrozo.videobox.dialog.CmrFullStorageDialog;
import com.belrozo.videobox.dialog.NamePasswordDialog;
import com.belrozo.videobox.dialog.UnmuteRequestDialog;
import com.belrozo.videobox.dialog.NoticeChoiceDomainDialog;
import com.belrozo.videobox.dialog.PreviewVideoDialog;
import com.belrozo.videobox.dialog.RealNameDialog;
import com.belrozo.videobox.dialog.SelectPersonalLinkDialog;
import com.belrozo.videobox.dialog.StartRecordingDisclaimerDialog;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.sdk.DialOutStatus;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;

import java.util.Collections;
import java.util.List;

/**
 * The screen of the meeting in progress: closes when there is none, or when the meeting ends.
 */
public class ConfActivity extends ZMActivity {

    /**
     * Finishes the screen only when the status is CONF_STATUS_LEFT, and returns true for every
     * status, whether it acted on it or not.
     */
    private final ConfUI.SimpleConfUIListener confListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long data) {
            if (status == ConfMgr.CONF_STATUS_LEFT) {
                finish();
            }
            return true;
        }
    };

    // the engine's questions to this user as they join or record
    private final ConfUI.SimpleConfUIListener questionsListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long data) {
            // Returns true only for the three statuses it answers with a dialog. Any other status,
            // for example CONF_STATUS_CALL_OUT, reaches default and gets false.
            switch (status) {
                case ConfMgr.CONF_STATUS_VIDEO_PRIVACY:
                    PreviewVideoDialog.show(ConfActivity.this);
                    return true;
                case ConfMgr.CONF_STATUS_REAL_NAME:
                    RealNameDialog.showDialog(ConfActivity.this);
                    return true;
                case ConfMgr.CONF_STATUS_RECORDING_DISCLAIMER:
                    StartRecordingDisclaimerDialog.showDialog(ConfActivity.this, null);
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean onJoinConf_ConfirmMultiVanityURLs() {
            SelectPersonalLinkDialog.showDialog(getSupportFragmentManager());
            return true;
        }

        @Override
        public void onJoinConfSignInDomain(String url, boolean skippable, String domain, String otherDomain) {
            NoticeChoiceDomainDialog.show(getSupportFragmentManager(), NoticeChoiceDomainDialog.class.getName(), url,
                    skippable, domain, otherDomain);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mainboard mainboard = Mainboard.getMainboard();
        // Without a Mainboard, or before the SDK meeting app exists, there is no meeting to show.
        // The screen then finishes before any listener is registered.
        if (mainboard == null || !mainboard.isSDKConfAppCreated()) {
            finish();
            return;
        }
        // dialogsListener and talkListener are declared further down the class. They are instance
        // fields, though, so they are already built by construction time, before onCreate runs.
        ConfUI.getInstance().addListener(confListener);
        ConfUI.getInstance().addListener(dialogsListener);
        SDKMeetingEventSinkUI.getInstance().addListener(talkListener);
        ConfUI.getInstance().addListener(questionsListener);
    }

    @Override
    protected void onDestroy() {
        ConfUI.getInstance().removeListener(confListener);
        ConfUI.getInstance().removeListener(dialogsListener);
        SDKMeetingEventSinkUI.getInstance().removeListener(talkListener);
        // The widgets hear of the destruction before the listeners are gone and before
        // super.onDestroy runs.
        ZmFloatPanelLifeMgr.getmInstance().onActivityDestroy();
        ConfUI.getInstance().removeListener(questionsListener);
        super.onDestroy();
    }

    // ---- toolbar widgets: ZmFloatPanelLifeMgr relays this screen's life to them

    @Override
    protected void onResume() {
        super.onResume();
        // On the way up, the widgets hear of the resume after the activity has resumed. In onPause
        // and onStop they hear of the pause or stop before super runs.
        ZmFloatPanelLifeMgr.getmInstance().onActivityResume();
    }

    @Override
    protected void onPause() {
        ZmFloatPanelLifeMgr.getmInstance().onActivityPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        ZmFloatPanelLifeMgr.getmInstance().onActivityStop();
        super.onStop();
    }

    /** This screen has no driving-mode scene. */
    public boolean isInDriveMode() {
        // Always false, whatever the meeting's state.
        return false;
    }

    // ---- in-meeting dialogs, shown on the engine's events

    private final BOComponent mBOComponent = new BOComponent();

    private final ConfUI.SimpleConfUIListener dialogsListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onUserStatusChanged(int status, long userId, int data) {
            CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
            // The unmute request shows only when the host's ask names this user. With no status
            // object, no dialog is shown, and true is returned either way.
            if (status == USER_CMD.CMD_AUDIO_HOST_ASK_UNMUTE && confStatus != null && confStatus.isMyself(userId)
                    && canShowDialogs()) {
                UnmuteRequestDialog.showDialog(ConfActivity.this);
            }
            return true;
        }

        @Override
        public boolean onConfStatusChanged2(int status, long data) {
            // While the screen is finishing or its state is saved, this returns false before
            // looking at the status. Otherwise it returns true, even for statuses it does nothing
            // with.
            if (!canShowDialogs()) {
                return false;
            } else if (status == ConfMgr.CONF_STATUS_CALL_OUT) {
                // For a call-out status, data carries the dial-out status, narrowed to int here.
                onCallOutStatusChanged((int) data);
            } else if (status == ConfMgr.CONF_STATUS_CMR_STORAGE_FULL) {
                new CmrFullStorageDialog().show(getSupportFragmentManager(), CmrFullStorageDialog.class.getName());
            } else if (status == ConfMgr.CONF_STATUS_BO_JOIN_REQUEST) {
                // BOController turns the event's data into the id of the breakout meeting that the
                // request is about.
                BoJoinRequestDialog.showDialog(getSupportFragmentManager(), BOController.getInstance().getBOMeetingId(data));
            }
            return true;
        }

        @Override
        public void onJoinConfConfirmMeetingInfo(boolean needPassword, boolean needName, boolean needRegister) {
            if (canShowDialogs()) {
                // needName maps to the screen-name field and needPassword to the password field.
                // No password error is flagged on this first ask.
                showNamePasswordDialog(needName, needPassword, false);
            }
        }

        @Override
        public void onJoinConfConfirmPasswordValidateResult(boolean success, boolean isLocked) {
            if (!success && canShowDialogs()) {
                // A rejected password reopens the dialog with only the password field and its
                // error flag set. A successful check shows nothing.
                showNamePasswordDialog(false, true, true);
            }
        }
    };

    private final SDKMeetingEventSinkUI.SimpleSDKMeetingEventSinkUIListener talkListener =
            new SDKMeetingEventSinkUI.SimpleSDKMeetingEventSinkUIListener() {
        @Override
        public void onAttendeeCanTalkStatusChanged(long userID, boolean isSelfAction, boolean isCTAllowed) {
            CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
            // Stops early when this user made the change, when the change concerns another user,
            // when there is no status object, or when no dialog may be committed now.
            if (isSelfAction || confStatus == null || !confStatus.isMyself(userID) || !canShowDialogs()) {
                return;
            }
            // When talking is allowed, AllowTalkDialog shows; when it is revoked, the same dialog
            // is dismissed.
            if (isCTAllowed) {
                AllowTalkDialog.show(getSupportFragmentManager());
            } else {
                AllowTalkDialog.dismissDialog(getSupportFragmentManager());
            }
        }
    };

    private boolean canShowDialogs() {
        // A DialogFragment show commits a fragment transaction, and a commit after the state is
        // saved throws IllegalStateException. The isFinishing check keeps a closing screen from
        // opening dialogs.
        return !isFinishing() && !getSupportFragmentManager().isStateSaved();
    }

    public BOComponent getmBOComponent() {
        return mBOComponent;
    }

    private void onCallOutStatusChanged(int status) {
        ConfDataHelper dataHelper = ConfMgr.getInstance().getConfDataHelper();
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        // On CALLING with a status object, this sets the data helper's flag and shows the number
        // being dialled. Any other status dismisses the dialog only while that flag is set. For
        // example, CALLING then another status shows the dialog and then dismisses it.
        if (status == DialOutStatus.DIALOUT_STATUS_CALLING && confStatus != null) {
            dataHelper.setmIsNeedHandleCallOutStatusChangedInMeeting(true);
            AutoCallingDialog.show(this, confStatus.getCallOutNumber());
        } else if (dataHelper.ismIsNeedHandleCallOutStatusChangedInMeeting()) {
            AutoCallingDialog.dismissDialog(getSupportFragmentManager());
        }
    }

    private void showNamePasswordDialog(boolean showScreenName, boolean showPassword, boolean passwordError) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        Bundle args = new Bundle();
        // Prefills the current screen name, or an empty string while there is no user object.
        args.putString(NamePasswordDialog.KEY_SCREEN_NAME, myself == null ? "" : myself.getScreenName());
        args.putBoolean(NamePasswordDialog.KEY_SHOW_SCREEN_NAME, showScreenName);
        args.putBoolean(NamePasswordDialog.KEY_SHOW_PASSWORD, showPassword);
        args.putBoolean(NamePasswordDialog.KEY_PASSWORD_ERROR, passwordError);
        NamePasswordDialog dialog = new NamePasswordDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), NamePasswordDialog.class.getName());
    }

    /** Unmutes this user as the host asked, once the microphone may be used; joins the audio first if need be. */
    public void checkPermissionAndDoUnmuteByRequest() {
        // Without the microphone permission, this asks for it and stops.
        // onRequestPermissionsResult calls this method again under the same request code once the
        // permission is granted, and the unmute then runs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO},
                    ZMConfRequestConstant.REQUEST_HOST_ASK_UNMUTE);
            return;
        }
        CmmUser myself = ConfMgr.getInstance().getMyself();
        AudioSessionMgr audio = ConfMgr.getInstance().getAudioObj();
        if (myself == null || audio == null) {
            return;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
        // When this user's audio type is 2, VoIP is marked connected on the audio session before
        // the unmute is sent.
        if (audioStatus != null && audioStatus.getAudiotype() == 2) {
            audio.setVoIPConnected(true);
        }
        // A false result from handleUserCmd shows CannotUnmuteDialog; a true result shows nothing.
        if (!ConfMgr.getInstance().handleUserCmd(USER_CMD.CMD_AUDIO_UNMUTE, myself.getNodeId())) {
            CannotUnmuteDialog.showDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, because a single permission was requested. A denial, or
        // an empty result array from an interrupted request, does nothing.
        if (requestCode == ZMConfRequestConstant.REQUEST_HOST_ASK_UNMUTE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkPermissionAndDoUnmuteByRequest();
        }
    }

    // ---- the "More" sheet and the recording banner

    /** The options the meeting screen was opened with. */
    public ConfParams getConfParams() {
        // Reads the launch intent again and returns a new object on every call.
        return new ConfParams(getIntent());
    }

    public static final class ConfParams {
        private final boolean noDisconnectAudio;

        ConfParams(android.content.Intent intent) {
            // False when the intent or the no_disconnect_audio extra is absent.
            noDisconnectAudio = intent != null && intent.getBooleanExtra("no_disconnect_audio", false);
        }

        public boolean isDisconnectAudioDisabled() {
            return noDisconnectAudio;
        }
    }

    /** Asks for the meeting's host key, which makes this user the host. */
    public void enterHostKeyToClaimHost() {
        final android.widget.EditText key = new android.widget.EditText(this);
        // The field accepts digits only and masks them as a password.
        key.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new us.zoom.androidlib.widget.ZMAlertDialog.Builder(this).setTitle(us.zoom.videomeetings.R.string.zm_title_claim_host)
                .setView(key)
                .setPositiveButton(us.zoom.videomeetings.R.string.zm_btn_claim_host, (dialog, which) -> {
                    // A key the engine rejects shows a short toast; an accepted key shows nothing
                    // here.
                    if (!ConfMgr.getInstance().verifyHostKey(key.getText().toString())) {
                        android.widget.Toast.makeText(this, us.zoom.videomeetings.R.string.zm_msg_wrong_host_key,
                                android.widget.Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(us.zoom.videomeetings.R.string.zm_btn_cancel, null)
                .show();
    }

    /** State kept across this screen's re-creation. */
    public RetainedFragment getRetainedFragment() {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        RetainedFragment fragment = (RetainedFragment) fm.findFragmentByTag(RetainedFragment.class.getName());
        // The fragment is looked up by its class-name tag and added with commitNow, so it can be
        // found at once. It is only added while the state may still change. If the state is saved
        // and no fragment exists yet, this returns null, and callers must handle that.
        if (fragment == null && !fm.isStateSaved()) {
            fragment = new RetainedFragment();
            fm.beginTransaction().add(fragment, RetainedFragment.class.getName()).commitNow();
        }
        return fragment;
    }

    public static class RetainedFragment extends androidx.fragment.app.Fragment {
        private boolean startRecordingShown;

        public RetainedFragment() {
            // A retained instance outlives configuration changes, so startRecordingShown is kept
            // when the activity is re-created.
            setRetainInstance(true);
        }

        public boolean isStartRecordingShown() {
            return startRecordingShown;
        }

        public void setStartRecordingShown(boolean shown) {
            startRecordingShown = shown;
        }
    }

    // ---- webinar card: the toolbar shows as the webinar starts, then hides

    private final Runnable hideToolbar = () -> showToolbar(false, false);

    public void showToolbar(boolean show, boolean animate) {
        android.view.View toolbar = findViewById(us.zoom.videomeetings.R.id.confToolbar);
        if (toolbar != null) {
            // Drops any hide queued by hideToolbarDelayed, so an earlier delayed hide cannot undo
            // this call when its delay runs out.
            toolbar.removeCallbacks(hideToolbar);
            toolbar.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    public void hideToolbarDelayed(long delay) {
        android.view.View toolbar = findViewById(us.zoom.videomeetings.R.id.confToolbar);
        if (toolbar != null) {
            // Queues the shared hideToolbar runnable on the toolbar view. showToolbar cancels it,
            // and a layout without the toolbar queues nothing.
            toolbar.postDelayed(hideToolbar, delay);
        }
    }

    // ---- calls from the chat

    /** Calls the members of a chat group into a new meeting, video (3) or audio (6); 0, or 1 when it can't. */
    public static int startGroupCall(Context context, String groupId, int callType) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomGroup group = messenger == null ? null : messenger.getGroupById(groupId);
        // No messenger, or no group with that id, gives INVITE_FAILED. Otherwise type 3 means
        // video and any other value means audio, so 6 starts with video off.
        return group == null ? PTAppDelegation.INVITE_FAILED : call(context, group.getBuddyJids(), callType == 3);
    }

    /** Calls a buddy into a new meeting, audio (0) or video (1); 0, or 1 when it can't. */
    public static int inviteToVideoCall(Context context, String buddyJid, int callType) {
        // Type 1 means video; any other value, 0 included, starts with video off.
        return call(context, Collections.singletonList(buddyJid), callType == 1);
    }

    /** Starts a meeting, shown as the SDK shows its meetings, and rings the buddies into it; audio: video off. */
    private static int call(Context context, List<String> jids, boolean video) {
        // Every failure on the way returns INVITE_FAILED. Once all steps succeed, the invite's own
        // result is returned.
        if (ZoomSDK.getInstance().startInstantMeeting(context) != MobileRTCSDKError.SDKERR_SUCCESS) {
            return PTAppDelegation.INVITE_FAILED;
        }
        VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
        // Both objects are read after the instant meeting has been started. The context supplies
        // the meeting number for the invite below.
        if (videoMgr == null || ConfMgr.getInstance().getConfContext() == null) {
            return PTAppDelegation.INVITE_FAILED;
        }
        if (video) {
            videoMgr.startMyVideo();
        } else {
            videoMgr.stopMyVideo();
        }
        // Invites all jids at once into the meeting just started, identified by its conference
        // number.
        return PTAppDelegation.getInstance().inviteBuddiesToConf(jids.toArray(new String[0]), null, null,
                ConfMgr.getInstance().getConfContext().getConfNumber(), null);
    }
}

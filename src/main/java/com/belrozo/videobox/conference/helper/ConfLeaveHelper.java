package com.belrozo.videobox.conference.helper;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.USER_CMD;
import com.belrozo.videobox.confapp.bo.BOUtil;

/**
 * The meeting in progress as the meeting screens show it, and leaving it.
 */
public class ConfLeaveHelper {

    public static String getMeetingTopic() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null ? "" : context.getMeetingTopic();
    }

    public static String getMeetingNumber() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null ? "" : String.valueOf(context.getConfNumber());
    }

    /** Leaves the meeting, which stops the conference service and closes the meeting screen. */
    public static void leaveConference(ConfActivity activity) {
        ConfMgr.getInstance().leaveConference();
        VideoBoxApplication.getNonNullInstance().stopConfService();
        activity.finish();
    }

    /** The engine reports why a meeting ended as a LeaveReason code. */
    public static int getLeaveReason(int reason) {
        return reason;
    }

    /** The breakout rooms are open. */
    public static boolean isInMoreMode() {
        return BOUtil.getBOControlStatus() == 2;
    }

    /** This user runs the breakout rooms. */
    public static boolean isBOCreator() {
        return BOUtil.isInBOController();
    }

    public static boolean isViewOnlyHost() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.isHost() && myself.isViewOnlyUser();
    }

    // ---- toolbar widgets: the engine here leaves at once, so a meeting being left or ended is one no longer connected

    public static boolean isLeavingConference() {
        return !ConfMgr.getInstance().isConfConnected();
    }

    public static boolean isConferenceEnded() {
        return !ConfMgr.getInstance().isConfConnected();
    }

    public static com.belrozo.videobox.confapp.ConfAppProtos.CmmAudioStatus getMyAudioStatus() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself == null ? null : myself.getAudioStatusObj();
    }

    public static com.belrozo.videobox.confapp.ConfAppProtos.CmmAudioStatus getAudioStatus() {
        return getMyAudioStatus();
    }

    /** Gives the passcode and name the meeting asked for. */
    public static void submitNamePassword(ConfActivity activity, String password, String screenName) {
        ConfMgr.getInstance().onUserInputPassword(password, screenName, false);
    }

    /** Without the passcode this user can't join: the meeting screen closes. */
    public static void cancelPasswordInput(ConfActivity activity) {
        leaveConference(activity);
    }

    /** This user is the host and may pass the host to another user. */
    public static boolean canAssignHost() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.isHost();
    }

    /** The host leaves: another user is to be made host first. */
    public static boolean needAssignHostBeforeLeave() {
        return canAssignHost() && ConfUserHelper.hasAssignableUsers();
    }

    /** The engine knows no such user, in the meeting or among those who left it. */
    public static boolean isUserLeft(long nodeId) {
        com.belrozo.videobox.confapp.CmmUserList users = ConfMgr.getInstance().getUserList();
        return ConfMgr.getInstance().getUserById(nodeId) == null
                && (users == null || users.getLeftUserById(nodeId) == null);
    }

    /** Tells that the invitation to the current meeting was sent. */
    public static void onInviteSucceeded(android.app.Activity activity) {
        new us.zoom.androidlib.widget.ZMAlertDialog.Builder(activity).setMessage(us.zoom.videomeetings.R.string.zm_msg_invite_sent)
                .setPositiveButton(us.zoom.videomeetings.R.string.zm_btn_ok, null).show();
    }

    /** Leaves the whole meeting from a breakout room. */
    public static void leaveBoMeeting(ConfActivity activity) {
        leaveConference(activity);
    }

    /** Leaves from the video preview, before taking part. */
    public static void leave(ConfActivity activity) {
        leaveConference(activity);
    }

    /** Leaves the meeting whose recording this user won't stay for. */
    public static void leaveAfterRecordingDeclined(ConfActivity activity) {
        leaveConference(activity);
    }

    /** Leaves when this user picks none of the personal links. */
    public static void leaveAfterVanityUrlCancelled(ConfActivity activity) {
        leaveConference(activity);
    }

    /** Starts or stops this user's cloud recording; false when the engine refuses. */
    public static boolean setRecording(boolean on) {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        return recordMgr != null && (on ? recordMgr.startCMR() : recordMgr.stopRecord());
    }

    // ---- interpretation and chat

    /** Listeners may pick a language: the meeting has languages and the interpretation is on. */
    public static boolean isInterpretationAvailable(com.belrozo.videobox.confapp.InterpretationMgr mgr) {
        return mgr != null && mgr.isInterpretationEnabled() && mgr.isInterpretationStarted();
    }

    public static boolean isInterpretationEnabled() {
        com.belrozo.videobox.confapp.InterpretationMgr mgr = ConfMgr.getInstance().getInterpretationObj();
        return mgr != null && mgr.isInterpretationEnabled();
    }

    public static boolean isInterpretationStarted(com.belrozo.videobox.confapp.InterpretationMgr mgr) {
        return mgr.isInterpretationStarted();
    }

    public static boolean isInterpreter(com.belrozo.videobox.confapp.InterpretationMgr mgr) {
        return mgr.isInterpreter();
    }

    /** Interpreters, and listeners who picked a language, need no tip of the languages. */
    public static boolean shouldHideInterpretationTip(com.belrozo.videobox.confapp.InterpretationMgr mgr) {
        return mgr.isInterpreter() || mgr.getParticipantActiveLan() != -1;
    }

    /** No tips while this user waits in the waiting room. */
    public static boolean isTipSuppressed() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context != null && context.inSilentMode();
    }

    public static boolean isMyself(long nodeId) {
        com.belrozo.videobox.confapp.CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        return status != null && status.isMyself(nodeId);
    }

    // ---- the "More" sheet and the recording banner

    /** The meeting can't be minimized from the waiting room. */
    public static boolean isMiniMeetingBlocked() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null || context.inSilentMode();
    }

    /** This user runs the breakout rooms, which are open. */
    public static boolean canEndAllBO() {
        return isBOCreator() && isInMoreMode();
    }

    public static boolean startRecord(us.zoom.androidlib.app.ZMActivity activity) {
        return setRecording(true);
    }

    public static boolean pauseRecord() {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        return recordMgr != null && recordMgr.pauseCMR(true);
    }

    public static boolean resumeRecord() {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        return recordMgr != null && recordMgr.pauseCMR(false);
    }

    public static boolean shouldHideRecordStatus() {
        return isRecordingNoticeDisabled();
    }

    /** The app hides who records the meeting. */
    public static boolean isRecordingNoticeDisabled() {
        return com.belrozo.videobox.util.PreferenceUtil.readBooleanValue("sdk_hide_recording_notice", false);
    }

    /** The app asks no one to agree to stay in a recorded meeting. */
    public static boolean isRecordingReminderDisabled() {
        return com.belrozo.videobox.util.PreferenceUtil.readBooleanValue("sdk_hide_recording_reminder", false);
    }

    /** A view-only attendee sees who records once the host lets them talk. */
    public static boolean canShowRecordingNoticeInViewOnly() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isViewOnlyUserCanTalk();
    }

    public static boolean disconnectAudio() {
        com.belrozo.videobox.confapp.AudioSessionMgr audio = ConfMgr.getInstance().getAudioObj();
        return audio != null && audio.setVoIPConnected(false);
    }

    /** Raises this user's hand, or lowers it. */
    public static boolean toggleRaiseHand(us.zoom.androidlib.app.ZMActivity activity, android.widget.TextView label) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && ConfMgr.getInstance().handleUserCmd(myself.getRaiseHandState()
                ? USER_CMD.CMD_USER_LOWER_HAND : USER_CMD.CMD_USER_RAISE_HAND, myself.getNodeId());
    }

    /** Opens the meeting's chat as the meeting screen's chat button does. */
    public static void openChat(androidx.fragment.app.FragmentActivity activity, android.os.Bundle args,
                                androidx.fragment.app.FragmentManager fm) {
        android.view.View chat = activity == null ? null : activity.findViewById(us.zoom.videomeetings.R.id.btnChat);
        if (chat != null) {
            chat.performClick();
        }
    }

    public static void setMeetingNumberText(us.zoom.androidlib.app.ZMActivity activity, android.widget.TextView view,
                                            boolean withTitle) {
        view.setText(withTitle ? activity.getString(us.zoom.videomeetings.R.string.zm_lbl_meeting_id, getMeetingNumber())
                : getMeetingNumber());
    }

    // ---- info sheet, webinar card, raised hands

    public static boolean isWebinar() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context != null && context.isWebinar();
    }

    /** The host's name; empty when the meeting has no host. */
    public static String getHostName() {
        com.belrozo.videobox.confapp.CmmUserList users = ConfMgr.getInstance().getUserList();
        for (int i = 0; users != null && i < users.getUserCount(); i++) {
            if (users.getUserAt(i).isHost()) {
                return users.getUserAt(i).getScreenName();
            }
        }
        return "";
    }

    public static String getInviteLink() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null ? "" : context.getMeetingItem().getJoinMeetingUrl();
    }

    public static String getMeetingPassword() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null ? "" : context.getRawMeetingPassword();
    }

    /** The id this user gives when joining the audio by phone. */
    public static String getParticipantId() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself == null ? "" : String.valueOf(myself.getAttendeeID());
    }

    /** Copies the invite link, with the passcode if asked, and tells the user if asked. */
    public static void copyInviteLink(us.zoom.androidlib.app.ZMActivity activity, boolean withPassword, boolean showToast) {
        String text = getInviteLink();
        if (withPassword && !getMeetingPassword().isEmpty()) {
            text += "\n" + activity.getString(us.zoom.videomeetings.R.string.zm_lbl_password_colon, getMeetingPassword());
        }
        if (us.zoom.androidlib.utils.ZmMimeTypeUtils.copyText(activity, text) && showToast) {
            android.widget.Toast.makeText(activity, us.zoom.videomeetings.R.string.zm_msg_link_copied,
                    android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** The webinar has started: the host hears it, unless driving. */
    public static void onPracticeSessionEnded(ConfActivity activity, boolean inDriveMode) {
        if (!inDriveMode) {
            android.widget.Toast.makeText(activity, us.zoom.videomeetings.R.string.zm_msg_webinar_started,
                    android.widget.Toast.LENGTH_LONG).show();
        }
    }

    /** Hands can be raised: this user takes part, not waiting in the waiting room. */
    public static boolean isRaiseHandAvailable() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && !myself.inSilentMode();
    }

    /** Host or co-host, who act on attendees. */
    public static boolean canActOnAttendee() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.isHostCoHost();
    }

    /** The share view shares what it draws (photos, web pages, a whiteboard); it has no capture of the device's screen. */
    public static boolean canShareScreen(android.content.Context context) {
        return false;
    }
}

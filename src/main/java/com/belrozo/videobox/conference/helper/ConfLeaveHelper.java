package com.belrozo.videobox.conference.helper;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RecordMgr;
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
}

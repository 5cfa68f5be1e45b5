package us.zoom.sdk;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;

/**
 * The meeting state that the in-meeting service and its controllers check before they act.
 */
final class MeetingStateGuard {

    private MeetingStateGuard() {
    }

    /** The SDK is initialised and this user is in a meeting; with notInWaitingRoom, admitted to it too. */
    static boolean checkMeetingState(boolean notInWaitingRoom) {
        if (!ZoomSDK.getInstance().isInitialized() || !ConfMgr.getInstance().isConfConnected()) {
            return false;
        }
        return !notInWaitingRoom || !isInWaitingRoom();
    }

    /** The SDK is initialised and, when inMeeting, a meeting is on. */
    static boolean isReady(boolean inMeeting) {
        return inMeeting ? checkMeetingState(false) : ZoomSDK.getInstance().isInitialized();
    }

    /** In a meeting, this user only waits (waiting room) or watches (view-only attendee). */
    static boolean isUnavailable() {
        return isInWaitingRoom() || isOnlyMyselfVisible();
    }

    static boolean isWebinar() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context != null && context.isWebinar();
    }

    /** A webinar attendee sees no other users. */
    static boolean isOnlyMyselfVisible() {
        return ConfMgr.getInstance().isViewOnlyMeeting();
    }

    static boolean isInWaitingRoom() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context != null && context.inSilentMode();
    }

    /** The host and co-hosts may chat with the users in the waiting room. */
    static boolean canChatWithWaitingRoom() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.isHostCoHost();
    }

    static InMeetingUserInfo toUserInfo(CmmUser user) {
        InMeetingUserInfo.InMeetingUserRole role = user.isHost() ? InMeetingUserInfo.InMeetingUserRole.USERROLE_HOST
                : user.isCoHost() ? InMeetingUserInfo.InMeetingUserRole.USERROLE_COHOST
                : isWebinar() && !user.isViewOnlyUser() ? InMeetingUserInfo.InMeetingUserRole.USERROLE_PANELIST
                : InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE;
        return new InMeetingUserInfo(user.getNodeId(), user.getScreenName(), role);
    }

    /** A webinar attendee present through the Q&A channel. */
    static InMeetingUserInfo toUserInfo(ZoomQABuddy buddy) {
        return new InMeetingUserInfo(buddy.getNodeID(),
                ConfMgr.getInstance().getQAComponent().getUserNameByJID(buddy.getJID()), buddy.getRole() == 0
                ? InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE : InMeetingUserInfo.InMeetingUserRole.USERROLE_PANELIST);
    }
}

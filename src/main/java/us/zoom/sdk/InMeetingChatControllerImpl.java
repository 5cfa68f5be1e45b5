/*
 * Decides whether this user may chat under the meeting's attendee chat privilege, sends group and
 * private messages through ConfMgr, and changes that privilege. Both the privilege code and this
 * user's role are read again on every call, so no state is kept between calls. The send methods
 * check in a fixed order: meeting state (SDKERR_WRONG_USEAGE), then permission
 * (SDKERR_NO_PERMISSION), then the send, whose failure is reported as SDKERR_INVALID_PARAMETER.
 * The two change methods turn SDK enum values into privilege codes, one for webinars and one for
 * other meetings.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

class InMeetingChatControllerImpl implements InMeetingChatController {

    /** The privilege codes of CmmConfStatus.getAttendeeChatPriviledge. */
    private static final int EVERYONE_PUBLICLY_AND_PRIVATELY = 1, ALL_PANELISTS = 2, HOST_ONLY = 3, NO_ONE = 4,
            EVERYONE_PUBLICLY = 5;

    /**
     * A missing self user counts as an attendee, so the attendee limits apply until this user's
     * record exists.
     */
    private static boolean isAttendee() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself == null || !myself.isHostCoHost();
    }

    /**
     * With no conference status the code is NO_ONE, so isChatDisabled reports true for attendees.
     */
    private static int privilege() {
        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        return status == null ? NO_ONE : status.getAttendeeChatPriviledge();
    }

    @Override
    public MobileRTCSDKError sendChatToGroup(MobileRTCChatGroup groupType, String content) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // && binds tighter than ||, so HOST_ONLY blocks group chat only for attendees. Hosts and
        // co-hosts may still send to everyone, and the panelist group is refused outside a
        // webinar.
        if (isChatDisabled() || isAttendee() && privilege() == HOST_ONLY
                || groupType == MobileRTCChatGroup.MobileRTCChatGroup_Panelists && !MeetingStateGuard.isWebinar()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // The all group goes to receiver 0; every other group, the panelist group included, goes
        // to 1.
        long receiver = groupType == MobileRTCChatGroup.MobileRTCChatGroup_All ? 0 : 1;
        return ConfMgr.getInstance().sendChatMessageTo(receiver, content)
                ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
    }

    @Override
    public MobileRTCSDKError sendChatToUser(long userId, String content) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // Under HOST_ONLY an attendee may still write privately to a host or co-host. For example,
        // code 3 with a co-host target is sent, while code 3 with an attendee target gets
        // SDKERR_NO_PERMISSION.
        if (isPrivateChatDisabled() && !(privilege() == HOST_ONLY && user.isHostCoHost())) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        return ConfMgr.getInstance().sendChatMessageTo(userId, content)
                ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
    }

    @Override
    public boolean isChatDisabled() {
        return isAttendee() && privilege() == NO_ONE;
    }

    @Override
    public boolean isPrivateChatDisabled() {
        int privilege = privilege();
        // Attendees may chat privately only under codes 1 and 2; code 5 (publicly only) and codes
        // 3 and 4 turn it off.
        return isAttendee() && privilege != EVERYONE_PUBLICLY_AND_PRIVATELY && privilege != ALL_PANELISTS;
    }

    @Override
    public boolean allowAttendeeChat(MobileRTCWebinarChatPriviledge webinarChatPriviledge) {
        if (!MeetingStateGuard.isWebinar()) {
            return false;
        }
        // Any other value, null included, becomes NO_ONE.
        int code = webinarChatPriviledge == MobileRTCWebinarChatPriviledge.All_Panelists_And_Attendees
                ? EVERYONE_PUBLICLY_AND_PRIVATELY : webinarChatPriviledge == MobileRTCWebinarChatPriviledge.All_Panelists
                ? ALL_PANELISTS : NO_ONE;
        return ConfMgr.getInstance().changeAttendeeChatPriviledge(code);
    }

    @Override
    public boolean changeAttendeeChatPriviledge(MobileRTCMeetingChatPriviledge attendeechatprivilege) {
        if (MeetingStateGuard.isWebinar()) {
            return false;
        }
        // Indexed by ordinal, so the enum's first four constants must map to these codes in this
        // order.
        int[] codes = {NO_ONE, HOST_ONLY, EVERYONE_PUBLICLY, EVERYONE_PUBLICLY_AND_PRIVATELY};
        return ConfMgr.getInstance().changeAttendeeChatPriviledge(codes[attendeechatprivilege.ordinal()]);
    }
}

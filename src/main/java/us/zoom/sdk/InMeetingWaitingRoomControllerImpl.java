/*
 * Lists the meeting's users who are held in the waiting room and admits one of them. A waiting
 * user is one the engine reports in silent mode, and admitting sends the command that takes that
 * user out of silent mode.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.USER_CMD;

import java.util.ArrayList;
import java.util.List;

class InMeetingWaitingRoomControllerImpl implements InMeetingWaitingRoomController {

    @Override
    public List<Long> getWaitingRoomUserList() {
        List<Long> waiting = new ArrayList<>();
        CmmUserList users = ConfMgr.getInstance().getUserList();
        // The null check sits in the loop condition, so with no user list the result is an empty
        // list, not null.
        for (int i = 0; users != null && i < users.getUserCount(); i++) {
            CmmUser user = users.getUserAt(i);
            if (user.inSilentMode()) {
                waiting.add(user.getNodeId());
            }
        }
        return waiting;
    }

    @Override
    public MobileRTCSDKError admitToMeeting(long userId) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        // Unknown users and users already admitted are both reported as invalid parameters.
        if (user == null || !user.inSilentMode()) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // A rejected command is reported as missing permission, not as a general error.
        return ConfMgr.getInstance().handleUserCmd(USER_CMD.CMD_USER_LEAVE_SILENTMODE, userId)
                ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_NO_PERMISSION;
    }
}

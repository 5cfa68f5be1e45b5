package com.belrozo.videobox.conference.helper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.meeting.leave.LeaveHelper;

/**
 * The meeting's users as the leave flow needs them.
 */
public class ConfUserHelper {

    /** Some other user may be made host. */
    public static boolean hasAssignableUsers() {
        CmmUserList users = ConfMgr.getInstance().getUserList();
        for (int i = 0; users != null && i < users.getUserCount(); i++) {
            CmmUser user = users.getUserAt(i);
            if (user != null && LeaveHelper.isHostCandidate(user)) {
                return true;
            }
        }
        return false;
    }
}

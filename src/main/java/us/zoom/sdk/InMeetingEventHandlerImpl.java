package us.zoom.sdk;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * The app's answers when the meeting asks for this user's name, passcode or registration.
 */
class InMeetingEventHandlerImpl implements InMeetingEventHandler {

    /** Answers the meeting that asked for this user's passcode and name as they join. */
    @Override
    public void setMeetingNamePassword(String meetingName, String password) {
        ConfMgr.getInstance().onUserInputPassword(password, meetingName, false);
    }

    @Override
    public void setRegisterWebinarInfo(String name, String email, boolean bSave) {
        setMyName(name);
    }

    /** Ends the meeting this user is in, so that another can start. */
    @Override
    public boolean endOtherMeeting() {
        if (!ConfMgr.getInstance().isConfConnected()) {
            return false;
        }
        ConfMgr.getInstance().leaveConference();
        return true;
    }

    private void setMyName(String name) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null && name != null && !name.isEmpty()) {
            ConfMgr.getInstance().changeUserNameByID(name, myself.getNodeId());
        }
    }
}

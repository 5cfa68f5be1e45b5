/*
 * Reads and switches this user's outgoing video, and pins a user's video, through the conference
 * manager's video session. Both changing calls first require a connected meeting that this user
 * has been admitted to. They then turn the engine's boolean result into success or
 * SDKERR_OTHER_ERROR.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;

class InMeetingVideoControllerImpl implements InMeetingVideoController {

    @Override
    public boolean isMyVideoMuted() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        // With no current user the answer is true, so outside a meeting the video counts as muted.
        // Otherwise muted means the video is not being sent.
        return myself == null || !myself.getVideoStatusObj().getIsSending();
    }

    @Override
    public MobileRTCSDKError muteMyVideo(boolean mute) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        VideoSessionMgr video = ConfMgr.getInstance().getVideoObj();
        return (mute ? video.stopMyVideo() : video.startMyVideo())
                ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError pinVideo(boolean on, long userId) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (ConfMgr.getInstance().getUserById(userId) == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // A pin sends the user's id and an unpin sends 0. Even an unpin needs the id to belong to
        // a current user of the meeting.
        return ConfMgr.getInstance().getVideoObj().setPinnedUser(on ? userId : 0)
                ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }
}

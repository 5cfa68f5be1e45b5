/*
 * Sends audio requests to the conference manager. Each request checks MeetingStateGuard, and some
 * also check this user's audio status or host role. The manager's boolean answer is then turned
 * into an SDK error through result. Reads of this user's state go through myAudio and
 * isHostCoHost, which give null or false when there is no self user.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.USER_CMD;

class InMeetingAudioControllerImpl implements InMeetingAudioController {

    /**
     * Every false answer from the engine is reported as SDKERR_NO_PERMISSION.
     */
    private static MobileRTCSDKError result(boolean ok) {
        return ok ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_NO_PERMISSION;
    }

    private static ConfAppProtos.CmmAudioStatus myAudio() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        // Null when this user is not yet known; callers read that as muted and not connected.
        return myself == null ? null : myself.getAudioStatusObj();
    }

    private static boolean isHostCoHost() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.isHostCoHost();
    }

    @Override
    public MobileRTCSDKError connectAudioWithVoIP() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return result(ConfMgr.getInstance().getAudioObj().setVoIPConnected(true));
    }

    @Override
    public MobileRTCSDKError disconnectAudio() {
        if (!MeetingStateGuard.checkMeetingState(false)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return result(ConfMgr.getInstance().getAudioObj().setVoIPConnected(false));
    }

    @Override
    public MobileRTCSDKError setLoudSpeakerStatus(boolean speakerOn) {
        // Unlike the other setters, this one skips the meeting state check and needs only an audio
        // object.
        AudioSessionMgr audio = ConfMgr.getInstance().getAudioObj();
        if (audio == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        audio.setLoudSpeakerStatus(speakerOn);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public boolean getLoudSpeakerStatus() {
        AudioSessionMgr audio = ConfMgr.getInstance().getAudioObj();
        return audio != null && audio.getLoudSpeakerStatus();
    }

    @Override
    public boolean canUnmuteMyAudio() {
        // Unmuting is allowed when the meeting lets users unmute themselves, or when this user is
        // host or co-host.
        return MeetingStateGuard.checkMeetingState(true) && (ConfMgr.getInstance().canUnmuteMyself() || isHostCoHost());
    }

    @Override
    public boolean isMyAudioMuted() {
        ConfAppProtos.CmmAudioStatus audio = myAudio();
        // With no audio status, the answer is muted.
        return audio == null || audio.getIsMuted();
    }

    @Override
    public MobileRTCSDKError muteMyAudio(boolean mute) {
        // Audio must be connected for either direction. This also ensures a self user exists for
        // the getMyself call below, since a connected status comes from that user.
        if (!MeetingStateGuard.checkMeetingState(true) || !isAudioConnected()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Only unmuting needs permission; muting oneself is allowed whenever audio is connected.
        if (!mute && !canUnmuteMyAudio()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        long myId = ConfMgr.getInstance().getMyself().getNodeId();
        return result(ConfMgr.getInstance().handleUserCmd(mute ? USER_CMD.CMD_AUDIO_MUTE : USER_CMD.CMD_AUDIO_UNMUTE, myId));
    }

    @Override
    public boolean isMuteOnEntryOn() {
        return MeetingStateGuard.checkMeetingState(false) && ConfMgr.getInstance().isMuteOnEntryOn();
    }

    @Override
    public MobileRTCSDKError setMuteOnEntry(boolean mute) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return result(ConfMgr.getInstance().setMuteOnEntry(mute));
    }

    @Override
    public MobileRTCSDKError muteAllAttendeeAudio(boolean allowUnmuteBySelf) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!isHostCoHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // First sends the meeting command chosen by allowUnmuteBySelf, then mutes everyone. The
        // returned result reflects only the mute-all command.
        ConfMgr.getInstance().handleConfCmd(allowUnmuteBySelf ? 88 : 89);
        return result(ConfMgr.getInstance().handleUserCmd(USER_CMD.CMD_AUDIO_MUTEALL, 0));
    }

    @Override
    public MobileRTCSDKError unmuteAllAttendeeAudio() {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return result(ConfMgr.getInstance().handleUserCmd(USER_CMD.CMD_AUDIO_UNMUTEALL, 0));
    }

    @Override
    public MobileRTCSDKError muteAttendeeAudio(boolean mute, long userID) {
        if (!MeetingStateGuard.checkMeetingState(true)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // An unknown user ID gives SDKERR_INVALID_PARAMETER before any command is sent.
        if (ConfMgr.getInstance().getUserById(userID) == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        return result(ConfMgr.getInstance().handleUserCmd(mute ? USER_CMD.CMD_AUDIO_MUTE : USER_CMD.CMD_AUDIO_UNMUTE, userID));
    }

    @Override
    public boolean canSwitchAudioOutput() {
        return isAudioConnected();
    }

    @Override
    public boolean isAudioConnected() {
        ConfAppProtos.CmmAudioStatus audio = myAudio();
        // No audio status means not connected; canSwitchAudioOutput returns this same answer.
        return audio != null && audio.getAudiotype() != 2;
    }
}

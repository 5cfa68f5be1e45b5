/*
 * Callbacks that an app implements to follow the meeting. Join prompts hand over an
 * InMeetingEventHandler for the app to answer, and other callbacks report failure and leaving,
 * users by long id, audio, video, chat, chat privilege and free-meeting upgrades. Audio and video
 * status each come in two forms, one with only a user id and one that also carries a status value.
 */
package us.zoom.sdk;

import java.util.List;

import us.zoom.androidlib.util.IListener;

/**
 * The meeting's events, on the main thread.
 */
public interface InMeetingServiceListener extends IListener {

    /**
     * Passed by the two-argument onUserVideoStatusChanged.
     */
    enum VideoStatus {
        Video_ON,
        Video_OFF,
        Video_Mute_ByHost
    }

    /**
     * Passed by the two-argument onUserAudioStatusChanged; the ByHost values name changes made by
     * the host, and the All values name changes made for every user.
     */
    enum AudioStatus {
        Audio_None,
        Audio_Muted,
        Audio_UnMuted,
        Audio_Muted_ByHost,
        Audio_UnMuted_ByHost,
        Audio_MutedAll_ByHost,
        Audio_UnMutedAll_ByHost
    }

    /**
     * The app answers through the handler; InMeetingEventHandlerImpl.setMeetingNamePassword passes
     * the passcode and name to ConfMgr.onUserInputPassword.
     */
    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler);

    void onWebinarNeedRegister();

    /**
     * Answered with setRegisterWebinarInfo; InMeetingEventHandlerImpl uses only the name from it
     * and skips a null or empty name.
     */
    void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler);

    /**
     * Answered with endOtherMeeting; InMeetingEventHandlerImpl returns false when no conference is
     * connected and otherwise leaves it.
     */
    void onMeetingNeedColseOtherMeeting(InMeetingEventHandler handler);

    void onMeetingFail(int errorCode, int internalErrorCode);

    void onMeetingLeaveComplete(long ret);

    void onMeetingUserJoin(List<Long> userList);

    void onMeetingUserLeave(List<Long> userList);

    void onMeetingUserUpdated(long userId);

    void onMeetingHostChanged(long userId);

    void onMeetingCoHostChanged(long userId);

    void onActiveVideoUserChanged(long userId);

    void onActiveSpeakerVideoUserChanged(long userId);

    void onSpotlightVideoChanged(boolean on);

    void onUserVideoStatusChanged(long userId);

    void onUserVideoStatusChanged(long userId, VideoStatus status);

    void onUserNetworkQualityChanged(long userId);

    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);

    void onUserAudioStatusChanged(long userId);

    void onUserAudioStatusChanged(long userId, AudioStatus audioStatus);

    void onUserAudioTypeChanged(long userId);

    void onMyAudioSourceTypeChanged(int type);

    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand);

    void onMeetingSecureKeyNotification(byte[] key);

    void onChatMessageReceived(InMeetingChatMessage msg);

    void onSilentModeChanged(boolean inSilentMode);

    void onFreeMeetingReminder(boolean isOrignalHost, boolean canUpgrade, boolean isFirstGift);

    void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType type, String gifUrl);

    void onFreeMeetingUpgradeToGiftFreeTrialStart();

    void onFreeMeetingUpgradeToGiftFreeTrialStop();

    void onFreeMeetingUpgradeToProMeeting();

    void onMeetingActiveVideo(long userId);

    /**
     * InMeetingChatControllerImpl reads the privilege again on each call, so it keeps no state
     * from these events.
     */
    void onSinkAttendeeChatPriviledgeChanged(int privilege);

    void onSinkAllowAttendeeChatNotification(int privilege);

    void onUserNameChanged(long userId, String name);

    void onHostAskUnMute(long userId);

    void onHostAskStartVideo(long userId);
}

package us.zoom.sdk;

/**
 * Controls the local audio connection, the output route and mute state, plus host mute actions on
 * attendees. Actions report their result as a MobileRTCSDKError instead of a boolean, while the
 * state queries return booleans.
 */
public interface InMeetingAudioController {
	/**
	 * Kinds of microphone problem. No method in this interface takes or returns these values.
	 */
	public static enum MobileRTCMicrophoneError {
		MobileRTCMicrophoneError_MicMuted,
		MobileRTCMicrophoneError_FeedbackDetected,
		MobileRTCMicrophoneError_MicUnavailable
	};
    /**
     * Connect my audio with VoIP.
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError connectAudioWithVoIP();

    /**
     * Disconnect audio with VoIP.
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError disconnectAudio();

    /**
     * Switch audio output channel to SPEAKER or NOT.
     * @param speakerOn Whether audio output channel is speaker or not.
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError setLoudSpeakerStatus(boolean speakerOn);


    /**
     * Check whether the loud speaker is on.
     * @return true if speaker is on, otherwise false.
     */
    public boolean getLoudSpeakerStatus();

    /**
     * Check whether can my audio be unmuted.
     * @return true if my audio is allowed to be unmuted, otherwise false.
     */
    public boolean canUnmuteMyAudio();

    /**
     * Checks whether my audio is muted.
     * <P>Note: Some hosts may not allow people to unmute themselves. In this case, your audio can only be unmuted by the host.</P>
     * @return true if my audio is muted, otherwise false.
     */
    public boolean isMyAudioMuted();

    /**
     * Mute or unmute my audio. In order to improve meeting quality, there are some limitations for muting operations at the same time.
     * When detecting muted by local, the attendee can unmute by themself. When detecting muted by attendee, the host can unmute them, and
     * the attendee can unmute themselves.
     * @param mute Whether mute my audio or unmute it.
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError muteMyAudio(boolean mute);

    /**
     * Check whether mute on entry is on.
     * @return true if feature is on, otherwise false.
     */
    public boolean isMuteOnEntryOn();

    /**
     * Host could mute all attendees' audio, and every attendee will be muted automatically.
     * @param mute if all attendees join will be muted
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError setMuteOnEntry(boolean mute);

    /**
     * Mute or unmute all attendee's audio. In order to improve meeting quality, there are some limitations for muting operations at the same time.
     * When detecting muted by local, the attendee can unmute by themself. When detecting muted by attendee, the host can unmute them, and
     * the attendee can unmute themselves.
     * @param mute Whether mute all or unmute them.
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError muteAllAttendeeAudio(boolean mute);

    /**
     * If the meeting attendee is muted, the host or co-host can unmute all. If the user does not want to be unmuted, attendees will show a
     * dialog to remind them that the host wants them to unmute themselves.
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError unmuteAllAttendeeAudio();

    /**
     * Mute or unmute an attendee's audio. In order to improve meeting quality, there are some limitations for muting operations at the same time.
     * When detecting muted by local, the attendee can unmute by themself. When detecting muted by host, the host can not unmute them, but
     * the attendee can unmute themselves.
     * @param mute Whether mute this attendee or unmute it.
     * @param userID If muted or unmute this attendee with the given userID.
     * @return Whether this method is called successfully.
     */
    public MobileRTCSDKError muteAttendeeAudio(boolean mute, long userID);

    /**
     * Check whether the audio output can be switched.
     * @return true if the audio output can be switched, otherwise false.
     */
    public boolean canSwitchAudioOutput();

    /**
     * Whether the audio is connected or not.
     * @return true if audio is connected, otherwise false.
     */
    public boolean isAudioConnected();
}

package us.zoom.sdk;

/**
 * This user's video in the meeting, and the video pinned as active.
 */
public interface InMeetingVideoController {

    boolean isMyVideoMuted();

    /** Stops (true) or starts (false) this user's video. */
    MobileRTCSDKError muteMyVideo(boolean mute);

    /** Pins a user's video as the active one, or unpins it. */
    MobileRTCSDKError pinVideo(boolean on, long userId);
}

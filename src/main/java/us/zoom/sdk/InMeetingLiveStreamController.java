package us.zoom.sdk;

/**
 * The meeting's live stream controls; the SDK's callers use none yet.
 */
public interface InMeetingLiveStreamController {
}

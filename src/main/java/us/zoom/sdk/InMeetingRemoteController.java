package us.zoom.sdk;

/**
 * The meeting's remote control controls; the SDK's callers use none yet.
 */
public interface InMeetingRemoteController {
}

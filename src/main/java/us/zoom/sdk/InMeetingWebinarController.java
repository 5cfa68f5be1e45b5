package us.zoom.sdk;

/**
 * The meeting's webinar controls; the SDK's callers use none yet.
 */
public interface InMeetingWebinarController {
}

package us.zoom.sdk;

/**
 * Set by an app that handles the meeting's notifications itself.
 */
public interface InMeetingNotificationHandle {
}

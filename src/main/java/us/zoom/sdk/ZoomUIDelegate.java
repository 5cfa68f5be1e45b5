package us.zoom.sdk;

/**
 * Set by an app that shows the meeting's screens itself.
 */
public interface ZoomUIDelegate {
}

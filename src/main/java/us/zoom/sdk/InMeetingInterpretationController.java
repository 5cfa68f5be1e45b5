package us.zoom.sdk;

/**
 * The meeting's language interpretation, reported to the app's event listener.
 */
public interface InMeetingInterpretationController {

    void setEvent(IMeetingInterpretationControllerEvent event);
}

/*
 * Keeps the most recent interpretation listener passed to setEvent, replacing any earlier one.
 */
package us.zoom.sdk;

class InMeetingInterpretationControllerImpl implements InMeetingInterpretationController {

    private IMeetingInterpretationControllerEvent event;

    @Override
    public void setEvent(IMeetingInterpretationControllerEvent event) {
        this.event = event;
    }
}

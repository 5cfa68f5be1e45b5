/*
 * Empty implementation of the webinar controller, which declares no methods to implement.
 */
package us.zoom.sdk;

class InMeetingWebinarControllerImpl implements InMeetingWebinarController {
}

/*
 * Implements the live stream controller interface, which declares no methods.
 */
package us.zoom.sdk;

class InMeetingLiveStreamControllerImpl implements InMeetingLiveStreamController {
}

/*
 * Implements the remote control controller interface, which declares no methods.
 */
package us.zoom.sdk;

class InMeetingRemoteControllerImpl implements InMeetingRemoteController {
}

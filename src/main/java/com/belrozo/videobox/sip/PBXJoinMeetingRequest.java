package com.belrozo.videobox.sip;

/**
 * A request, made on a phone call, to join a meeting.
 */
public class PBXJoinMeetingRequest {
}

package com.belrozo.videobox.view.panel;

/**
 * Where the user leaves from: the meeting, a breakout room, or a breakout room for a new incoming call.
 */
public enum LeaveMeetingType {
    NORMAL_MEETING_LEAVE,
    BO_MEETING_LEAVE,
    BO_MEETING_NEW_INCOMING_CALL_LEAVE
}

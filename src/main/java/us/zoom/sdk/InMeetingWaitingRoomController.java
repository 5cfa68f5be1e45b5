package us.zoom.sdk;

import java.util.List;

/**
 * The users who wait to be admitted to the meeting.
 */
public interface InMeetingWaitingRoomController {

    List<Long> getWaitingRoomUserList();

    MobileRTCSDKError admitToMeeting(long userId);
}

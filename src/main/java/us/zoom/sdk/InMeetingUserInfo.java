/*
 * Holds one meeting user's id, screen name and role as a value that cannot change after it is
 * made. The constructor is package-private, so only SDK code creates instances.
 */
package us.zoom.sdk;

/**
 * A user of the meeting as the app sees it: id, name and role.
 */
public class InMeetingUserInfo {

    public enum InMeetingUserRole {
        USERROLE_NONE,
        USERROLE_HOST,
        USERROLE_COHOST,
        USERROLE_PANELIST,
        USERROLE_ATTENDEE
    }

    /**
     * MeetingStateGuard.toUserInfo fills this from the engine user's node id.
     */
    private final long userId;
    private final String userName;
    private final InMeetingUserRole role;

    InMeetingUserInfo(long userId, String userName, InMeetingUserRole role) {
        this.userId = userId;
        this.userName = userName;
        this.role = role;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public InMeetingUserRole getInMeetingUserRole() {
        return role;
    }
}

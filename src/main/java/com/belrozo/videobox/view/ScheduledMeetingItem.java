/*
 * Holds one scheduled meeting's values in final fields, set once by the constructor and read back
 * through plain getters.
 */
package com.belrozo.videobox.view;

/**
 * One of the user's scheduled meetings: its number (0 for a personal link), passcode, topic and start.
 */
public class ScheduledMeetingItem {

    private final long meetingNo;
    private final String personalLink, password, topic;
    /**
     * The meetings list passes this to DateUtils.formatDateTime, which reads it as milliseconds
     * since the epoch.
     */
    private final long realStartTime;

    public ScheduledMeetingItem(long meetingNo, String personalLink, String password, String topic,
                                long realStartTime) {
        this.meetingNo = meetingNo;
        this.personalLink = personalLink;
        this.password = password;
        this.topic = topic;
        this.realStartTime = realStartTime;
    }

    /**
     * A personal-link meeting gives 0 here, so the meetings list shows 0 for its number.
     */
    public long getMeetingNo() {
        return meetingNo;
    }

    public String getPersonalLink() {
        return personalLink;
    }

    public String getPassword() {
        return password;
    }

    public String getTopic() {
        return topic;
    }

    public long getRealStartTime() {
        return realStartTime;
    }
}

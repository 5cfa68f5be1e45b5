/*
 * Carries a meeting to schedule or edit. The app sets the topic, password, start time and
 * duration, while the unique id and meeting number are package-private fields that the pre-meeting
 * service fills in from the engine.
 */
package us.zoom.sdk;

/**
 * A meeting to schedule, or one scheduled: its number and unique id come from the servers.
 */
public class MeetingItem {

    public enum AudioType {
        AUDIO_TYPE_VOIP,
        AUDIO_TYPE_TELEPHONY,
        AUDIO_TYPE_VOIP_AND_TELEPHONY,
        AUDIO_TYPE_THIRD_PARTY_AUDIO
    }

    public enum AutoRecordType {
        AutoRecordType_Disabled,
        AutoRecordType_LocalRecord,
        AutoRecordType_CloudRecord
    }

    /**
     * Code outside this package can only read these fields, which stay 0 until a schedule or a
     * lookup fills them.
     */
    long meetingUniqueId;
    long meetingNumber;
    private String meetingTopic, password;
    private long startTime;
    /**
     * Must be above 0 before scheduling or editing, because PreMeetingServiceImpl.check rejects 0
     * or less.
     */
    private int durationInMinutes;

    public long getMeetingUniqueId() {
        return meetingUniqueId;
    }

    public long getMeetingNumber() {
        return meetingNumber;
    }

    public String getMeetingTopic() {
        return meetingTopic;
    }

    public void setMeetingTopic(String topic) {
        meetingTopic = topic;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Milliseconds since the epoch. */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getDurationInMinutes() {
        return durationInMinutes;
    }

    public void setDurationInMinutes(int minutes) {
        durationInMinutes = minutes;
    }
}

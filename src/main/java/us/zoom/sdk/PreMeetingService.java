package us.zoom.sdk;

/**
 * Lists, schedules, edits and deletes meetings. Meetings are identified by their unique id, a
 * long.
 */
public interface PreMeetingService {
    /**
     * Add a listener.
     * @param addListener
     */
    void addListener(PreMeetingServiceListener addListener);

    /**
     * Remove registered listener.
     * @param removeListener
     */
    void removeListener(PreMeetingServiceListener removeListener);

    /**
     * call this interface to retrieve scheduled meeting list.
     */
    MobileRTCSDKError listMeeting();

    /**
     * get a MeetingItem instance by unique meeting id.
     * @param uniqueMeetingId
     */
    MeetingItem getMeetingItemByUniqueId(long uniqueMeetingId);

    /**
     * delete a scheduled meeting by uniqueMeetingId.
     * @param uniqueMeetingId
     */
    MobileRTCSDKError deleteMeeting(long uniqueMeetingId);

    /**
     * Create a new MeetingItem instance for scheduling.
     */
    MeetingItem createScheduleMeetingItem();

    /**
     * Result of scheduling or editing a meeting.
     */
    public enum ScheduleOrEditMeetingError {
        /**
         * The first constant; every other value means scheduling or editing failed.
         */
        SUCCESS,
        WRONG_USAGE_ERROR, //WRONG USAGE
        INVALID_PARAMETER, //INVALID PARAMETER
        INVAILD_MEETING_TOPIC, //INVALID MEETING TOPIC
        INVAILD_MEETING_TIMEZONE,  //INVALID TIMEZONE
        INVAILD_MEETING_AUDIO_TYPE, //INVALID MEETING AUDIO TYPE
        INVAILD_THIRD_PARTY_AUDIO_INFO, //INVALID 3RD PARTY AUDIO INFO
        INVAILD_SCHEDULE_FOR_HOST_EMAIL, //INVALID SCHEDULE FOR HOST EMAILS
        ONLY_SIGNIN_USER_CAN_JOIN_NOT_SUPPORT, //ONLY SIGNED IN USER CAN JOIN IS NOT SUPPORT FOR MEETING
        SPECIFIED_DOMAINS_CAN_JOIN_NOT_SUPPORT, //SPECIFIED DOMAINS CAN JOIN IS NOT SUPPORT FOR MEETING
        INVAILD_SPECIFIED_DOMAINS, //INVALID SPECIFIED DOMAINS LIST
        INVAILD_MEETING_AUTO_RECORD_TYPE,
        HOST_MEETING_IN_CHINA_NOT_SUPPORT,
        /**
         * Catch-all for failures not covered by the constants above.
         */
        OTHER_ERROR
    }

    /**
     * schedule a new meeting.
     * @param param the meeting item
     */
    ScheduleOrEditMeetingError scheduleMeeting(MeetingItem param);

    /**
     * edit a scheduled meeting.
     * @param param the meeting item
     */
    ScheduleOrEditMeetingError editMeeting(MeetingItem param);

    /**
     * get the direct share service helper.
     * @return a IDirectShareServiceHelper
     */
    IDirectShareServiceHelper getDirectShareService();

    /**
     * check whether the user account is disabled to start personal meeting.
     */
    boolean isDisabledPMI();
}

package us.zoom.sdk;

/**
 * Receive and handle the event when joining a meeting fails and the error code is MobileRTCError_Reentry.
 *
 */
public interface InMeetingEventHandler
{
    /**
     * The callback to set the meeting name and password of MyMeeting after joining MyMeeting failed because of already another meeting on-going.
     * <p> <em> Note: </em> The MyMeeting is a limited-function meeting for every user
     * and runs every time you log in to the Zoom, except webinar.
     * @param meetingName   the name of MyMeeting
     * @param password      the password of MyMeeting
     */
    void setMeetingNamePassword(String meetingName, String password);

    /**
     * The callback to set the information of registering webinar.
     * <p> <em> Note: </em> This api only for webinar join.
     * @param name        the name
     * @param email       the email address
     * @param bSave       whether need to save
     */

    void setRegisterWebinarInfo(String name,String email,boolean bSave);

    /**
     * End the other meeting and start the new one when joining the meeting failed because of already another meeting on-going.
     * @return true if end the other meeting successfully, otherwise false.
     */
    boolean endOtherMeeting();


}

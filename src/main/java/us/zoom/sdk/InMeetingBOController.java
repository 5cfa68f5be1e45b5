package us.zoom.sdk;

/**
 * Break out meeting controller.
 */
public interface InMeetingBOController {

    /**
     * Reigester Listener for break out meeting controller.
     *
     * @param listener callback for customer's operation.
     */
    void addListener(InMeetingBOControllerListener listener);

    /**
     * Remove the Listener for break out meeting controller.
     *
     * @param listener callback for customer's operation.
     */
    void removeListener(InMeetingBOControllerListener listener);

    /**
     * Check if I am in breakout meeting.
     *
     * @return true if me is in breakout meeting now. false otherwise.
     */
    public boolean isInBOMeeting();

    /**
     * Gets if break out meeting enabled.
     *
     * @return The break out meeting enable status.
     */
    public boolean isBOEnabled();

    /**
     * Gets if break out meeting started.
     *
     * @return The break out meeting start status.
     */
    public boolean isBOStarted();

    /**
     * get BO creator object if you have break out meeting creator rights.
     *
     * @return BO creator object. null if you do not have rights.
     */
    public IBOCreator getBOCreatorHelper();

    /**
     * get BO admin object if you have break out meeting admin rights.
     *
     * @return BO admin object. null if you do not have rights.
     */
    public IBOAdmin getBOAdminHelper();

    /**
     * get BO attendee object if you have break out meeting attendee rights.
     *
     * @return BO attendee object. null if you do not have rights.
     */
    public IBOAttendee getBOAttendeeHelper();

    /**
     * get BO assistant object if you have break out meeting assistant rights.
     *
     * @return BO assistant object. null if you do not have rights.
     */
    public IBOAssistant getBOAssistantHelper();

    /**
     * get BO data object if you have break out meeting data helper rights.
     *
     * @return BO data object. null if you do not have rights.
     */
    public IBOData getBODataHelper();
}

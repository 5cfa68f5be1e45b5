package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

/**
 * Each Has...Rights callback passes the helper object for that role. The matching Lost... callback
 * takes no arguments, so a listener that kept the helper should stop using it there. The
 * InMeetingBOController getters return null for any role not currently held.
 */
public interface InMeetingBOControllerListener extends IListener {

    /**
     * This Callback triggered when broadcast message received.
     *
     * @param message the broadcast message.
     */
    void onNewBroadcastMessageReceived(String message);

    /**
     * This Callback triggered when you are granted to breakout session.
     *
     * @param boAttendee BO attendee object.
     */
    void onHasAttendeeRightsNotification(IBOAttendee boAttendee);

    /**
     * This Callback triggered when you lost breakout session.
     *
     */
    void onLostAttendeeRightsNotification();

    /**
     * This Callback triggered when you are granted to admin breakout session.
     *
     * @param boAdmin BO admin object.
     */
    void onHasAdminRightsNotification(IBOAdmin boAdmin);

    /**
     * This Callback triggered when you lost breakout session admin rights.
     *
     */
    void onLostAdminRightsNotification();

    /**
     * This Callback triggered when you are granted to assistant breakout session.
     *
     * @param boAssistant BO assistant object.
     */
    void onHasAssistantRightsNotification(IBOAssistant boAssistant);

    /**
     * This Callback triggered when you lost breakout session assistant rights.
     *
     */
    void onLostAssistantRightsNotification();

    /**
     * This Callback triggered when you are granted to data helper in breakout session.
     *
     * @param boData BO data helper object.
     */
    void onHasDataHelperRightsNotification(IBOData boData);

    /**
     * This Callback triggered when you lost breakout session data helper rights.
     *
     */
    void onLostDataHelperRightsNotification();

    /**
     * This Callback triggered when you are granted to creator breakout session.
     *
     * @param boCreator BO creator object.
     */
    void onHasCreatorRightsNotification(IBOCreator boCreator);

    /**
     * This Callback triggered when you lost breakout session creator rights.
     *
     */
    void onLostCreatorRightsNotification();
}

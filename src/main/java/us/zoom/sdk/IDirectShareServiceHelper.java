package us.zoom.sdk;

/**
 * Direct Share in meeting.<br>
 * Use this service to share your screen to the Zoom Rooms controllers in your meeting.
 */
public interface IDirectShareServiceHelper {

    /**
     * Stop direct share screen.
     */
    public MobileRTCSDKError stopDirectShare();

    /**
     * Start direct share.
     */
    public MobileRTCSDKError startDirectShare();

    /**
     * Check if can start direct share.
     * @return true if you have rights to start direct share.
     */
    public boolean canStartDirectShare();

    /**
     * Check if is in direct shring.
     * @return true if is in direct shring.
     */
    public boolean isDirectShareInProgress();

    /**
     * Set Direct Share event listener.
     * @param directShareservice direct share event listener.
     */
    public void setEvent(IDirectShareServiceHelperEvent directShareservice);
}

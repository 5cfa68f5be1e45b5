package us.zoom.sdk;

/**
 * BO data event listener interface.
 */
public interface IBODataEvent {

    /**
     * A breakout room's name or users changed.
     *
     * @param strBOID the BO's ID
     */
    public void onBOInfoUpdated(String strBOID);
}

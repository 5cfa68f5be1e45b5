package us.zoom.sdk;

/**
 * BO assistant: a host or co-host, who may go into any open breakout room.
 */
public interface IBOAssistant {

    /**
     * Join a breakout room.
     *
     * @param boID target BO's ID
     * @return true(success),false(fail)
     */
    public boolean joinBO(String boID);

    /**
     * Leave the breakout room for the main meeting.
     *
     * @return true(success),false(fail)
     */
    public boolean leaveBO();
}

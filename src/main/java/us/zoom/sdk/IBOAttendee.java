package us.zoom.sdk;

/**
 * BO attendee: a user assigned to a breakout room while the rooms are open.
 */
public interface IBOAttendee {

    /**
     * Join the breakout room this user is assigned to.
     *
     * @return true(success),false(fail)
     */
    public boolean joinBo();

    /**
     * Leave the breakout room for the main meeting.
     *
     * @return true(success),false(fail)
     */
    public boolean leaveBo();

    /**
     * @return the name of the breakout room this user is assigned to
     */
    public String getBoName();
}

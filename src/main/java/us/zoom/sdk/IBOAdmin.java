package us.zoom.sdk;

/**
 * All break out meeting objects is available.<br>
 * BO admin. (admin can assign users to BO)
 */
public interface IBOAdmin {

	/**
	 * admin can assign new user to created breakout session.
	 * 
	 * @param userID: the attendee's ID
	 * @param boID : target BO's ID
	 * @return true(success),false(fail)
	 */
    public boolean assignNewUserToRunningBO(String userID, String boID);
    
    /**
     * admin can switch one attendee to a different breakout session.
     * 
     * @param userID: the attendee's ID
     * @param boID : target BO's ID
     * @return true(success),false(fail)
     */
    public boolean switchAssignedUserToRunningBO(String userID, String boID);

    /**
     * admin can broadcast message to all BOs.
     * 
     * @param broadcastMsg: the message
     * @return true(success),false(fail)
     */
    public boolean broadcastMessage(String broadcastMsg);

    /**
     * check if admin can start BO.
     * 
     * @return true(can start),false(cannot)
     */
    public boolean canStartBO();

    /**
     * start BO.
     * 
     * @return true(success),false(fail)
     */
    public boolean startBO();
    
    /**
     * if BO is started ,the method can stop it.
     * 
     * @return true(success),false(fail)
     */
    public boolean stopBO();
    
    /**
     * if breakout session is running ,the method can let the user join it.
     * 
     * @param userID: the attendee's ID
     * @return true(success),false(fail)
     */
    public boolean joinBOByUserRequest(String userID);
    
    /**
     * admin can ignore the help user.
     * 
     * @param userID: the attendee's ID
     * @return true(success),false(fail)
     */
    public boolean ignoreUserHelpRequest(String userID);
    
    /**
     * Sets the single IBOAdminEvent object that receives onHelpRequestReceived. This is one setter
     * taking one object, unlike the addListener/removeListener pairs used by the controllers. A
     * caller that needs several handlers must fan out the calls itself.
     */
    public void setEvent(IBOAdminEvent event);
    
}

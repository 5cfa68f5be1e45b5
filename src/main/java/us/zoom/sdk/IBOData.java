package us.zoom.sdk;

import java.util.List;

/**
 * All break out meeting objects is available.<br>
 * BO Data.
 */
public interface IBOData {

    /**
     * get the name of a BO user.
     * 
     * @param userID: the attendee's ID
     * @return the attendee's name
     */
    public String getBOUserName(String userID);

    /**
     * get attendee's request status.
     * 
     * @param userID: Attendee ID
     * @return refer to return value of asking for help
     */
    public BOCtrlUserStatus getBOUserStatus(String userID);

    /**
     * get all user's ID who has not assigned to a BO.
     * 
     * @return userID List
     */
    public List<String> getUnassginedUserList();

	/**
	 * get the current BO name.
	 * 
	 * @return the current BO name
	 */
	public String getCurrentBoName();
    
    /**
     * get the BO ID list.
     * 
     * @return the list of the BO ID
     */
    public List<String> getBOMeetingIDList();
    
    /**
     * get the BO meeting object.
     * 
     * @param boID
     * @return BO meeting object
     */
    public IBOMeeting getBOMeetingByID(String boID);
    
    /**
     * check if the userID is me.
     * 
     * @param userID: the attendee's ID
     * @return true(yes),false(no)
     */
    public boolean isBOUserMyself(String userID);
    
    /**
     * Sets the single IBODataEvent object for this helper. Like IBOAdmin.setEvent, it takes one
     * object rather than offering an add/remove pair.
     */
    public void setEvent(IBODataEvent event);
}

package us.zoom.sdk;

/**
 * All break out meeting objects is available.<br>
 * BO creator. (creator can add/remove BO, assign/reassign user to BO)
 */
public interface IBOCreator {

    /**
     * assign new user to BO.
     * 
     * @param newUserID: attendee's ID
     * @param boID : target BO's ID 
     * @return true(success),false(fail)
     */
    public boolean assignUserToBO(String newUserID, String boID);

    /**
     * remove user from BO.
     * 
     * @param userID: attendee's ID
     * @param boID : target BO's ID
     * @return true(success),false(fail)
     */
    public boolean removeUserFromBO(String userID, String boID);

    /**
     * create BO with a name.
     * 
     * @param bo_name: new BO's name
     */
    public String createBO(String bo_name);

    /**
     * remove BO.
     * 
     * @param boID: ID of the BO to delete
     * @return true(success),false(fail)
     */
    public boolean removeBO(String boID);

    /**
     * update breakout session's name.
     * 
     * @param new_bo_name: BO's new name
     * @param boID : target BO's ID
     * @return true(success),false(fail)
     */
    public boolean updateBOName(String new_bo_name, String boID);

}

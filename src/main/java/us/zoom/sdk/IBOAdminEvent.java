package us.zoom.sdk;

/**
 * BO admin event listener interface.
 */
public interface IBOAdminEvent {
	
	/** 
     * call on get help request.
     * @param userName the name of whom need for help
     */
	public void onHelpRequestReceived(String userName);
}

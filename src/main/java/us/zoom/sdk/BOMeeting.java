package us.zoom.sdk;

import com.belrozo.videobox.confapp.bo.BOController;

import java.util.List;

/**
 * Break out meeting. <br>
 * Break out meeting object.
 */
public class BOMeeting implements IBOMeeting{
    /**
     * Native handle. The value 0 means no meeting, and every getter then returns null.
     */
    private long handler; 

    /**
     * Constructor of BOMeeting.
     * 
     * @param intHandle the native handle of the break out meeting.
     */
    protected BOMeeting(long intHandle) {
	handler = intHandle;
    }
    
    /**
     * Destroy BOMeeting object.
     */
    protected void destroy() {
    	// Once the handle is zeroed, no later getter passes the old handle to BOController.
    	handler = 0;
    }

    @Override
    public String getBoId() {
	if (handler == 0) {
	    return null;
	}
	return BOController.getInstance().getBOMeetingId(handler);
    }
    
    @Override
    public String getBoName() {
	if (handler == 0) {
	    return null;
	}
	return BOController.getInstance().getBOMeetingName(handler);
    }

    @Override
    public List<String> getBoUserList() {
	if (handler == 0) {
	    return null;
	}
	return BOController.getInstance().getBOMeetingUserList(handler);
    }
}

/*
 * Callback for dial-out status changes, passed as an int code.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface DialOutStatusListener extends IListener
	{
	    void onDialOutStatusChanged(final int status);
	}

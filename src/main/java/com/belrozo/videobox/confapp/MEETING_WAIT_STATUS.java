/*
 * Integer codes for a meeting's waiting state. UNKNOWN uses 100, set apart from the run 0 to 3.
 */
package com.belrozo.videobox.confapp;

public interface MEETING_WAIT_STATUS {
	int MEETING_WAIT_STATUS_NO_WAITING = 0;
	int MEETING_WAIT_STATUS_OUT_12_HOURS = 1;
	int MEETING_WAIT_STATUS_IN_12_HOURS = 2;
	int MEETING_WAIT_STATUS_IN_PRACTICE_SESSION = 3;
	int MEETING_WAIT_STATUS_UNKNOWN = 100;

}

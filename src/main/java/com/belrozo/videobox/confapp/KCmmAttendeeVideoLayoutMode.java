/*
 * Integer codes 0 and 1 naming two attendee video layout modes.
 */
package com.belrozo.videobox.confapp;

public interface KCmmAttendeeVideoLayoutMode {
	int KCmmAttendeeVideoLayoutActive		= 0;
	int KCmmAttendeeVideoLayoutVideoWall	= 1;
}

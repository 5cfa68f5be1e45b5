/*
 * Integer codes 0 through 13 naming why a conference is launched, such as start, join, reconnect
 * or preload.
 */
package com.belrozo.videobox.confapp;

public interface LaunchConfReason {
	/**
	 * Unknown is 0, the default of an int field, so an unset field reads as Unknown.
	 */
	int LaunchConfReason_Unknown = 0;
	int LaunchConfReason_Start = 1;
	int LaunchConfReason_Join = 2;
	int LaunchConfReason_AcceptCall = 3;
	int LaunchConfReason_JoinByNo = 4;
	int LaunchConfReason_Reconnect = 5;
	int LaunchConfReason_Recovery = 6;
	int LaunchConfReason_Promote = 7;
	int LaunchConfReason_DePromote = 8;
	int LaunchConfReason_SendNotification = 9;
	int LaunchConfReason_JoinBO = 10;
	int LaunchConfReason_LeaveBO = 11;
	int LaunchConfReason_LeaveWaitingRoom = 12;
	int LaunchConfReason_Preload = 13;
}

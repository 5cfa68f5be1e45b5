package us.zoom.sdk;

/**
 * The direct share status in meeting and share screen service.
 */
public enum DirectShareStatus {
	/**
	 * Declaration order fixes ordinals, so reordering changes any ordinal-based value.
	 */
	DirectShare_Unknown,
	DirectShare_Connecting,
	DirectShare_In_Direct_Share_Mode,
	DirectShare_Ended,
	DirectShare_Need_MeetingID_Or_PairingCode,
	DirectShare_NetWork_Error,
	DirectShare_Other_Error,
	DirectShare_WrongMeetingID_Or_SharingKey;
}

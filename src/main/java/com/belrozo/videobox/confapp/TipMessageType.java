package com.belrozo.videobox.confapp;

/** 
* 
* define tip message type
* 
*/
public enum TipMessageType {
	
	// the sent button was clicked, invitations were sent to all contacts.
	TIP_INVITATIONS_SENT,
	// you are waiting to be admitted by host.
	// it will show an invite button which can expand a panel to invite 3rd party to join this meeting.
	TIP_WAITING_TO_JOIN,
	// if you are haven't sent any invitation to attendees, it will display this tip to guide you to send invitations
	TIP_WAITING_TO_INVITE,
	
	// you are the host
	TIP_YOU_ARE_HOST,

	// when the video status is started, this layer will show, and the attendees can't see me.
	TIP_STOP_VIDEO_TO_SAVE_BANDWIDTH,
	
	// you are the attendee now, you can click login as host to take back host role.
	TIP_LOGIN_AS_HOST,

	/**
	 * Start and stop tips come in pairs: muted when audio sharing starts, unmuted when it stops.
	 */
	TIP_MUTED_FOR_SHARING_AUDIO_STARTED,
	TIP_UNMUTED_FOR_SHARING_AUDIO_STOPPED,

	/**
	 * Leadership mode has three tips: started, stopped, and an unmute while the mode stays on.
	 */
	TIP_MUTED_FOR_LEADERSHIP_MODE_STARTED,
	TIP_UNMUTED_FOR_LEADERSHIP_MODE_STOPPED,
	TIP_UNMUTED_FOR_LEADERSHIP_MODE_ON,
	
	// mic echo detecting instruction
	TIP_AUDIO_TYPE_CHANGED,
	TIP_MIC_ECHO_DETECTED,

	// when external zoom client stopped sharing video start, this tip message will display to indicate.
	TIP_SHARE_VIDEO_STOPPED,
    
    // when the user try to show a invalid image picture to other users,
    // he will see this message
    TIP_IMAGE_INVALID,
    
    // when local user failed to start sharing for someone is sharing
    TIP_START_SHARE_FAILED,
    
    // your video has been muted by host and can not be unmuted until you unmute it by yourself.
    TIP_VIDEO_MUTED_BY_HOST,
    
    // user vote has be submitted
    TIP_VOTE_SUBMITTED,



//breakout room
    TIP_BO_HELP_REQUEST_NOTIFIED,
	TIP_BO_HOST_IN_CURRENT_MEETING,
	TIP_BO_JOIN_BREAKOUT_SESSION,

	//livestream
	TIP_LIVE_STREAM_START_FAIL,

	//mute state
	TIP_AUDIO_MUTED,
	TIP_AUDIO_UNMUTED,
	// mute state end

	//copy streaming meeting link
	TIP_COPIED_STREAMING_LINK,

	//muted or unmuted by host
	TIP_AUDIO_MUTED_BY_HOST,
	/**
	 * The MUTEALL and UNMUTEALL forms mark bulk host actions, apart from ones aimed at one user.
	 */
	TIP_AUDIO_MUTED_BY_HOST_MUTEALL,
	TIP_AUDIO_UNMUTED_BY_HOST,
	TIP_AUDIO_UNMUTED_BY_HOST_UNMUTEALL,

	/**
	 * Merge and separate each come in a host form and a cohost form.
	 */
	TIP_AUDIO_MERGED_BY_HOST,
	TIP_AUDIO_MERGED_BY_COHOST,
	TIP_AUDIO_SEPARATED_BY_HOST,
	TIP_AUDIO_SEPARATED_BY_COHOST,

	//remote support
	TIP_REMOTE_ADMIN_JOINED,
	TIP_REMOTE_ADMIN_LEFT,

	//delay or fail to confirm audio in l line join.
	TIP_RECONNECT_AUDIO,

	//fail to confirm in l line share.
	TIP_UNABLE_TO_SHARE;
}

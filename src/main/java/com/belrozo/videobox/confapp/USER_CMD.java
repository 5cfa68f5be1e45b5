/*
 * Gives each UI-facing user command a distinct int code, numbered without gaps from 0 up to 71, so
 * a code can serve as a switch case or as a table index. Fields in an interface are implicitly
 * public, static and final, so the repeated modifiers add nothing, and any class that implements
 * this interface can use the names unqualified. Each value is a compile-time constant, so code
 * that reads it keeps the number it was built with, and renumbering an existing entry means
 * rebuilding every user of it.
 */
package com.belrozo.videobox.confapp;

/** 
* 
* define the user event for UI
* 
*/
public interface USER_CMD {

	//for convert com.belrozo.videobox.confapp.CONF_CMD
    public final static int CMD_PRESENTER_CHANGED = 0;
    public final static int CMD_HOST_CHANGED = 1;
    public final static int CMD_ROSTER_CHANGE = 2;
    public final static int CMD_VIDEO_JOIN = 3;
    public final static int CMD_VIDEO_STATUS = 4;
    public final static int CMD_VIDEO_LEFT = 5;
    public final static int CMD_ACTIVE_VIDEO_FOR_DECK = 6;
    public final static int CMD_ACTIVE_VIDEO_FOR2NDSCREEN = 7;
    public final static int CMD_MYVIDEO_STATUS=8;//status for my video
    public final static int CMD_AUDIO_STATUS = 9;
    public final static int CMD_ACTIVE_VIDEO = 10;
    public final static int CMD_FREEWAY_INDEX_VIDEO_CHANGED = 11;
    public final static int CMD_ACTIVE_AUDIO = 12;
    public final static int CMD_VOICE_LEVEL = 13;
    public final static int CMD_PIC_HIT_CACHE = 14;
    public final static int CMD_PIC_READY = 15;
    public final static int CMD_VIDEO_QUALITY_CHANGED = 16;
    public final static int CMD_VIDEO_DATASIZECHANGED = 17;
    public final static int CMD_TALKING_VIDEO = 18;
    public final static int CMD_NETWORKBW_CHANGED = 19;
    public final static int CMD_RECORD_PRIVILEGE_CHANGED = 20;
    public final static int CMD_AUDIO_TYPE_CHANGED = 21;
    public final static int CMD_SOUND_SETTING_CHANGE = 22;
    public final static int CMD_VIDEO_MUTEBYHOST = 23;
    public final static int CMD_VIDEO_REQUEST_UNMUTE_BYHOST = 24;
    public final static int CMD_BO_MODERATOR_CHANGED = 25;
    public final static int CMD_CC_PRIVILEGE_CHANGED = 26;
    public final static int CMD_USER_PUTONHOLD_UPON_ENTRY = 27;
    public final static int CMD_USER_ALLOW_VIEWONLY_TALK = 28;
    public final static int CMD_USER_DISALLOW_VIEWONLY_TALK = 29;
	public final static int CMD_USER_EXPEL = 30;
	public final static int CMD_USER_PASSHOST = 31;
	public final static int CMD_USER_ALLOW_RECORD = 32;
	public final static int CMD_USER_DISALLOW_RECORD = 33;
	public final static int CMD_USER_ALLOW_EDIT_CC = 34;
	public final static int CMD_USER_DISALLOW_EDIT_CC = 35;
	public final static int CMD_USER_RAISE_HAND = 36;
	public final static int CMD_USER_LOWER_HAND = 37;
	public final static int CMD_USER_LOWR_ALLHANDS = 38;
	public final static int CMD_USER_CLEAR_ALLFEEDBACKS =39;
	public final static int CMD_USER_FEEDBACK_CHANGED = 40;
	public final static int CMD_USER_NAME_CHANGED = 41;
    public final static int CMD_USER_ENTER_SILENTMODE = 42;
    public final static int CMD_USER_LEAVE_SILENTMODE = 43;
    public final static int CMD_USER_ASSIGNCOHOST  = 44;
    public final static int CMD_USER_REVOKECOHOST = 45;
    
    /**
     * Numbering continues from CMD_USER_REVOKECOHOST at 45 across the blank line; the gap in the
     * source is not a gap in the values.
     */
    public final static int CMD_USER_GUEST_STATUS_CHANGED = 46;
    public final static int CMD_AUDIO_MUTE = 47;
	public final static int CMD_AUDIO_UNMUTE = 48;
	public final static int CMD_AUDIO_MUTEALL = 49;
	public final static int CMD_AUDIO_UNMUTEALL = 50;
	public final static int CMD_AUDIO_HOST_ASK_UNMUTE= 51;
	public final static int CMD_SHARE_ACTIVEUSER=52;
    public final static int CMD_SHARE_USERRECEIVINGSTATUS=53;
    public final static int CMD_SHARE_USERSENDINGSTATUS=54;
    public final static int CMD_SHARE_DATASIZECHANGED=55;
    public final static int CMD_SHARE_CAN_REMOTE_CONTROL=56;
    public final static int CMD_SHARE_START_REMOTE_CONTROL=57;
    public final static int CMD_SHARE_REQUEST_REMOTE_CONTROL=58;
    public final static int CMD_SHARE_DECLINE_REMOTE_CONTROL=59;
    public final static int CMD_SHARE_EXTERNAL_PLUGIN_CHANGED=60;
    
    /**
     * Value 61 follows the remote-control and plugin share codes directly, so the share codes run
     * from 52 through 61.
     */
    public final static int CMD_SHARE_READYFORSENDSHARE=61;
    
    /**
     * Video mute codes 62 to 64 are separate from CMD_VIDEO_MUTEBYHOST at 23 and
     * CMD_VIDEO_REQUEST_UNMUTE_BYHOST at 24; each name has its own value, so a handler must match
     * the exact one it expects.
     */
    public final static int CMD_VIDEO_HOST_MUTEATTENDEE=62;
    public final static int CMD_VIDEO_HOST_UNMUTEATTENDEE=63;
    public final static int CMD_VIDEO_PARTICIPANT_UNMUTE_LATE = 64;
    
    public final static int CMD_VIDEO_INCONTROL_CAMERA_TYPE_CHANGED = 65;

	/**
	 * These two codes form a pair, 66 and 67, named for the moments before and after playback.
	 */
	public final static int CMD_REMOTE_CONTROL_BEFORE_PLAYBACK = 66;
	public final static int CMD_REMOTE_CONTROL_AFTER_PLAYBACK = 67;


	public final static int CMD_VIDEO_FECC_UPDATE = 68;

	public final static int CMD_USER_OPEN_DIAL_PAD = 69;
	
	public final static int CMD_AUDIO_CONNECT_STATUS_CHANGE = 70;
	/**
	 * 71 is the highest code, so a new command takes 72; nothing here checks that two names do not
	 * share a number.
	 */
	public final static int CMD_USER_AUDIO_LOG_STATUS_CHANGED = 71;
}

package com.belrozo.videobox.confapp;

/** 
 * 
 * define the user event for UI
*/
public interface USER_EVENT {

	  /**
	   * Three user events, numbered 0 to 2 with no gaps.
	   */
	  public final static int USER_EVENT_JOIN = 0;
	  public final static int USER_EVENT_LEFT = 1;
	  public final static int USER_EVENT_UPDATE = 2;	  
}

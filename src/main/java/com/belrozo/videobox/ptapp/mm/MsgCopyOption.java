package com.belrozo.videobox.ptapp.mm;

/**
 * An int left at its default of 0 reads as Unkown, never as Enabled.
 */
public interface MsgCopyOption {

	/**
	 * MsgCopy option is unknown
	 */
	int MsgCopyOption_Unkown = 0;
	/**
	 * MsgCopy option is enabled
	 */
	int MsgCopyOption_Enabled = 1;
	/**
	 * MsgCopy option is disabled
	 */
	int MsgCopyOption_Disable = 2;
	
}

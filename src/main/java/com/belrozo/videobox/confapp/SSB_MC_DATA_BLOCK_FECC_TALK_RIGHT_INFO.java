/*
 * Mutable holder of talk-right fields with public access and no logic.
 */
package com.belrozo.videobox.confapp;

public class SSB_MC_DATA_BLOCK_FECC_TALK_RIGHT_INFO {
	public long receiver;
	public long commander;
	public long executive;
	public long camera_index;
	public int reason;
}

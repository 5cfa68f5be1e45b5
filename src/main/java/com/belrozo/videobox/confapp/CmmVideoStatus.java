/*
 * Holds a video status snapshot whose values are set once by the constructor and only read back
 * through getters, since no method changes them afterwards.
 */
package com.belrozo.videobox.confapp;

public class CmmVideoStatus {
	private boolean isSource;
	private boolean isSending;
	private boolean isReceving;
	private long resolution;
	private long fps;
	private long bt;
	private int videoQuality;
	private int cam_fecc;
	/**
	 * Parameters map by position, with srcCap stored as isSource, dim as resolution and level as
	 * videoQuality; no value is checked or clamped.
	 */
	public CmmVideoStatus(boolean srcCap, boolean isSending, boolean isReceving, long dim, long fps, long bt, int level, int cam_fecc) {
		this.isSource = srcCap;
		this.isSending = isSending;
		this.isReceving = isReceving;
		this.resolution = dim;
		this.fps = fps;
		this.bt = bt;
		videoQuality = level;
		this.cam_fecc = cam_fecc;
	}
	public boolean getIsSource() {
		return isSource;
	}
	public boolean getIsSending() {
		return isSending;
	}
	public boolean getIsReceving() {
		return isReceving;
	}
	public long getResolution() {
		return resolution;
	}
	public long getFps() {
		return fps;
	}
	public long getBt() {
		return bt;
	}
	public int getVideoQuality() {
		return videoQuality;
	}
	public int getCamFecc() {
		return cam_fecc;
	}
}

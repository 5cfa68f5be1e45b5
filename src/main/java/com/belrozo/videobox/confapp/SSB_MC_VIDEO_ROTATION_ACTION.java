/*
 * Rotation codes from 0 to 3: no rotation, clockwise by 90 and by 180, and anticlockwise by 90.
 */
package com.belrozo.videobox.confapp;

public interface SSB_MC_VIDEO_ROTATION_ACTION {
    public static final int SSB_MC_VIDEO_ROTATION_ACTION_0 = 0;
    public static final int SSB_MC_VIDEO_ROTATION_ACTION_CLOCK90 = 1;
    public static final int SSB_MC_VIDEO_ROTATION_ACTION_CLOCK180 = 2;
    public static final int SSB_MC_VIDEO_ROTATION_ACTION_ANTI_CLOCK90 = 3;
}

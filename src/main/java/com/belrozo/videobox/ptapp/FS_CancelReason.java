/*
 * Five cancel-reason codes covering 0 to 4 without gaps; sorted by name, so ReqOverTime at 4
 * appears above Signoff at 3.
 */
package com.belrozo.videobox.ptapp;

public interface FS_CancelReason {
    public static final int FS_CancelReason_Default = 1;
    public static final int FS_CancelReason_None = 0;
    public static final int FS_CancelReason_Pause = 2;
    public static final int FS_CancelReason_ReqOverTime = 4;
    public static final int FS_CancelReason_Signoff = 3;
}

package com.selnotro.atwork.utils;

import android.os.Build;

import com.selnotro.atwork.infrastructure.utils.RomUtil;

/**
 * Maker-specific rules of floating windows.
 */
public class FloatWinHelper {

    /**
     * Before Android 6 the manifest permission is enough on stock Android, but MIUI still guards
     * floating windows with its own switch, which has to be checked.
     */
    public static boolean isXiaomiNeedFloatPermissionCheck() {
        return RomUtil.isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}

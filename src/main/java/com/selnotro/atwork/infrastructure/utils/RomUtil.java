/*
 * Detects the device maker from build properties: Meizu by manufacturer or by a Flyme display
 * string, Xiaomi by manufacturer alone.
 */
package com.selnotro.atwork.infrastructure.utils;

import android.os.Build;

/**
 * Tells which maker's system the device runs.
 */
public class RomUtil {

    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER)
                || (null != Build.DISPLAY && Build.DISPLAY.toLowerCase().contains("flyme"));
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

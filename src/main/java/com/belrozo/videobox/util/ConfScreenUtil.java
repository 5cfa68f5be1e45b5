/*
 * Reports whether the context's current resource configuration is landscape; square or undefined
 * orientations count as not landscape.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The meeting screen's orientation.
 */
public class ConfScreenUtil {

    public static boolean isLandscapeMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

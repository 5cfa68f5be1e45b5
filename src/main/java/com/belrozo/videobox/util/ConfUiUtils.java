package com.belrozo.videobox.util;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Layout rules of the meeting screen.
 */
public class ConfUiUtils {

    /** In landscape the toolbar's tips open below it, with their arrow up. */
    public static boolean useTopArrowForTip(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

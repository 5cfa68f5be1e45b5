package com.belrozo.videobox.util;

import android.app.Activity;

/**
 * Layout rules of the meeting screen.
 */
public class ConfUiUtils {

    /** In landscape the toolbar's tips open below it, with their arrow up. */
    public static boolean useTopArrowForTip(Activity activity) {
        return ConfScreenUtil.isLandscapeMode(activity);
    }
}

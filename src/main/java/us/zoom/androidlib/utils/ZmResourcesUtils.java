package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.res.Resources;

/** Reads configuration resources that a build may leave out. */
public class ZmResourcesUtils {

    public static boolean getBoolean(Context context, int resId, boolean defaultValue) {
        try {
            return context.getResources().getBoolean(resId);
        } catch (Resources.NotFoundException e) {
            return defaultValue;
        }
    }

    /** The string, or null when the resource is missing. */
    public static String getString(Context context, int resId) {
        try {
            return context.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}

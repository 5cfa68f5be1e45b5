package com.belrozo.videobox.util;

import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * The SDK's stored settings.
 */
public class PreferenceUtil {

    private static final String PREFERENCES = "zoom_sdk_preferences";

    public static String readStringValue(String key, String defaultValue) {
        return VideoBoxApplication.getNonNullInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }

    public static boolean readBooleanValue(String key, boolean defaultValue) {
        return VideoBoxApplication.getNonNullInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }
}

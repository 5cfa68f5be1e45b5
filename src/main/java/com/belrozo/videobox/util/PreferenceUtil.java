/*
 * Reads and writes typed values in one private shared-preferences file of the application. The
 * file is fetched from the application instance on each call, so these methods work from any class
 * without a context. Writes use apply, which changes the in-memory values at once and stores them
 * to disk in the background, so a read right after a save already sees the new value.
 * getPreferences and putString reach any other named file.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrozo.videobox.VideoBoxApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's stored settings.
 */
public class PreferenceUtil {

    /**
     * Every method here uses this file except getPreferences; renaming it leaves all values saved
     * earlier behind in the old file.
     */
    private static final String PREFERENCES = "zoom_sdk_preferences";

    public static String readStringValue(String key, String defaultValue) {
        return VideoBoxApplication.getNonNullInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }

    public static boolean readBooleanValue(String key, boolean defaultValue) {
        return VideoBoxApplication.getNonNullInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }

    public static int readIntValue(String key, int defaultValue) {
        // getInt throws ClassCastException when the key holds a value of another type, and the
        // same holds for the other typed reads.
        return VideoBoxApplication.getNonNullInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getInt(key, defaultValue);
    }

    /** A copy of the stored set, which the caller may change; null when none is stored. */
    public static Set<String> readStringSet(String key) {
        Set<String> values = VideoBoxApplication.getNonNullInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getStringSet(key, null);
        // The set that getStringSet returns must not be changed, hence the copy.
        return values == null ? null : new HashSet<>(values);
    }

    public static void saveIntValue(String key, int value) {
        VideoBoxApplication.getNonNullInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit().putInt(key, value).apply();
    }

    public static void saveBooleanValue(String key, boolean value) {
        VideoBoxApplication.getNonNullInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }

    public static void saveStringSet(String key, Set<String> values) {
        // Passing null for the set removes the key.
        VideoBoxApplication.getNonNullInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit().putStringSet(key, values).apply();
    }

    /** The stored settings of this name. */
    public static SharedPreferences getPreferences(String name) {
        return VideoBoxApplication.getNonNullInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        // Uses apply, so the value may not be on disk yet when this returns.
        preferences.edit().putString(key, value).apply();
    }
}

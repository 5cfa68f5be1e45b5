/*
 * Reads and writes ints in a private SharedPreferences file the caller names, which is opened on
 * each call.
 */
package com.selnotro.atwork.infrastructure.utils;

import android.content.Context;

/**
 * Reads and writes single values of a named SharedPreferences file.
 */
public class PreferencesUtils {

    public static int getInt(Context context, String spName, String key, int defaultValue) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String spName, String key, int value) {
        // apply() updates memory now and writes to disk later, so a following getInt sees the
        // value at once.
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}

package com.belrozo.videobox.logging;

import android.util.Log;

import us.zoom.androidlib.util.ZMLog;

/**
 * Logs what the meeting's components find missing.
 */
public class ConfLogger {

    private static final String TAG = "ConfLogger";

    public static void reportNull(String where) {
        ZMLog.w(TAG, "%s: null", where);
    }

    public static void log(String message) {
        ZMLog.i(TAG, "%s", message);
    }

    /** Debug logging is on for the meeting's components. */
    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}

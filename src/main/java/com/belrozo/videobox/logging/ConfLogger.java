package com.belrozo.videobox.logging;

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
}

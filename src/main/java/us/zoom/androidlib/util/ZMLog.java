package us.zoom.androidlib.util;

import android.util.Log;

/** Logging front end: formats the message only when arguments are given and writes it to logcat. */
public class ZMLog {

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void w(String tag, Throwable t, String format, Object... args) {
        Log.w(tag, format(format, args), t);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void e(String tag, Throwable t, String format, Object... args) {
        Log.e(tag, format(format, args), t);
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        // Without arguments the message is taken as it is, so a '%' in it is harmless.
        if (args == null || args.length == 0) {
            return format;
        }
        return String.format(format, args);
    }
}

package com.selnotro.atwork.infrastructure.utils;

/**
 * Short form of {@link LogUtil} for tagged messages.
 */
public class Logger {

    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }
}

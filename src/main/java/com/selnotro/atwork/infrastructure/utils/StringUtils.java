package com.selnotro.atwork.infrastructure.utils;

/**
 * String checks used across the app.
 */
public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return null == str || 0 == str.length();
    }
}

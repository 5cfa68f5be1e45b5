package com.selnotro.atwork.infrastructure.utils;

/**
 * Array checks used across the app.
 */
public class ArrayUtil {

    /**
     * True for null or a zero-length array.
     */
    public static boolean isEmpty(Object[] array) {
        return null == array || 0 == array.length;
    }
}

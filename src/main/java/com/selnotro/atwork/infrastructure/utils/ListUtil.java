package com.selnotro.atwork.infrastructure.utils;

import java.util.Collection;

/**
 * Collection checks used across the app.
 */
public class ListUtil {

    /**
     * True for null or a collection without elements.
     */
    public static boolean isEmpty(Collection<?> list) {
        return null == list || list.isEmpty();
    }
}

package com.selnotro.atwork.infrastructure.utils;

import com.google.gson.Gson;

/**
 * Deep copies of models, made by a JSON round trip through the object's own class.
 */
public class CloneUtil {

    private static final Gson sGson = new Gson();

    @SuppressWarnings("unchecked")
    public static <T> T cloneTo(T src) {
        return (T) sGson.fromJson(sGson.toJson(src), src.getClass());
    }
}

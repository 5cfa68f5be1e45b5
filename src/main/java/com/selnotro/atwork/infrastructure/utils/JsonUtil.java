/*
 * Converts between JSON text and objects through one Gson instance, built once and shared by both
 * static methods.
 */
package com.selnotro.atwork.infrastructure.utils;

import com.google.gson.Gson;

/**
 * Gson conversions with one shared instance.
 */
public class JsonUtil {

    private static final Gson sGson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }
}

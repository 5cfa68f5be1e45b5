package com.selnotro.atwork.api.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.selnotro.atwork.infrastructure.utils.LogUtil;

/**
 * Parses JSON from the server and from Cordova pages into models; null when the text does not fit.
 */
public class NetGsonHelper {

    private static final String TAG = "NetGsonHelper";

    private static final Gson sGson = new Gson();

    /**
     * Cordova hands a plugin its arguments as a JSON array; the model is read from the first one.
     */
    public static <T> T fromCordovaJson(String args, Class<T> clazz) {
        try {
            JsonElement element = JsonParser.parseString(args);
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                if (0 == array.size()) {
                    return null;
                }
                element = array.get(0);
            }
            return sGson.fromJson(element, clazz);
        } catch (JsonParseException | IllegalStateException | NullPointerException e) {
            LogUtil.e(TAG, "bad cordova args: " + args, e);
            return null;
        }
    }

    public static <T> T fromNetJson(String json, Class<T> clazz) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            LogUtil.e(TAG, "bad server json: " + json, e);
            return null;
        }
    }
}

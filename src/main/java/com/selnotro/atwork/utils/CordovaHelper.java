package com.selnotro.atwork.utils;

import com.selnotro.atwork.infrastructure.utils.JsonUtil;
import com.selnotro.atwork.infrastructure.utils.LogUtil;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies to Cordova calls with the app's models.
 */
public class CordovaHelper {

    /**
     * Sends the object, as its JSON, as the call's successful result.
     */
    public static void doSuccess(Object object, CallbackContext callbackContext) {
        try {
            callbackContext.success(new JSONObject(JsonUtil.toJson(object)));
        } catch (JSONException e) {
            LogUtil.e("CordovaHelper", "result is not a JSON object", e);
            callbackContext.error(e.getMessage());
        }
    }
}

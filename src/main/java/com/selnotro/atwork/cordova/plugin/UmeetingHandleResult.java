/*
 * Gson maps the JSON field result into the int mResult.
 */
package com.selnotro.atwork.cordova.plugin;

import com.google.gson.annotations.SerializedName;

public class UmeetingHandleResult {

    @SerializedName("result")
    public int mResult;

}

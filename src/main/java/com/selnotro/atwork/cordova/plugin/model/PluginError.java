/*
 * Error payload a plugin sends back to a page: a JSON object with a single message field.
 */
package com.selnotro.atwork.cordova.plugin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The error a plugin sends to the page.
 */
public class PluginError {

    @SerializedName("message")
    @Expose
    public String mMessage;

    /**
     * This factory sets only the message. The field is marked with Expose for Gson instances built
     * to require that annotation.
     */
    public static PluginError createInstance(String message) {
        PluginError pluginError = new PluginError();
        pluginError.mMessage = message;
        return pluginError;
    }
}

/*
 * Stand-in for the web module's Cordova fork (not served): the callback of one call of the page; see the class comment.
 */
package org.apache.cordova;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in of the Cordova fork's callback of one call of the page. Its results go to the host, which keeps them for
 * the page; once a result without keepCallback is sent the callback is finished and later results are dropped.
 * The fork's overloads take any object: text, JSON objects and arrays as they are, other objects as their JSON.
 */
public class CallbackContext {

    private final String callbackId;
    private final PluginManager host;
    private boolean finished;

    public CallbackContext(String callbackId, PluginManager host) {
        this.callbackId = callbackId;
        this.host = host;
    }

    public void sendPluginResult(PluginResult pluginResult) {
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = !pluginResult.getKeepCallback();
        }
        host.sendPluginResult(callbackId, pluginResult);
    }

    public void success() {
        sendPluginResult(new PluginResult(PluginResult.Status.OK));
    }

    public void success(Object message) {
        sendPluginResult(result(PluginResult.Status.OK, message));
    }

    public void error() {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
    }

    public void error(Object message) {
        sendPluginResult(result(PluginResult.Status.ERROR, message));
    }

    private static PluginResult result(PluginResult.Status status, Object message) {
        if (message instanceof String || message instanceof JSONObject || message instanceof JSONArray) {
            return new PluginResult(status, message.toString());
        }
        return new PluginResult(status, new Gson().toJson(message));
    }
}

/*
 * Stand-in for the web module's Cordova fork (not served): a plugin's result; see the class comment.
 */
package org.apache.cordova;

import org.json.JSONObject;

/**
 * Stand-in of the Cordova fork's plugin result: a status and a message (text, or the JSON text of an object), and
 * whether the callback stays open for later results.
 */
public class PluginResult {

    public enum Status {
        OK, CLASS_NOT_FOUND_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
    }

    private final Status status;
    private final String message;
    private boolean keepCallback;

    public PluginResult(Status status) {
        this(status, (String) null);
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public PluginResult(Status status, JSONObject message) {
        this(status, message.toString());
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }
}

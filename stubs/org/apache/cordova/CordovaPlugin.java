/*
 * Stand-in for the web module's Cordova fork (not served): the plugin base; see the class comment.
 */
package org.apache.cordova;

import org.json.JSONException;

/**
 * Stand-in of the Cordova fork's plugin base: the host hands it the {@link CordovaInterface} and each call of the
 * page, with the call's arguments as their JSON text.
 */
public class CordovaPlugin {

    public CordovaInterface cordova;

    public void privateInitialize(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    /** Returns whether the action is known; a result goes to the page through the callback. */
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}

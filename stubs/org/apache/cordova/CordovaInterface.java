/*
 * Stand-in for the web module's Cordova fork (not served): the host interface its plugins call; see the class comment.
 */
package org.apache.cordova;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

/**
 * Stand-in of the Cordova fork's host interface, as the plugins call it: the screen that hosts them and the pool
 * their slow work runs on.
 */
public interface CordovaInterface {

    Activity getActivity();

    ExecutorService getThreadPool();
}

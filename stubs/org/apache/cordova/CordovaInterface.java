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

package com.belrozo.videobox.ptapp;

import com.belrozo.stub.ConfEngine;

/**
 * The account engine's entry.
 */
public class PTApp {

    private static PTApp instance;

    public static synchronized PTApp getInstance() {
        if (instance == null) {
            instance = new PTApp();
        }
        return instance;
    }

    /** Handles the messages that wait for the account process. */
    public void dispatchIdleMessage() {
        ConfEngine.dispatchIdleMessage();
    }
}

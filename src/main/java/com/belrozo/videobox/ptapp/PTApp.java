package com.belrozo.videobox.ptapp;

import com.belrozo.stub.PTEngine;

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
        PTEngine.dispatchIdleMessage();
    }

    /** Signs this app's logged-in user in to the account engine. */
    public void signIn(String userId, String domainId, String userName) {
        PTEngine.signIn(userId, domainId, userName);
    }
}

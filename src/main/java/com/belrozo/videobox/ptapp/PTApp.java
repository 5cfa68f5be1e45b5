package com.belrozo.videobox.ptapp;

import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.ISIPCallAPI;

/**
 * The account engine's entry.
 */
public class PTApp {

    private static PTApp instance;
    private final ISIPCallAPI sipCallAPI = new ISIPCallAPI();
    private final ZoomMessenger zoomMessenger = new ZoomMessenger();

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

    /** Signs this app's logged-in user in to the account engine, and starts the phone for it. */
    public void signIn(String userId, String domainId, String userName) {
        PTEngine.signIn(userId, domainId, userName);
        CmmSIPCallManager.getInstance().initialize();
    }

    /** Asks for a mail with a link that resets the password of the account with this email; false for no email. */
    public boolean forgetPassword(String email) {
        return PTEngine.forgetPassword(email);
    }

    /** The phone of the signed-in user; null before sign-in. */
    public ISIPCallAPI getSipCallAPI() {
        return PTEngine.isSignedIn() ? sipCallAPI : null;
    }

    public ZoomMessenger getZoomMessenger() {
        return PTEngine.isSignedIn() ? zoomMessenger : null;
    }
}

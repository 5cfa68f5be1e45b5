package com.belrozo.videobox.ptapp.delegate;

import com.belrozo.stub.PTEngine;

/**
 * The account engine as the conference side sees it.
 */
public class PTAppDelegation {

    private static final PTAppDelegation instance = new PTAppDelegation();

    public static PTAppDelegation getInstance() {
        return instance;
    }

    /** This user is signed in to an account. */
    public boolean isWebSignedOn() {
        return PTEngine.isSignedIn();
    }
}

package com.belrozo.videobox.ptapp.delegate;

import com.belrozo.stub.PTEngine;

/**
 * The account engine as the conference side sees it.
 */
public class PTAppDelegation {

    /** What inviteBuddiesToConf returns when it can't. */
    public static final int INVITE_FAILED = PTEngine.INVITE_FAILED;

    private static final PTAppDelegation instance = new PTAppDelegation();

    public static PTAppDelegation getInstance() {
        return instance;
    }

    /** This user is signed in to an account. */
    public boolean isWebSignedOn() {
        return PTEngine.isSignedIn();
    }

    /** Invites buddies (by JID) into the current meeting of this number; 0, or 1 when it can't. */
    public int inviteBuddiesToConf(String[] jids, String[] emails, String callId, long meetingNumber, String message) {
        return PTEngine.invite(java.util.Arrays.asList(jids), meetingNumber);
    }
}

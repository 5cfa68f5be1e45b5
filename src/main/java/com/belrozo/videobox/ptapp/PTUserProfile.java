package com.belrozo.videobox.ptapp;

import com.belrozo.stub.PTEngine;

/**
 * The signed-in user's profile.
 */
public class PTUserProfile {

    public String getUserID() {
        return PTEngine.userId;
    }

    /** The meeting passcode rules, as the bit mask PRules reads. */
    public long getMeetingPasswordRulesOption() {
        return PTEngine.account.passcodeRules;
    }

    public int getMeetingPasswordMinLength() {
        return PTEngine.account.passcodeMinLength;
    }

    /** The longest run of consecutive characters a passcode may hold. */
    public int getMeetingPasswordConsecutiveLength() {
        return PTEngine.account.passcodeConsecutiveLength;
    }

    /** The admin turned off the user's personal meeting ID. */
    public boolean isDisablePMI() {
        return PTEngine.account.pmiDisabled;
    }
}

package com.belrozo.videobox.fragment;

/**
 * Tells that this user must sign in with SSO before sending; it may close its screen when it closes.
 */
public class SsoSignInRequiredDialog extends E2eCannotSendDialog {

    public static SsoSignInRequiredDialog newInstance(int messageId, boolean finishActivityOnDismiss) {
        SsoSignInRequiredDialog dialog = new SsoSignInRequiredDialog();
        dialog.setArguments(arguments(messageId, finishActivityOnDismiss));
        return dialog;
    }
}

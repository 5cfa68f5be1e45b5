package com.belrozo.videobox.sdk;

import com.belrozo.videobox.util.PreferenceUtil;

/**
 * The SDK app's own options for the meeting UI.
 */
public class SdkContext {

    private static final SdkContext instance = new SdkContext();

    public static SdkContext getInstance() {
        return instance;
    }

    /** The SDK app hides the meeting's passcode, as its preference "sdk_hide_password" says. */
    public boolean shouldHidePassword() {
        return PreferenceUtil.readBooleanValue("sdk_hide_password", false);
    }
}

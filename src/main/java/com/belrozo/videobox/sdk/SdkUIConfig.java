/*
 * Singleton that answers meeting-screen options from boolean preferences. Each call reads the
 * stored value afresh, and a missing key reads as false, so by default nothing is hidden.
 */
package com.belrozo.videobox.sdk;

import com.belrozo.videobox.util.PreferenceUtil;

/**
 * The app's choices for the SDK's meeting screen, kept in the SDK's preferences.
 */
public class SdkUIConfig {

    private static final SdkUIConfig instance = new SdkUIConfig();

    public static SdkUIConfig getInstance() {
        return instance;
    }

    public boolean isMinimizeButtonShown() {
        // Stored as a hide flag, hence the negation.
        return !PreferenceUtil.readBooleanValue("sdk_hide_minimize_button", false);
    }

    public boolean isDisconnectAudioHidden() {
        return PreferenceUtil.readBooleanValue("sdk_hide_disconnect_audio", false);
    }

    public boolean isMeetingReactionHidden() {
        return PreferenceUtil.readBooleanValue("sdk_hide_meeting_reaction", false);
    }
}

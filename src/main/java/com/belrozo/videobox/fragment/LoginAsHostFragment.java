package com.belrozo.videobox.fragment;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Takes the host as the host's account. The account engine here signs one account in on the device, so the host's
 * account is proved by its host key.
 */
public class LoginAsHostFragment {

    public static void show(ZMActivity activity) {
        if (activity instanceof ConfActivity) {
            ((ConfActivity) activity).enterHostKeyToClaimHost();
        }
    }
}

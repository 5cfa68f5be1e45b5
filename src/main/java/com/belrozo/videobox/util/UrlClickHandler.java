package com.belrozo.videobox.util;

import us.zoom.androidlib.app.ZMActivity;
import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmUIUtils;

/**
 * Opens the links tapped in the SDK's dialogs.
 */
public class UrlClickHandler {

    private static final String TAG = "UrlClickHandler";

    /** A link tapped in a dialog's text, named by its text. */
    public static void handleUrlClick(ZMDialogFragment fragment, String name, String link) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ZMActivity) {
            openUrl((ZMActivity) activity, link, name);
        }
    }

    /** Opens the URL in the app that shows web pages. */
    public static void openUrl(ZMActivity activity, String url, String title) {
        ZMLog.i(TAG, "openUrl: %s", title);
        ZmUIUtils.openURL(activity, url);
    }
}

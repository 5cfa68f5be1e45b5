package com.belrozo.videobox.sdk;

import android.app.Activity;

import us.zoom.androidlib.util.ZMLog;

/**
 * Minimizes the meeting: its screen goes to the back and the meeting goes on in the conference service.
 */
public class SdkMinimizeHelper {

    private static final String TAG = "SdkMinimizeHelper";
    private static final SdkMinimizeHelper instance = new SdkMinimizeHelper();

    public static SdkMinimizeHelper getInstance() {
        return instance;
    }

    public void minimizeMeeting(Activity activity) {
        ZMLog.i(TAG, "minimizeMeeting");
        activity.moveTaskToBack(true);
    }
}

package com.belrozo.videobox.sip;

import android.app.Activity;

import us.zoom.androidlib.util.ZMLog;

/**
 * Keeps the incoming-call popup on screen, so that it can be closed when its call ends, and reports how long it
 * was shown.
 */
public class SipIncomePopMonitor {

    private static final String TAG = "SipIncomePopMonitor";
    private static final SipIncomePopMonitor instance = new SipIncomePopMonitor();

    private Activity popup;

    public static SipIncomePopMonitor getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        popup = activity;
    }

    public void detach() {
        popup = null;
    }

    /** Closes the popup on screen, if any. */
    public void dismiss() {
        if (popup != null) {
            popup.finish();
        }
    }

    /** Reports the time shown since the popup last came to the front. */
    public void reportShowTime(long since) {
        ZMLog.i(TAG, "incoming call popup shown for %d ms", System.currentTimeMillis() - since);
    }
}

package com.belrozo.videobox.tracking;

import com.belrozo.videobox.confapp.ConfMgr;

/**
 * Reports what the user did in the meeting to the conference engine, which tracks it.
 */
public class ConfEventTracker {

    private static final ConfEventTracker instance = new ConfEventTracker();

    public static ConfEventTracker getInstance() {
        return instance;
    }

    public static void trackEvent(int event) {
        ConfMgr.getInstance().trackEvent(event);
    }

    /** An event of a leave flow, whose LeaveConfAction the engine does not keep. */
    public void trackEvent(int action, int event) {
        trackEvent(event);
    }

    /** A participant report was started. */
    public static void trackReportStarted() {
        trackEvent(EVENT_REPORT_STARTED);
    }

    public static final int EVENT_REPORT_STARTED = 60;
}

package com.belrozo.videobox.util;

import com.belrozo.videobox.VideoBoxApplication;

import us.zoom.videomeetings.R;

/**
 * The web pages the SDK's screens link to.
 */
public class ZmUrlHelper {

    /** The help page on reporting users in a meeting. */
    public static String getReportLearnMoreUrl() {
        return VideoBoxApplication.getNonNullInstance().getString(R.string.zm_url_report_learn_more);
    }
}

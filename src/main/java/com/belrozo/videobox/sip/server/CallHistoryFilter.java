/*
 * Holds a call-history filter's mode and an enabled flag, and turns the mode into a localized
 * label through the Android Context passed in.
 */
package com.belrozo.videobox.sip.server;

import android.content.Context;

import us.zoom.videomeetings.R;

public final class CallHistoryFilter {
    /**
     * Starts at 0, which matches no case in getLabel, so the label stays empty until setMode sets
     * 1, 2 or 3.
     */
    private int mode;
    private boolean enabled;

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns an empty string both for a null context and for any mode outside 1 to 3, for example
     * mode 0 or 4.
     */
    public final String getLabel(Context context) {
        if (context == null) {
            return "";
        }
        // 1 = all, 2 = missed, 3 = recordings
        switch (mode) {
            case 3:
                return context.getString(R.string.zm_pbx_call_history_filter_recordings_108317);

            case 2:
                return context.getString(R.string.zm_pbx_call_history_filter_missed_108317);

            case 1:
                return context.getString(R.string.zm_pbx_call_history_filter_all_108317);

            default:
                return "";
        }
    }
}

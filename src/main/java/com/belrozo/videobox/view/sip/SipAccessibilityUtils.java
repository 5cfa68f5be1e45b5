package com.belrozo.videobox.view.sip;

import android.widget.TextView;

/**
 * Spoken descriptions of the phone screens' views.
 */
public class SipAccessibilityUtils {

    /** What the view shows, to be spoken. */
    public static String getTextDescription(TextView view) {
        return view.getText() == null ? "" : view.getText().toString();
    }
}

package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A key of the dial pad; its text is the key it dials.
 */
public class DialPadNumView extends TextView {

    public DialPadNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getDialKey() {
        return getText().toString();
    }

    public void applyDarkMode() {
        setTextColor(Color.WHITE);
    }
}

package com.belrozo.videobox.view.sip;

import us.zoom.androidlib.widget.ZMSimpleMenuItem;

/** An entry of a phone menu: its label and action code. */
public class SipMenuItem extends ZMSimpleMenuItem {
    public SipMenuItem(String label, int action) {
        super(action, label);
    }
}

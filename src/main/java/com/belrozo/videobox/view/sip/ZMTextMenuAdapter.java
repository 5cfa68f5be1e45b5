/*
 * Adapts ZMMenuAdapter to menus of label-only items.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;

import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;

/**
 * A menu of plain text lines.
 */
public class ZMTextMenuAdapter extends ZMMenuAdapter<ZMTextMenuAdapter.TextMenuItem> {

    public ZMTextMenuAdapter(Context context) {
        super(context, false);
    }

    /**
     * Every item gets action 0, so entries are told apart by position or label.
     */
    public static class TextMenuItem extends ZMSimpleMenuItem {
        public TextMenuItem(String label) {
            super(0, label);
        }
    }
}

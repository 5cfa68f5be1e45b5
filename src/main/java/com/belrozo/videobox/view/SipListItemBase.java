package com.belrozo.videobox.view;

import android.content.Context;

/**
 * The texts of a phone list row; a subclass fills them in its constructor and refines them in init.
 */
public abstract class SipListItemBase {

    protected String label;
    protected String subLabel;

    public void init(Context context) {
    }
}

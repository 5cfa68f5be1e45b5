package com.belrozo.videobox.view;

import android.content.Context;
import android.view.View;

import us.zoom.androidlib.widget.IZMSIPListItem;

/**
 * A row of a phone call list that fills its texts from its call and makes its own view.
 */
public interface SipListItem extends IZMSIPListItem {

    void init(Context context);

    boolean isSelected();

    View createView(Context context, View convertView, ActionClickListener listener);

    /** A row's action on its call: 1 merge, 2 hang up. */
    interface ActionClickListener {
        void onAction(String callId, int action);
    }
}

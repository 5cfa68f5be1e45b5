package com.belrozo.videobox.view;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Base of the SDK's list adapters.
 */
public abstract class ZMListAdapter extends BaseAdapter {

    public ZMListAdapter(Context context) {
    }
}

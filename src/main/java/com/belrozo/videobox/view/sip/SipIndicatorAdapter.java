/*
 * Menu adapter for the call indicator status popup. Each ZMSimpleMenuItem is bound to a row
 * showing its label and icon, and the constructor turns off the selected-state marking.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.videomeetings.R;

public class SipIndicatorAdapter extends ZMMenuAdapter<ZMSimpleMenuItem> {
    public SipIndicatorAdapter(Context context, boolean multiSelection) {
        super(context, multiSelection);
        setShowSelectedStatus(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zm_sip_call_indicator_status_pop_item;
    }

    @Override
    protected void onBindView(View view, ZMSimpleMenuItem item) {
        TextView labelView = view.findViewById(R.id.txtLabel);
        labelView.setText(item.getLabel());

        ImageView iconView = view.findViewById(R.id.icon);
        iconView.setImageDrawable(item.getIcon());
    }
}

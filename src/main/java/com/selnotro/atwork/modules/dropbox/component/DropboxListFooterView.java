/*
 * Footer row for a list: inflates its layout into itself and exposes one total-size label, left in
 * the layout's initial visibility until a caller supplies text.
 */
package com.selnotro.atwork.modules.dropbox.component;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotro.atwork.R;

public class DropboxListFooterView extends LinearLayout {

    private Context mContext;
    private TextView mTotalSize;

    public DropboxListFooterView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_dropbox_footer, this);
        mTotalSize = view.findViewById(R.id.total_size);
    }

    public void setUsedText(String usedText) {
        // Forced visible on each call, so the label appears once text is set; nothing here hides
        // it again.
        mTotalSize.setVisibility(VISIBLE);
        mTotalSize.setText(usedText);
    }

}

/*
 * Shows a received file message by reusing all of the parent's binding and only choosing the
 * receive layout. initLayout runs from the parent constructors through initViews, so the layout is
 * inflated before any child view is looked up.
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.util.AttributeSet;

import us.zoom.videomeetings.R;

public class PBXMessageFileReceiveView extends PBXMessageFileView {
    public PBXMessageFileReceiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PBXMessageFileReceiveView(Context context) {
        super(context);
    }

    @Override
    protected final void initLayout() {
        inflate(getContext(), R.layout.zm_pbx_message_file_receive, this);
    }

    @Override
    protected final void initViews() {
        super.initViews();
    }

    @Override
    public void setSmsItem(PBXMessageSender item) {
        super.setSmsItem(item);
    }
}

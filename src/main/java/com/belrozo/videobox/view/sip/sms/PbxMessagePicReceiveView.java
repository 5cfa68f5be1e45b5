/*
 * Receive-side picture message view that adds nothing of its own: each constructor only forwards
 * to the matching PbxMessagePicView constructor.
 */
package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.util.AttributeSet;

public class PbxMessagePicReceiveView extends PbxMessagePicView {
    public PbxMessagePicReceiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PbxMessagePicReceiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbxMessagePicReceiveView(Context context) {
        super(context);
    }
}

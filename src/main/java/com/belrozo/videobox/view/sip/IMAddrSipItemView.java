/*
 * Shows a SIP contact row. After the base bind it always hides presence and puts the item's SIP
 * phone number in the custom-message line, hiding that line when no item is bound.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMAddrBookItemView;

public class IMAddrSipItemView extends IMAddrBookItemView {
    public IMAddrSipItemView(Context context) {
        super(context);
    }

    public IMAddrSipItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each view is null-checked before use. The early return after showing the number means the
     * line is hidden only when dataItem is null.
     */
    @Override
    public final void bind(IMAddrBookItem dataItem, boolean multiChatMode, boolean groupChat, boolean multiSelectMode, int position) {
        super.bind(dataItem, multiChatMode, groupChat, multiSelectMode, position);
        if (this.presenceView != null) {
            this.presenceView.setVisibility(GONE);
        }
        if (this.customMessageView != null) {
            if (this.dataItem != null) {
                this.customMessageView.setText(this.dataItem.getSipPhoneNumber());
                this.customMessageView.setVisibility(VISIBLE);
                return;
            }
            this.customMessageView.setVisibility(GONE);
        }
    }
}

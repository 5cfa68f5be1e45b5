package com.belrozo.videobox.view.sip.sms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bubble of an SMS conversation. The picture bubbles show the SmsItem, the file bubbles the PBXMessageSender (an
 * SmsItem too); each bubble overrides the setter of its model and the other one hands it on.
 */
public abstract class AbsSmsView extends LinearLayout {

    public interface OnShowContextMenuListener {
        boolean onShowContextMenu(View view, SmsItem item);
    }

    public interface OnClickMessageListener {
        void onClickMessage(SmsItem item);
    }

    public interface OnClickStatusImageListener {
        void onClickStatusImage(SmsItem item);
    }

    private OnShowContextMenuListener onShowContextMenuListener;
    private OnClickMessageListener onClickMessageListener;
    private OnClickStatusImageListener onClickStatusImageListener;

    public AbsSmsView(Context context) {
        super(context);
    }

    public AbsSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsSmsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSmsItem(SmsItem item) {
        setSmsItem((PBXMessageSender) item);
    }

    public void setSmsItem(PBXMessageSender item) {
        setSmsItem((SmsItem) item);
    }

    public abstract SmsItem getSmsItem();

    public OnShowContextMenuListener getOnShowContextMenuListener() {
        return onShowContextMenuListener;
    }

    public OnClickMessageListener getOnClickMessageListener() {
        return onClickMessageListener;
    }

    public OnClickStatusImageListener getOnClickStatusImageListener() {
        return onClickStatusImageListener;
    }
}

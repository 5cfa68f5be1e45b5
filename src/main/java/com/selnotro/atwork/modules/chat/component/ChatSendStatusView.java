package com.selnotro.atwork.modules.chat.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place beside my own bubble for its send state.
 */
public class ChatSendStatusView extends FrameLayout {

    public ChatSendStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

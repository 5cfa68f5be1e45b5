package com.selnotro.atwork.modules.chat.component.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The line under a bubble naming where the message came from.
 */
public class MessageSourceView extends AppCompatTextView {

    public MessageSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Shows a red envelope's greetings inside a chat. The constructor inflates the component layout
 * into this view and keeps its greetings text view, and refreshView fills that view from a
 * message.
 */
package com.selnotro.atwork.modules.wallet.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage;

/**
 * The red envelope inside a chat bubble: its greetings.
 */
public class RedEnvelopeInChatView extends LinearLayout {

    private final TextView mTvGreetings;

    public RedEnvelopeInChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.component_red_envelope_in_chat, this);
        mTvGreetings = findViewById(R.id.tv_red_envelope_greetings);
    }

    public void refreshView(RedEnvelopeChatMessage message) {
        // TextUtils.isEmpty is true for both null and "", so an envelope sent without greetings
        // still shows the app's default greeting string.
        mTvGreetings.setText(TextUtils.isEmpty(message.mGreetings)
                ? getContext().getString(R.string.red_envelope_default_greetings) : message.mGreetings);
    }
}

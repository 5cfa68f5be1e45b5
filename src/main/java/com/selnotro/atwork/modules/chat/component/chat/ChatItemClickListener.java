package com.selnotro.atwork.modules.chat.component.chat;

import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage;

/**
 * Taps on the chat bubbles, handled by the chat screen.
 */
public interface ChatItemClickListener {

    void bingClick(BingPostMessage bingPostMessage);

    void redEnvelopeClick(RedEnvelopeChatMessage redEnvelopeChatMessage);
}

/*
 * Receives long presses on bing, red envelope and share bubbles; ChatDetailActivity answers each
 * one with a forward-or-delete menu for that message.
 */
package com.selnotro.atwork.modules.chat.component.chat;

import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ShareChatMessage;

/**
 * Long presses on the chat bubbles, handled by the chat screen.
 */
public interface ChatItemLongClickListener {

    void bingLongClick(BingPostMessage bingPostMessage);

    void redEnvelopeLongClick(RedEnvelopeChatMessage redEnvelopeChatMessage);

    void shareLongClick(ShareChatMessage shareChatMessage);
}

package com.selnotro.atwork.modules.chat.component.history

import android.content.Context

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ImageChatMessage

/**
 * A gif message's gif itself, which plays; its thumbnail would be still.
 */
class GifHistoryItemView(context: Context) : ImageHistoryItemView(context) {

    override fun getMediaId(message: ChatPostMessage): String? = (message as ImageChatMessage).mediaId
}

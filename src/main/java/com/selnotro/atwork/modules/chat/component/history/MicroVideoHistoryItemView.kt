/*
 * Reuses the image row's view and loading, and changes only the media id: it loads a short video's
 * thumbnail. The cast means only MicroVideoChatMessage may be passed.
 */
package com.selnotro.atwork.modules.chat.component.history

import android.content.Context

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.MicroVideoChatMessage

/**
 * A short video message's thumbnail.
 */
class MicroVideoHistoryItemView(context: Context) : ImageHistoryItemView(context) {

    override fun getMediaId(message: ChatPostMessage): String? = (message as MicroVideoChatMessage).thumbnailMediaId
}

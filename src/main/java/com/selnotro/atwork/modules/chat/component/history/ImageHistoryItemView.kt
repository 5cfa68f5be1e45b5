/*
 * Shows an image message by loading one media id into a single ImageView through the image cache.
 * getMediaId is the only hook: subclasses override it to load other media from other message kinds
 * and reuse the view and loading unchanged.
 */
package com.selnotro.atwork.modules.chat.component.history

import android.content.Context
import android.widget.ImageView

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ImageChatMessage
import com.selnotro.atwork.utils.ImageCacheHelper

/**
 * An image message's thumbnail, from the media center.
 */
open class ImageHistoryItemView(context: Context) : BasicHistoryItemView(context) {

    private val imageView = ImageView(context).also { addView(it) }

    /**
     * The default casts to ImageChatMessage and loads its thumbnail id.
     */
    protected open fun getMediaId(message: ChatPostMessage): String? = (message as ImageChatMessage).thumbnailMediaId

    override fun refreshView(message: ChatPostMessage) {
        ImageCacheHelper.displayImageByMediaId(getMediaId(message), imageView, ImageCacheHelper.getRectOptions(-1))
    }
}

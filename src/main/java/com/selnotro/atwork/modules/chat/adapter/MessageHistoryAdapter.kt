/*
 * Lists chat messages of mixed kinds and picks a row view for each message class.
 * getDefItemViewType turns each message into a type number, onCreateDefViewHolder turns that
 * number into the matching BasicHistoryItemView subclass, and convert passes the message to
 * refreshView on the holder's view. The two methods must agree on the numbering, so adding a
 * message kind means changing both.
 */
package com.selnotro.atwork.modules.chat.adapter

import android.view.ViewGroup

import com.selnotro.atwork.component.recyclerview.BaseQuickAdapter
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ArticleChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ImageChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.MicroVideoChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.TextChatMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.VoiceChatMessage
import com.selnotro.atwork.modules.chat.component.history.ArticleHistoryItemView
import com.selnotro.atwork.modules.chat.component.history.BasicHistoryItemView
import com.selnotro.atwork.modules.chat.component.history.FileHistoryItemView
import com.selnotro.atwork.modules.chat.component.history.GifHistoryItemView
import com.selnotro.atwork.modules.chat.component.history.ImageHistoryItemView
import com.selnotro.atwork.modules.chat.component.history.MicroVideoHistoryItemView
import com.selnotro.atwork.modules.chat.component.history.TextHistoryItemView
import com.selnotro.atwork.modules.chat.component.history.VoiceHistoryItemView

class MessageHistoryAdapter : BaseQuickAdapter<ChatPostMessage, MessageHistoryItemViewHolder> {

    constructor(dataList: MutableList<ChatPostMessage>) : super(dataList)


    // view types: 0 article, 1 file, 2 gif, 3 image, 4 micro video, 5 text, 6 voice
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): MessageHistoryItemViewHolder {
        val view: BasicHistoryItemView = when (viewType) {
            0 -> ArticleHistoryItemView(mContext)
            1 -> FileHistoryItemView(mContext)
            2 -> GifHistoryItemView(mContext)
            3 -> ImageHistoryItemView(mContext)
            4 -> MicroVideoHistoryItemView(mContext)
            5 -> TextHistoryItemView(mContext)
            6 -> VoiceHistoryItemView(mContext)
            else -> TextHistoryItemView(mContext)
        }

        return MessageHistoryItemViewHolder(view)
    }



    override fun getDefItemViewType(position: Int): Int {
        val item = getItem(position)

        // Branches are tried from top to bottom, so a message that matches more than one class
        // gets the first match. Voice is tested before text.
        return when {
            item is ArticleChatMessage -> 0
            item is FileTransferChatMessage -> 1
            // One image class gives two types: isGif true gives 2 and a GifHistoryItemView, false
            // gives 3 and an ImageHistoryItemView.
            item is ImageChatMessage -> if (item.isGif) 2 else 3
            item is MicroVideoChatMessage -> 4
            item is VoiceChatMessage -> 6
            item is TextChatMessage -> 5
            else -> -1
        }

    }



    override fun convert(helper: MessageHistoryItemViewHolder, item: ChatPostMessage) {
        // The call goes through the base type, so each row view must read what it needs from a
        // plain ChatPostMessage.
        helper.messageItemView.refreshView(item)
    }



}

/*
 * Shows a file message as one text line: its name, then its byte size in parentheses, shortened by
 * the platform formatter for the current locale. refreshView casts to FileTransferChatMessage, so
 * only file messages may be passed.
 */
package com.selnotro.atwork.modules.chat.component.history

import android.content.Context
import android.text.format.Formatter
import android.widget.TextView

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage

/**
 * A file message's name and size.
 */
class FileHistoryItemView(context: Context) : BasicHistoryItemView(context) {

    private val textView = TextView(context).also { addView(it) }

    override fun refreshView(message: ChatPostMessage) {
        val file = message as FileTransferChatMessage
        textView.text = "${file.name} (${Formatter.formatShortFileSize(context, file.size)})"
    }
}

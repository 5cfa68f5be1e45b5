/*
 * Shows a text message's text in one line. The as? cast gives null for any other message kind,
 * which empties the text view instead of throwing.
 */
package com.selnotro.atwork.modules.chat.component.history

import android.content.Context
import android.widget.TextView

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.TextChatMessage

/**
 * A text message's text; a message of another kind shows none.
 */
class TextHistoryItemView(context: Context) : BasicHistoryItemView(context) {

    private val textView = TextView(context).also { addView(it) }

    override fun refreshView(message: ChatPostMessage) {
        textView.text = (message as? TextChatMessage)?.text
    }
}

package com.selnotro.atwork.modules.chat.component.history

import android.content.Context
import android.widget.LinearLayout

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage

/**
 * A row of a message history; each kind of message has its own.
 */
abstract class BasicHistoryItemView(context: Context) : LinearLayout(context) {

    abstract fun refreshView(message: ChatPostMessage)
}

/*
 * Shows a voice message's duration with a double-quote mark after the number; a duration of 12
 * shows as 12". The cast requires a VoiceChatMessage.
 */
package com.selnotro.atwork.modules.chat.component.history

import android.content.Context
import android.widget.TextView

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.VoiceChatMessage

/**
 * A voice message's duration, e.g. 12".
 */
class VoiceHistoryItemView(context: Context) : BasicHistoryItemView(context) {

    private val textView = TextView(context).also { addView(it) }

    override fun refreshView(message: ChatPostMessage) {
        textView.text = "${(message as VoiceChatMessage).duration}\""
    }
}

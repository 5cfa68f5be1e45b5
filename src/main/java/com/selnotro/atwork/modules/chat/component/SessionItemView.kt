/*
 * A vertical row of two text views built in code, with the session's name above the text of its
 * latest message.
 */
package com.selnotro.atwork.modules.chat.component

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.selnotro.atwork.infrastructure.model.Session

/**
 * A session row: its name and its latest message.
 */
class SessionItemView(context: Context) : LinearLayout(context) {

    private val nameView = TextView(context)
    private val lastMessageView = TextView(context)

    init {
        orientation = VERTICAL
        addView(nameView)
        addView(lastMessageView)
    }

    /**
     * Overwrites both texts, so a reused row shows only the given session.
     */
    fun refresh(session: Session) {
        nameView.text = session.name
        lastMessageView.text = session.lastMessageText
    }
}

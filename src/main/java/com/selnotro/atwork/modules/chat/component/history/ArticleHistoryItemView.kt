/*
 * Shows an article message as two stacked text rows: the title and the summary of its first
 * article. The message must be an ArticleChatMessage, because refreshView casts to it. A message
 * with no articles leaves both rows empty.
 */
package com.selnotro.atwork.modules.chat.component.history

import android.content.Context
import android.widget.TextView

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ArticleChatMessage

/**
 * The title and summary of an article message's first article.
 */
class ArticleHistoryItemView(context: Context) : BasicHistoryItemView(context) {

    private val titleView = TextView(context)
    private val summaryView = TextView(context)

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(summaryView)
    }

    override fun refreshView(message: ChatPostMessage) {
        val article = (message as ArticleChatMessage).articles.firstOrNull()
        titleView.text = article?.title
        summaryView.text = article?.summary
    }
}

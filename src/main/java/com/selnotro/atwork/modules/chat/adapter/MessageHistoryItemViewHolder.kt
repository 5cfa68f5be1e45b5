/*
 * Holds one message history row, typed as BasicHistoryItemView so the adapter can refresh any
 * kind.
 */
package com.selnotro.atwork.modules.chat.adapter

import android.view.View

import com.selnotro.atwork.component.recyclerview.BaseViewHolder
import com.selnotro.atwork.modules.chat.component.history.BasicHistoryItemView

class MessageHistoryItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var messageItemView: BasicHistoryItemView = itemView as BasicHistoryItemView
}

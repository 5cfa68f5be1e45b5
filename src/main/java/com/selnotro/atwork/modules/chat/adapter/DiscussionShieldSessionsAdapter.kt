/*
 * Lists Session items, one SessionItemView per row: onCreateDefViewHolder makes the view, the
 * holder keeps it under its concrete type, and convert passes each row's session to refresh on
 * every bind, including when a view is reused.
 */
package com.selnotro.atwork.modules.chat.adapter

import android.view.View
import android.view.ViewGroup

import com.selnotro.atwork.component.recyclerview.BaseQuickAdapter
import com.selnotro.atwork.component.recyclerview.BaseViewHolder
import com.selnotro.atwork.infrastructure.model.Session
import com.selnotro.atwork.modules.chat.component.SessionItemView

class DiscussionShieldSessionsAdapter : BaseQuickAdapter<Session, DiscussionShieldSessionsAdapter.DiscussionShieldSessionItemViewHolder> {

    constructor(dataList: MutableList<Session>) : super(dataList) {}


    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): DiscussionShieldSessionItemViewHolder {
        val view = SessionItemView(mContext)
        return DiscussionShieldSessionItemViewHolder(view)
    }


    override fun convert(helper: DiscussionShieldSessionItemViewHolder, item: Session) {

        helper.sessionItemView.refresh(item)

    }


    class DiscussionShieldSessionItemViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * The cast throws ClassCastException unless the row view is a SessionItemView, which is
         * what onCreateDefViewHolder always creates.
         */
        var sessionItemView: SessionItemView = itemView as SessionItemView

    }
}

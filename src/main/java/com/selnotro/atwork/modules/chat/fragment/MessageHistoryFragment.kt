/*
 * Lists one app's stored messages in a RecyclerView built in code. The app comes from the
 * MessageHistoryViewAction extra the hosting activity was started with. Its title becomes the
 * activity title, and its id selects the messages. The query runs on the main thread each time the
 * view is created.
 */
package com.selnotro.atwork.modules.chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selnotro.atwork.modules.chat.activity.MessageHistoryActivity
import com.selnotro.atwork.modules.chat.activity.MessageHistoryViewAction
import com.selnotro.atwork.modules.chat.adapter.MessageHistoryAdapter
import com.velbevan.db.service.repository.MessageRepository

/**
 * The local messages of the app that the screen's MessageHistoryViewAction names, oldest first, each by its kind.
 */
class MessageHistoryFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! throws if the activity was started without this extra, so the screen must be
        // opened with an intent that carries the action.
        val action = requireActivity().intent.getParcelableExtra<MessageHistoryViewAction>(MessageHistoryActivity.DATA_MESSAGE_HISTORY_VIEW_ACTION)!!
        requireActivity().title = action.app.mTitle
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = MessageHistoryAdapter(MessageRepository.getInstance().queryMessages(action.app.mAppId))
        return list
    }
}

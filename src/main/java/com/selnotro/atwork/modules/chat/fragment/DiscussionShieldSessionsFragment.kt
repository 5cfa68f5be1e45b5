/*
 * Lists the muted group sessions in a vertical RecyclerView built in code, with no layout file.
 * The repository query runs on the main thread each time the view is created. Its result goes
 * straight to the adapter, so a recreated view queries again.
 */
package com.selnotro.atwork.modules.chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selnotro.atwork.modules.chat.adapter.DiscussionShieldSessionsAdapter
import com.velbevan.db.service.repository.SessionRepository

/**
 * The group sessions whose notifications are muted (shielded), from the local sessions.
 */
class DiscussionShieldSessionsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = DiscussionShieldSessionsAdapter(SessionRepository.getInstance().queryShieldDiscussionSessions())
        return list
    }
}

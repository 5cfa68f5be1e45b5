/*
 * Opens the message history for one app: getIntent packs a MessageHistoryViewAction into the
 * intent as a Parcelable extra, and createFragment returns a new MessageHistoryFragment, which is
 * given no arguments here.
 */
package com.selnotro.atwork.modules.chat.activity

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.selnotro.atwork.modules.chat.fragment.MessageHistoryFragment
import com.selnotro.atwork.support.SingleFragmentActivity

class MessageHistoryActivity : SingleFragmentActivity(){

    companion object {
        /**
         * Whatever reads the action back from the intent must use this same key.
         */
        const val DATA_MESSAGE_HISTORY_VIEW_ACTION = "DATA_MESSAGE_HISTORY_VIEW_ACTION"

        fun getIntent(ctx:  Context, messageHistoryViewAction: MessageHistoryViewAction) :Intent{
            val callIntent = Intent(ctx,  MessageHistoryActivity::class.java)
            callIntent.putExtra(DATA_MESSAGE_HISTORY_VIEW_ACTION, messageHistoryViewAction)
            return callIntent

        }
    }

    override fun createFragment(): Fragment {
       return MessageHistoryFragment()
    }


}

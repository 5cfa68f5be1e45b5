/*
 * Opens the discussion shield sessions screen with no extras: getIntent builds an explicit intent
 * for this activity, and createFragment gives SingleFragmentActivity a new
 * DiscussionShieldSessionsFragment on each call.
 */
package com.selnotro.atwork.modules.chat.activity

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.selnotro.atwork.modules.chat.fragment.DiscussionShieldSessionsFragment
import com.selnotro.atwork.support.SingleFragmentActivity

class DiscussionShieldSessionsActivity : SingleFragmentActivity() {

    companion object {

        @JvmStatic
        fun getIntent(context: Context): Intent {
            return Intent(context, DiscussionShieldSessionsActivity::class.java)
        }
    }


    override fun createFragment(): Fragment {
        return DiscussionShieldSessionsFragment()
    }
}

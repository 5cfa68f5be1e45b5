/*
 * Hosts ApiSettingFragment as the only screen content and opens itself through a static helper.
 */
package com.selnotro.atwork.modules.dev.activity

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.selnotro.atwork.modules.dev.fragment.ApiSettingFragment
import com.selnotro.atwork.support.SingleFragmentActivity

class ApiSettingActivity : SingleFragmentActivity() {

    companion object {
        /**
         * Starts the activity with no extras, since the fragment reads all of its state from
         * storage.
         */
        fun startSetupApiSetting(context: Context) {
            var intent = Intent(context, ApiSettingActivity::class.java)
            context.startActivity(intent);
        }
    }

    override fun createFragment(): Fragment {
        return ApiSettingFragment()
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }
}

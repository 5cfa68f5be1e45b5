/*
 * Builds the API setting screen in code as a vertical stack with an address field, a save button
 * and an environment list. Choosing an environment or saving an address writes it to shared
 * storage and then calls AtworkConfig.init again. The list is filled from the stored environment
 * keys on every resume.
 */
package com.selnotro.atwork.modules.dev.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.selnotro.atwork.R
import com.selnotro.atwork.infrastructure.shared.ApiSettingInfo
import com.selnotro.atwork.infrastructure.shared.BeeWorksTestApiData
import com.selnotro.atwork.infrastructure.support.AtworkConfig

private const val SCANNER_REQUEST_CODE = 1

/**
 * The API setting: the environments the app may use, the one in use checked, and an address set by hand that comes
 * before the environment's. A change applies at once.
 */
class ApiSettingFragment : Fragment() {

    /**
     * Holds one row for each stored environment key, and at most one row is checked.
     */
    private lateinit var envList: ListView
    private lateinit var apiUrlEdit: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        apiUrlEdit = EditText(context)
        apiUrlEdit.setHint(R.string.api_setting_url_hint)
        // Prefilled with the saved address, so the field shows what is in effect.
        apiUrlEdit.setText(ApiSettingInfo.getInstance().getApiUrl(context))
        val saveButton = Button(context)
        saveButton.setText(R.string.api_setting_use_url)
        saveButton.setOnClickListener {
            // The address is stored exactly as typed before AtworkConfig.init runs, so the config
            // is rebuilt after the stored value has changed.
            ApiSettingInfo.getInstance().setApiUrl(context, apiUrlEdit.text.toString())
            AtworkConfig.init(context)
        }
        envList = ListView(context)
        envList.choiceMode = ListView.CHOICE_MODE_SINGLE
        // The row text is the key itself, because the adapter is built straight from the key list.
        envList.setOnItemClickListener { _, _, position, _ ->
            val key = envList.adapter.getItem(position) as String
            BeeWorksTestApiData.getInstance().setCurrentTestApiDataKey(context, key)
            AtworkConfig.init(context)
        }
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(apiUrlEdit)
        root.addView(saveButton)
        root.addView(envList)
        return root
    }

    override fun onResume() {
        super.onResume()
        val context = requireContext()
        val keys = BeeWorksTestApiData.getInstance().getTestApiKeyList(context)
        // Built here and not in onCreateView, so stored keys are reloaded each time the screen
        // returns to the foreground.
        envList.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, keys)
        // Checks the current key's row. For example, with keys [A, B, C] and B current, row 1 is
        // checked.
        envList.setItemChecked(keys.indexOf(BeeWorksTestApiData.getInstance().getCurrentTestApiDataKey(context)), true)
    }
}

/*
 * Renders tag strings as TextViews inside a TagFlowLayout. Each tag's background depends on
 * whether the string is in the adapter's own selectedList. setTagSelected only toggles membership
 * and sends no notification, so the caller must refresh the layout before the change shows.
 */
package com.velbevan.workplus.module.favorite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.selnotro.atwork.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class FavoriteTagAdapter(context: Context, inflater: LayoutInflater, datas: List<String>?, var tagFlowLayout: TagFlowLayout?) : TagAdapter<String>(datas) {

    var selectedList = mutableListOf<String>()

    var inflater: LayoutInflater? = inflater

    var context: Context? = context

    fun setTagSelected(tagStr: String) {
        // Toggles the tag: if "work" is already selected it is removed, and if not it is added.
        if (selectedList.contains(tagStr)) {
            selectedList.remove(tagStr)
        } else {
            selectedList.add(tagStr)
        }
    }

    override fun getView(parent: FlowLayout?, position: Int, text: String?): View {
        // The view is inflated with tagFlowLayout as parent but not attached. If inflater is null,
        // casting null to TextView throws.
        val textView = inflater?.inflate(R.layout.flag_adapter, tagFlowLayout, false) as TextView
        textView.text = text
        // A null text never matches an entry in selectedList, so it always gets the unselected
        // background.
        textView.setBackgroundResource(if(selectedList.contains(text)) R.mipmap.icon_favorite_tag_selected else R.mipmap.icon_favorite_all_tag_bg)
        textView.setTextColor(context!!.resources!!.getColor(R.color.black))
        return textView
    }
}

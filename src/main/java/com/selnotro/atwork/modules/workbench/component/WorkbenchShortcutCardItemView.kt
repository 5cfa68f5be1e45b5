/*
 * A vertical, horizontally centred column of an icon and a name. The constructor sets up the
 * layout once. Each refresh loads the icon with Glide, sets the name and replaces the click
 * listener, so a reused view follows the item it was last bound to.
 */
package com.selnotro.atwork.modules.workbench.component

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.selnotro.atwork.infrastructure.model.workbench.content.WorkbenchShortcutCardItem
import com.selnotro.atwork.modules.app.activity.WebViewActivity
import com.selnotro.atwork.modules.app.model.WebViewControlAction

/**
 * One shortcut: its icon and name, filling the width it is given; a tap opens its link in the web screen.
 */
class WorkbenchShortcutCardItemView(context: Context) : LinearLayout(context) {

    private val iconView = ImageView(context)

    private val nameView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // These default params fill the parent's width; a parent may still replace them when it
        // adds the view.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 40 dp in pixels: at density 2.0 the icon is 80 by 80 pixels, and toInt drops any
        // fraction.
        val iconSize = (40 * resources.displayMetrics.density).toInt()
        addView(iconView, LayoutParams(iconSize, iconSize))
        addView(nameView)
    }

    fun refresh(item: WorkbenchShortcutCardItem) {
        Glide.with(context).load(item.icon).into(iconView)
        nameView.text = item.name
        setOnClickListener {
            context.startActivity(WebViewActivity.getIntent(context, WebViewControlAction.newAction().setUrl(item.linkUrl)))
        }
    }
}

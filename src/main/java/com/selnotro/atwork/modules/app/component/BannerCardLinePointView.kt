/*
 * Custom LinearLayout that inflates item_banner_line_point into itself when constructed and
 * exposes its view_line image to callers.
 */
package com.selnotro.atwork.modules.app.component

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.selnotro.atwork.R

class BannerCardLinePointView(context: Context) : LinearLayout(context) {
    lateinit var viewLine : ImageView

    init {
        initView()
    }

    private fun initView() {

        // With this as root, the layout is attached here and the returned view is this
        // LinearLayout itself.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_banner_line_point, this)

        viewLine = view.findViewById(R.id.view_line)



    }


}

/*
 * Shows a Zoom SDK meeting screen with its own layout and marks the meeting-number label as
 * non-interactive, framing it with a drop-down icon on both sides.
 */
package com.velbevan.workplus.zoom.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velbevan.workplus.zoom.R
import us.zoom.sdk.MeetingActivity

class ZoomMeetingBasicActivity:  MeetingActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setMeetingDetailDisable()
    }

    /**
     * The returned layout must contain txtMeetingNumber, since setMeetingDetailDisable looks it up
     * and uses it without a null check.
     */
    override fun getLayout(): Int {
        return R.layout.zoom_meeting_layout
    }

    private fun setMeetingDetailDisable() {
        val textView = findViewById<TextView>(R.id.txtMeetingNumber)
        val dropDown = resources.getDrawable(R.drawable.zoom_icon_drop_down)
        // One drawable instance is placed on both the left and right edges of the label.
        textView.setCompoundDrawablesWithIntrinsicBounds(dropDown, null, dropDown, null)
        // the meeting UI may re-layout the number view, so the drawables and disabled state are re-applied each time
        textView.addOnLayoutChangeListener(View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val dropDown = resources.getDrawable(R.drawable.zoom_icon_drop_down)
            textView.setCompoundDrawablesWithIntrinsicBounds(dropDown, null, dropDown, null)
            textView.setClickable(false)
            textView.setEnabled(false)
        })
    }
}

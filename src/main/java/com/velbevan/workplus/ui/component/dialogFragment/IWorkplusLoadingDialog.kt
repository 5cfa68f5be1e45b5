/*
 * Contract for a loading dialog shown on an activity, configured by resource ids.
 */
package com.velbevan.workplus.ui.component.dialogFragment

import androidx.fragment.app.FragmentActivity

interface IWorkplusLoadingDialog {
    fun show(activity: FragmentActivity)
    fun dismiss()
    fun setGif(resourceId: Int)
    fun setTip(resourceId: Int)
}

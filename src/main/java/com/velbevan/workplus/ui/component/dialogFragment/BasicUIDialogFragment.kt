/*
 * Base dialog fragment that, once its view exists, hands the root view and the dialog's window to
 * WorkplusStatusBarHelper to style the status bar.
 */
package com.velbevan.workplus.ui.component.dialogFragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.velbevan.workplus.ui.component.statusbar.WorkplusStatusBarHelper

abstract class BasicUIDialogFragment : DialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeStatusBar(view)
    }

    protected open fun changeStatusBar(view: View) {
        // The root view must be a ViewGroup and the dialog non-null, or the cast or the !! throws.
        WorkplusStatusBarHelper.setDialogFragmentStatusBar(view as ViewGroup, dialog!!.window)
    }
}

/*
 * Holds one WorkbenchShortcutCardItemView as a recycler item's view and hands it back for binding.
 */
package com.selnotro.atwork.modules.workbench.adapter

import com.selnotro.atwork.component.recyclerview.BaseViewHolder
import com.selnotro.atwork.modules.workbench.component.WorkbenchShortcutCardItemView

class WorkbenchCardShortCut1PerPageViewHolder(private val cardItemView: WorkbenchShortcutCardItemView) : BaseViewHolder(cardItemView) {

    fun getCardItemView() = cardItemView
}

/*
 * Binds shortcut card items to a recycler list. Each row is a WorkbenchShortcutCardItemView built
 * in code and wrapped in its holder, and binding hands the row's item to that view's refresh.
 */
package com.selnotro.atwork.modules.workbench.adapter

import android.view.ViewGroup
import com.selnotro.atwork.component.recyclerview.BaseQuickAdapter
import com.selnotro.atwork.infrastructure.model.workbench.content.WorkbenchShortcutCardItem
import com.selnotro.atwork.modules.workbench.component.WorkbenchShortcutCardItemView

class WorkbenchShortCut1PerPageAdapter(dataList: MutableList<WorkbenchShortcutCardItem>) : BaseQuickAdapter<WorkbenchShortcutCardItem, WorkbenchCardShortCut1PerPageViewHolder>(dataList) {
    /**
     * Builds the view from mContext instead of inflating a layout, so parent and viewType go
     * unused.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): WorkbenchCardShortCut1PerPageViewHolder {
        val shortcutCardItemView = WorkbenchShortcutCardItemView(mContext)
        val workbenchCardShortCut1ViewHolder = WorkbenchCardShortCut1PerPageViewHolder(shortcutCardItemView)
        return workbenchCardShortCut1ViewHolder
    }

    /**
     * The holder only exposes its card view; all rendering happens in the view's refresh.
     */
    override fun convert(helper: WorkbenchCardShortCut1PerPageViewHolder, item: WorkbenchShortcutCardItem) {
        helper.getCardItemView().refresh(item)
    }
}

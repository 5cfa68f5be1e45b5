package com.selnotro.atwork.modules.workbench.component

import com.selnotro.atwork.infrastructure.model.workbench.WorkbenchCard

/**
 * A view of one workbench card: refresh takes a new card, refreshView shows it.
 */
interface IWorkbenchCardRefreshView<T : WorkbenchCard> {

    var workbenchCard: T

    fun refresh(workbenchCard: T)

    fun refreshView(workbenchCard: T)

    fun getViewType(): Int
}

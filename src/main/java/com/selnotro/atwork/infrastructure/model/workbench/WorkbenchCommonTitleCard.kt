/*
 * Base for cards with a title bar. Parse reads a header flag and header buttons from the display
 * definitions. The headerShow getter and getTitle both give different results when isSubCard is
 * set.
 */
package com.selnotro.atwork.infrastructure.model.workbench

import android.content.Context
import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchCardDetailData
import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchDefinitionData

/**
 * 有工作台标题的业务卡片
 */
abstract class WorkbenchCommonTitleCard : WorkbenchCard() {

    /**
     * 是否显示标题
     */
    var headerShow = false
        get() {
            // A top-level card returns the stored flag as is. A sub-card shows its bar only when
            // the flag is true and at least one button passes isLegal.
            if (!isSubCard) return field

            // 子卡片不显示 title, 仅在有合法的标题按钮时显示标题栏
            return if (field) {
                headerButton.firstOrNull {
                    it.isLegal()
                }?.let {
                    true
                } ?: false

            } else {
                false
            }
        }


    /**
     * Parse does not set this flag. It changes the results of both the headerShow getter and
     * getTitle.
     */
    var isSubCard = false


    var headerButton: MutableList<WorkbenchCardHeaderButton> = ArrayList()


    override fun parse(workbenchDefinitionData: WorkbenchDefinitionData, workbenchCardDetailData: WorkbenchCardDetailData) {
        super.parse(workbenchDefinitionData, workbenchCardDetailData)

        workbenchCardDetailData.workbenchCardDisplayDefinitions?.let {

            it.headerShow?.let{
                headerShow = it
            }

            // Each button is parsed and added after the base parse, in source order.
            it.headerButton?.let {
                it.forEach {
                    val cardHeaderButton = WorkbenchCardHeaderButton()
                    cardHeaderButton.parse(it)
                    headerButton.add(cardHeaderButton)
                }
            }

        }

    }

    fun getTitle(context: Context): String {
        // A sub-card always gets an empty title.
        return if (isSubCard) "" else getNameI18n(context)
    }



}

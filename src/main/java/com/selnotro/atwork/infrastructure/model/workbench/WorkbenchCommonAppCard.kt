/*
 * A common app card that keeps the detail data it was parsed from and reads an optional
 * header-visibility flag from its display definitions.
 */
package com.selnotro.atwork.infrastructure.model.workbench

import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchCardDetailData
import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchDefinitionData

// 公共业务卡片
class WorkbenchCommonAppCard : WorkbenchCard() {

    var mWorkbenchCardDetailData : WorkbenchCardDetailData? = null // 保留解析时的卡片详情数据


    /**
     * 是否显示标题
     */
    var headerShow = true


    override fun parse(workbenchDefinitionData: WorkbenchDefinitionData, workbenchCardDetailData: WorkbenchCardDetailData) {
        super.parse(workbenchDefinitionData, workbenchCardDetailData)

        mWorkbenchCardDetailData = workbenchCardDetailData

        // If the definitions or the flag are missing, headerShow stays true, so the header shows
        // by default.
        workbenchCardDetailData.workbenchCardDisplayDefinitions?.let {
            it.headerShow?.let{
                headerShow = it
            }
        }

    }


}

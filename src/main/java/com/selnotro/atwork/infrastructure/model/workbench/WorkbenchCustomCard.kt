/*
 * A custom card that runs the base parse, then copies an optional link URL from its display
 * definitions.
 */
package com.selnotro.atwork.infrastructure.model.workbench

import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchCardDetailData
import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchDefinitionData

// 自定义业务卡片
class WorkbenchCustomCard : WorkbenchCard() {

    var linkUrl: String? = null // Link 当对应地址


    override fun parse(workbenchDefinitionData: WorkbenchDefinitionData, workbenchCardDetailData: WorkbenchCardDetailData) {
        super.parse(workbenchDefinitionData, workbenchCardDetailData)

        // A missing definitions block or URL leaves linkUrl as it was, which is null on a new
        // instance.
        workbenchCardDetailData.workbenchCardDisplayDefinitions?.let {

            it.linkUrl?.let{
                linkUrl = it
            }
        }


    }


}

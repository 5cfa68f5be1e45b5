/*
 * A card that runs the base parse, then reads a sub-module count and a list of sub-modules from
 * its display definitions. Each list entry becomes its own parsed WorkbenchCardSubModule.
 */
package com.selnotro.atwork.infrastructure.model.workbench

import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchCardDetailData
import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchDefinitionData

class WorkbenchCategoryCard : WorkbenchCard() {

    var subCards = ArrayList<WorkbenchCard>()

    var subModuleCount = 0

    var subModules = ArrayList<WorkbenchCardSubModule>()


    override fun parse(workbenchDefinitionData: WorkbenchDefinitionData, workbenchCardDetailData: WorkbenchCardDetailData) {
        super.parse(workbenchDefinitionData, workbenchCardDetailData)

        // If the definitions or either field is missing, the defaults stay: a count of 0 and an
        // empty list.
        workbenchCardDetailData.workbenchCardDisplayDefinitions?.let {

            it.subModuleCount?.let {
                subModuleCount = it
            }

            it.subModule?.let {
                // Entries are added in source order.
                it.forEach {

                    subModules.add(WorkbenchCardSubModule().apply {
                        parse(it)
                    })
                }
            }
        }

    }
}

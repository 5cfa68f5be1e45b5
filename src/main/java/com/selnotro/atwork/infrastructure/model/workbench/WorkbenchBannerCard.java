package com.selnotro.atwork.infrastructure.model.workbench;

import com.selnotro.atwork.infrastructure.model.workbench.content.WorkbenchBannerCardContent;
import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchCardDetailData;
import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchDefinitionData;

/**
 * A card of rotating banners; its records are fetched as the card's content.
 */
public class WorkbenchBannerCard extends WorkbenchCard {

    public WorkbenchBannerCardContent cardContent;

    // Seconds between two banners; null keeps the banners still.
    public Integer intervalSeconds;

    @Override
    public void parse(WorkbenchDefinitionData workbenchDefinitionData, WorkbenchCardDetailData workbenchCardDetailData) {
        super.parse(workbenchDefinitionData, workbenchCardDetailData);

        if (null != workbenchCardDetailData.workbenchCardDisplayDefinitions) {
            intervalSeconds = workbenchCardDetailData.workbenchCardDisplayDefinitions.intervalSeconds;
        }
    }
}

/*
 * Holds one sub-module entry of a category card. parse copies it field by field from the Gson-read
 * SubModule, taking every value as it is, nulls included, and it needs a non-null entry.
 */
package com.selnotro.atwork.infrastructure.model.workbench;

import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchCardDetailData;

/**
 * One entry of a category card.
 */
public class WorkbenchCardSubModule {

    public String id;

    public String name;

    public String enName;

    public String twName;

    public String icon;

    public String linkUrl;

    public void parse(WorkbenchCardDetailData.SubModule subModule) {
        id = subModule.id;
        name = subModule.name;
        enName = subModule.enName;
        twName = subModule.twName;
        icon = subModule.icon;
        linkUrl = subModule.linkUrl;
    }
}

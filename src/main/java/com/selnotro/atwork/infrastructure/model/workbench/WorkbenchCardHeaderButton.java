package com.selnotro.atwork.infrastructure.model.workbench;

import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchCardDetailData;

import java.util.ArrayList;
import java.util.List;

/**
 * A button in a card's header bar (text link, icon or text with arrow; see WorkbenchCardHeaderButtonType).
 */
public class WorkbenchCardHeaderButton {

    public String name;

    public String enName;

    public String twName;

    public String type;

    public String icon;

    public String linkUrl;

    public List<String> platforms = new ArrayList<>();

    public void parse(WorkbenchCardDetailData.HeaderButton headerButton) {
        name = headerButton.name;
        enName = headerButton.enName;
        twName = headerButton.twName;
        type = headerButton.type;
        icon = headerButton.icon;
        linkUrl = headerButton.linkUrl;
        if (null != headerButton.platforms) {
            platforms = headerButton.platforms;
        }
    }

    /**
     * A button is shown only when it is meant for Android.
     */
    public boolean isLegal() {
        return WorkbenchKt.platformMatch(platforms);
    }
}

/*
 * Base for workbench cards. parse copies the fields every card shares from the card's definition
 * entry; a subclass overrides parse, calls it first, and then reads its own settings from the
 * detail data. getNameI18n picks the card name for the device language.
 */
package com.selnotro.atwork.infrastructure.model.workbench;

import android.content.Context;
import android.text.TextUtils;

import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchCardDetailData;
import com.selnotro.atwork.infrastructure.model.workbench.data.WorkbenchDefinitionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base of the workbench cards: what every card takes from its definition.
 */
public abstract class WorkbenchCard {

    public long id;

    public long workbenchId;

    public String orgCode;

    public String name;

    public String enName;

    public String twName;

    public WorkbenchCardType type = WorkbenchCardType.UNKNOWN;

    public int sortOrder;

    public List<String> platforms = new ArrayList<>();

    public void parse(WorkbenchDefinitionData workbenchDefinitionData, WorkbenchCardDetailData workbenchCardDetailData) {
        id = workbenchDefinitionData.id;
        workbenchId = workbenchDefinitionData.workbenchId;
        orgCode = workbenchDefinitionData.orgCode;
        name = workbenchDefinitionData.name;
        enName = workbenchDefinitionData.enName;
        twName = workbenchDefinitionData.twName;
        // The type text is matched without regard to case; null or unlisted text becomes UNKNOWN.
        type = WorkbenchCardType.parse(workbenchDefinitionData.type);
        sortOrder = workbenchDefinitionData.sortOrder;
        // A null platforms list keeps the empty default, so platforms is never null after parse. A
        // non-null list is assigned as the same instance.
        if (null != workbenchDefinitionData.platforms) {
            platforms = workbenchDefinitionData.platforms;
        }
    }

    /**
     * The name in the app's language: English or traditional Chinese when given, else the default name.
     */
    public String getNameI18n(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String i18nName = null;
        // For example, a zh_HK locale reads twName, while zh_CN matches neither branch and falls
        // through to name. An English locale with an empty enName also falls back to name.
        if ("en".equals(locale.getLanguage())) {
            i18nName = enName;
        } else if ("zh".equals(locale.getLanguage()) && ("TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()))) {
            i18nName = twName;
        }
        if (!TextUtils.isEmpty(i18nName)) {
            return i18nName;
        }
        // The result is never null, even when no name is set at all.
        return null == name ? "" : name;
    }
}

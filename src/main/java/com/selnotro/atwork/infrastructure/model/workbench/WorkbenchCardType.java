/*
 * Lists the kinds of workbench card and maps a server's type text to one of them.
 */
package com.selnotro.atwork.infrastructure.model.workbench;

/**
 * Kinds of workbench card.
 */
public enum WorkbenchCardType {

    BANNER,

    SHORTCUT_0,

    SHORTCUT_1,

    CATEGORY,

    COMMON_APP,

    CUSTOM,

    UNKNOWN;

    /**
     * Case is ignored, so "banner" resolves to BANNER. Null or unmatched text returns UNKNOWN
     * instead of throwing as valueOf would.
     */
    public static WorkbenchCardType parse(String type) {
        if (null != type) {
            for (WorkbenchCardType cardType : values()) {
                if (cardType.name().equalsIgnoreCase(type)) {
                    return cardType;
                }
            }
        }
        return UNKNOWN;
    }
}

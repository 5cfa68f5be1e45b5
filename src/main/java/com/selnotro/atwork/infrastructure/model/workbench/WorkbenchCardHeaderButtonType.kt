/*
 * Turns a header button type string from card data into one of three display styles.
 */
package com.selnotro.atwork.infrastructure.model.workbench

enum class WorkbenchCardHeaderButtonType {

    TEXT,  // 纯文字样式
    ICON,
    TEXT_ARROW;

    companion object {

        fun parse(typeStr: String?): WorkbenchCardHeaderButtonType {

            // Matching ignores case; null, unknown values and even the string TEXT give ICON,
            // because TEXT comes only from TEXT_LINK.
            when(typeStr?.uppercase()) {
                "TEXT_LINK" -> {
                    return TEXT
                }

                "ICON" -> {
                    return ICON
                }

                "TEXT_ARROW" -> {
                    return TEXT_ARROW
                }

                else -> return ICON
            }
        }
    }

}

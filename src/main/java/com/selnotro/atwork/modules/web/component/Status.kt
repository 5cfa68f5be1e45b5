/*
 * Three states that are handed to OnClickEventListener.onClick.
 */
package com.selnotro.atwork.modules.web.component

internal enum class Status {
    BACK, BEING_CLOSE, CLOSE
}

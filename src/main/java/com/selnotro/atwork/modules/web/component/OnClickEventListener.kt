/*
 * Callback that reports a click together with an optional Status value.
 */
package com.selnotro.atwork.modules.web.component

internal interface OnClickEventListener {
    fun onClick(status: Status?)
}

/*
 * Listener through which scanner events arrive as ZebraEventResult objects.
 */
package com.selnotro.atwork.infrastructure.plugin.zebra

import com.selnotro.atwork.infrastructure.model.zebra.ZebraEventResult

interface OnZebraEventListener {
    fun onEvent(zebraEventsResult: ZebraEventResult)
}

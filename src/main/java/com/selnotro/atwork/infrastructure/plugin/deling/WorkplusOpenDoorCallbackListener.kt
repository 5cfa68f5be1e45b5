/*
 * Callback for an open-door attempt that reports a status and a message; implementations are
 * allowed to throw JSONException.
 */
package com.selnotro.atwork.infrastructure.plugin.deling

import org.json.JSONException

interface WorkplusOpenDoorCallbackListener {
    @Throws(JSONException::class)
    fun onOpened(status: Int, msg: String)
}

/*
 * Callback that receives lock records as untyped objects, with the total count passed as a
 * separate value.
 */
package com.selnotro.atwork.infrastructure.plugin.deling

interface WorkplusGetLockRecordsListener {
    fun onRead(totalCount: Int, records: List<Any>)
}

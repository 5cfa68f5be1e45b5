/*
 * Callback interface that reports the outcome of deleting lock records as a single integer.
 */
package com.selnotro.atwork.infrastructure.plugin.deling

interface WorkplusDeleteLockRecordsListener {

    fun onDelete(result: Int)
}

/*
 * Callback that delivers the identifiers of scanned devices as a string array.
 */
package com.selnotro.atwork.infrastructure.plugin.deling

interface WorkplusScanDevicesListener {
    fun onScanned(deviceIds: Array<String>)
}

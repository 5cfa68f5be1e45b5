/*
 * Listener that receives a list of DCSScannerBasicInfo entries in a single onResult call.
 */
package com.selnotro.atwork.infrastructure.plugin.zebra

import com.selnotro.atwork.infrastructure.model.zebra.DCSScannerBasicInfo

interface OnZebraGetScannerListListener {
    fun onResult(scannerBasicInfoList: List<DCSScannerBasicInfo>)
}

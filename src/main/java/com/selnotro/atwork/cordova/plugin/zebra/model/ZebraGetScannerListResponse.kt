/*
 * Gson model wrapping the list of DCSScannerBasicInfo entries read from the scanner_info_result
 * key.
 */
package com.selnotro.atwork.cordova.plugin.zebra.model

import com.selnotro.atwork.infrastructure.model.zebra.DCSScannerBasicInfo
import com.google.gson.annotations.SerializedName

class ZebraGetScannerListResponse(
    @SerializedName("scanner_info_result")
    var scannerInfoList: List<DCSScannerBasicInfo>
)

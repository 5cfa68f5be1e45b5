/*
 * Gson model carrying a scanner id from scanner_id, defaulting to -1.
 */
package com.selnotro.atwork.cordova.plugin.zebra.model

import com.google.gson.annotations.SerializedName

class ZebraHandleConnectRequest(
    @SerializedName("scanner_id")
    var scannerId: Int = -1
)

/*
 * Gson model holding two nullable strings mapped from the result and result_image keys.
 */
package com.selnotro.atwork.cordova.plugin.zebra.model

import com.google.gson.annotations.SerializedName

class ZebraGeneratePairBarcodeResponse(
    @SerializedName("result")
    var result: String? = null,
    @SerializedName("result_image")
    var resultImage: String? = null
)

package com.selnotro.atwork.cordova.plugin.model

import com.google.gson.annotations.SerializedName

/**
 * The plain reply a plugin sends the page: a result code (an engine's error code on failure).
 */
class CordovaBasicResponse(
    @SerializedName("code")
    var code: Int
)

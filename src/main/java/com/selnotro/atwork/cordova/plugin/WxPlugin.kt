package com.selnotro.atwork.cordova.plugin

import com.selnotro.atwork.cordova.plugin.model.WxResponse
import com.selnotro.atwork.utils.CordovaHelper
import com.tencent.mm.sdk.modelbase.BaseResp

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin

/**
 * Base of the plugins that send requests to WeChat. WeChat answers later, through the app's WXPayEntryActivity,
 * so the page's waiting call and the app id are kept here until then.
 */
open class WxPlugin : CordovaPlugin() {

    companion object {
        var currentCallbackContext: CallbackContext? = null

        var appId: String? = null

        /** WeChat's answer goes to the waiting call, once. */
        fun onResp(resp: BaseResp) {
            currentCallbackContext?.let { CordovaHelper.doSuccess(WxResponse(resp.errCode, resp.errStr), it) }
            currentCallbackContext = null
        }
    }
}

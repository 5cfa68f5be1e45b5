package com.selnotro.atwork.cordova.plugin.zebra

import android.Manifest

import com.selnotro.atwork.AtworkApplicationLike
import com.selnotro.atwork.api.sdk.util.NetGsonHelper
import com.selnotro.atwork.cordova.plugin.zebra.model.ZebraGeneratePairBarcodeRequest
import com.selnotro.atwork.cordova.plugin.zebra.model.ZebraGeneratePairBarcodeResponse
import com.selnotro.atwork.cordova.plugin.zebra.model.ZebraGetScannerListResponse
import com.selnotro.atwork.cordova.plugin.zebra.model.ZebraHandleConnectRequest
import com.selnotro.atwork.infrastructure.model.zebra.DCSScannerBasicInfo
import com.selnotro.atwork.infrastructure.model.zebra.ZebraEventResult
import com.selnotro.atwork.infrastructure.permissions.PermissionsManager
import com.selnotro.atwork.infrastructure.permissions.PermissionsResultAction
import com.selnotro.atwork.infrastructure.plugin.zebra.OnZebraEventListener
import com.selnotro.atwork.infrastructure.plugin.zebra.OnZebraGetScannerListListener
import com.selnotro.atwork.infrastructure.utils.JsonUtil
import com.selnotro.atwork.modules.zebra.manager.ZebraManager
import com.selnotro.atwork.utils.AtworkUtil

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.PluginResult
import org.json.JSONException
import org.json.JSONObject

class ZebraCordovaPlugin : CordovaPlugin() {

    /**
     * Every matched action returns true, even when its handler later replies with an error or is
     * still waiting for a permission prompt. Only unmatched actions return false.
     */
    override fun execute(action: String, rawArgs: String, callbackContext: CallbackContext): Boolean {

        when(action) {
            ACTION_BIND_EVENT_LISTENER -> bindEventListener(callbackContext)

            ACTION_CONNECT -> connect(rawArgs, callbackContext)

            ACTION_DISCONNECT -> disconnect(rawArgs, callbackContext)

            ACTION_GENERATE_PAIR_BARCODE -> generatePairBarcode(rawArgs, callbackContext)

            ACTION_GENERATE_RESET_BARCODE -> generateResetBarcode(callbackContext)

            ACTION_GET_SCANNER_LIST -> getScannerList(callbackContext)

            else -> return false
        }


        return true
    }


    private fun generateResetBarcode(callbackContext: CallbackContext) {
        checkPermissions {
            doGenerateResetBarcode(callbackContext)
        }
    }

    private fun doGenerateResetBarcode(callbackContext: CallbackContext) {
        // The reset barcode uses a fixed value instead of caller input. The same constant is
        // returned beside the image, so the page receives both.
        val image = "base64://" + ZebraManager.generatePairBarImage(AtworkApplicationLike.baseContext, "\u000392")

        callbackContext.success(ZebraGeneratePairBarcodeResponse("\u000392", image))
    }

    private fun generatePairBarcode(rawArgs: String, callbackContext: CallbackContext) {
        checkPermissions {
            doGeneratePairBarcode(rawArgs, callbackContext)
        }
    }

    private fun doGeneratePairBarcode(rawArgs: String, callbackContext: CallbackContext) {
        // A null request means rawArgs could not be parsed, and the caller gets an error with no
        // payload.
        val request = NetGsonHelper.fromCordovaJson(rawArgs, ZebraGeneratePairBarcodeRequest::class.java)

        if(null == request) {
            callbackContext.error()
            return
        }

        val req = ZebraManager.generatePairBarcode(AtworkApplicationLike.baseContext, request.bluetoothAddress)

        // When ZebraManager returns no value, no image is generated, and the response carries two
        // nulls but is still sent as success.
        val image = if (req == null) {null } else {
            "base64://" + ZebraManager.generatePairBarImage(AtworkApplicationLike.baseContext, req)
        }

        callbackContext.success(ZebraGeneratePairBarcodeResponse(req, image))
    }


    private fun disconnect(rawArgs: String, callbackContext: CallbackContext) {

        // Parses the same request shape as connect but skips the permission check.
        val request = NetGsonHelper.fromCordovaJson(rawArgs, ZebraHandleConnectRequest::class.java)

        if(null == request) {
            callbackContext.error()

            return
        }

        ZebraManager.disconnect(request.scannerId)
    }

    private fun connect(rawArgs: String, callbackContext: CallbackContext) {
        checkPermissions { doConnect(rawArgs, callbackContext) }
    }

    private fun doConnect(rawArgs: String, callbackContext: CallbackContext) {
        // The parse-then-delegate pattern matches disconnect. Only scannerId from the request is
        // used.
        val request = NetGsonHelper.fromCordovaJson(rawArgs, ZebraHandleConnectRequest::class.java)

        if(null == request) {
            callbackContext.error()

            return
        }

        ZebraManager.connect(request.scannerId)
    }


    /**
     * Runs without a permission check and answers the callback once, when the manager hands back
     * the list. An empty list is sent as it is.
     */
    private fun getScannerList(callbackContext: CallbackContext) {

        ZebraManager.getScannerList(object : OnZebraGetScannerListListener {

            override fun onResult(scannerBasicInfoList: List<DCSScannerBasicInfo>) {
                callbackContext.success(ZebraGetScannerListResponse(scannerBasicInfoList))
            }

        })
    }

    private fun bindEventListener(callbackContext: CallbackContext) {

        checkPermissions { doBindEventListener(callbackContext) }
    }

    private fun doBindEventListener(callbackContext: CallbackContext) {
        ZebraManager.bindEventListener(object : OnZebraEventListener {

            override fun onEvent(zebraEventsResult: ZebraEventResult) {

                try {
                    // Each event is serialized with JsonUtil and re-parsed into a JSONObject so it
                    // can go into a PluginResult. A JSONException drops only that event and prints
                    // its stack trace.
                    val json = JSONObject(JsonUtil.toJson(zebraEventsResult))

                    val pluginResult = PluginResult(PluginResult.Status.OK, json)

                    // Keeping the callback lets Cordova deliver later events on the same
                    // callbackContext. Without it, the first event would close the channel.
                    pluginResult.keepCallback = true

                    callbackContext.sendPluginResult(pluginResult)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }


    /* 先申请蓝牙权限, 再申请定位权限, 都通过后执行doAny */
    private fun checkPermissions(doAny:() -> Unit) {

        val bluetoothApi2Permissions = arrayOf(
                Manifest.permission.BLUETOOTH_ADMIN
        )

        val locationPermissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION
        )

        // The location request is nested inside the Bluetooth grant, so location is asked for only
        // after Bluetooth admin is granted.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(cordova.activity, bluetoothApi2Permissions, object: PermissionsResultAction() {

            override fun onGranted() {
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(cordova.activity, locationPermissions, object: PermissionsResultAction() {


                    override fun onGranted() {
                        doAny.invoke()
                    }

                    // Either denial shows the settings alert for the refused permission and skips
                    // doAny, so the wrapped action's callback receives no reply.
                    override fun onDenied(permission: String) {
                        AtworkUtil.popAuthSettingAlert(cordova.activity, permission)
                    }
                })
            }

            override fun onDenied(permission: String) {
                AtworkUtil.popAuthSettingAlert(cordova.activity, permission)
            }
        })
    }
}

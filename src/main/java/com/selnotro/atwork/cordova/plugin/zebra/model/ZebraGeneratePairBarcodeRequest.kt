/*
 * Gson model carrying a Bluetooth address from bluetooth_address, defaulting to empty.
 */
package com.selnotro.atwork.cordova.plugin.zebra.model

import com.google.gson.annotations.SerializedName

class ZebraGeneratePairBarcodeRequest {

    @SerializedName("bluetooth_address")
    var bluetoothAddress: String = ""

}

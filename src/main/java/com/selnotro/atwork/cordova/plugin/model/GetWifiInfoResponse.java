package com.selnotro.atwork.cordova.plugin.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Wi-Fi the device is on: its BSSID and its name.
 */
public class GetWifiInfoResponse {

    @SerializedName("key_id")
    public String mKeyId;

    @SerializedName("name")
    public String mName;
}

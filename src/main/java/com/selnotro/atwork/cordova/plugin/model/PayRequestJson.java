package com.selnotro.atwork.cordova.plugin.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * A page's WeChat pay request: the WeChat app id (optional) and the pay request to send.
 */
public class PayRequestJson {

    @SerializedName("app_id")
    public String mAppId;

    @SerializedName("data")
    public PayReq mData;
}

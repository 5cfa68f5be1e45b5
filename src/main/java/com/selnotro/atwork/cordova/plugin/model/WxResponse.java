package com.selnotro.atwork.cordova.plugin.model;

import com.google.gson.annotations.SerializedName;

/**
 * A payment's answer to the page: the pay app's result code and message.
 */
public class WxResponse {

    @SerializedName("err_code")
    public Integer mErrCode;

    @SerializedName("msg")
    public String mMsg;

    public WxResponse(Integer errCode, String msg) {
        mErrCode = errCode;
        mMsg = msg;
    }
}

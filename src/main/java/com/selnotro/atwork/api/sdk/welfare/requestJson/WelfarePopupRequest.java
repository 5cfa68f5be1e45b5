/*
 * Gson request body that sends a work number and a device ID to ask whether a popup may be shown.
 */
package com.selnotro.atwork.api.sdk.welfare.requestJson;

import com.google.gson.annotations.SerializedName;

/**
 * 查询是否可以弹出
 */
public class WelfarePopupRequest {

    @SerializedName("workNumber")
    public String workNumber;
    @SerializedName("deviceId")
    public String deviceId;
}

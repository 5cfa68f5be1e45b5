/*
 * Gson request body that identifies a user, a device and one push message by its pushId, so that
 * the push can be marked as read.
 */
package com.selnotro.atwork.api.sdk.welfare.requestJson;

import com.google.gson.annotations.SerializedName;

/**
 *　标记已读请求
 */
public class WelfareReadRequest {

    @SerializedName("workNumber")
    public String workNumber;
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("pushId")
    public String pushId;
}

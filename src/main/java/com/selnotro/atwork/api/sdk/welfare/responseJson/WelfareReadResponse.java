/*
 * Gson response for the mark-as-read call. It adds an isError flag to the BasicResponseJSON
 * fields.
 */
package com.selnotro.atwork.api.sdk.welfare.responseJson;

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;
import com.google.gson.annotations.SerializedName;

/**
 *　标记已读返回
 */
public class WelfareReadResponse extends BasicResponseJSON{

    /**
     * A primitive boolean, so it stays false when the JSON leaves out isError.
     */
    @SerializedName("isError")
    public boolean isError;
}

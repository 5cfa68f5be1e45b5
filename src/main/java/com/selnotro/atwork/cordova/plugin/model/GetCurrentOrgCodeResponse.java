/*
 * Reply to a page that asks for the current organization code, sent as org_code.
 */
package com.selnotro.atwork.cordova.plugin.model;

import com.google.gson.annotations.SerializedName;

public class GetCurrentOrgCodeResponse {

    @SerializedName("org_code")
    public String mOrgCode;
}

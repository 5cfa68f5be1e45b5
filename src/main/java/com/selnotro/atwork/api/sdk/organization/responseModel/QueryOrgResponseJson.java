/*
 * Maps a JSON response whose "result" holds a single organization object onto one organization
 * model, next to the inherited status and message.
 */
package com.selnotro.atwork.api.sdk.organization.responseModel;

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;
import com.selnotro.atwork.infrastructure.model.orgization.Organization;
import com.google.gson.annotations.SerializedName;

/**
 * 获得组织信息响应model
 */
public class QueryOrgResponseJson extends BasicResponseJSON {

    @SerializedName("result")
    public Organization organization;

}

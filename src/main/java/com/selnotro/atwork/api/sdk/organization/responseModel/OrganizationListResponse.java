/*
 * Maps a JSON response whose "result" array holds organizations onto a list of organization
 * models, next to the inherited status and message.
 */
package com.selnotro.atwork.api.sdk.organization.responseModel;

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;
import com.selnotro.atwork.infrastructure.model.orgization.Organization;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrganizationListResponse extends BasicResponseJSON {

    @SerializedName("result")
    public List<Organization> organizationList;

}

/*
 * Gson-mapped organization record. Each field takes the JSON key named in its annotation and stays
 * null when that key is absent.
 */
package com.selnotro.atwork.infrastructure.model.orgization;

import com.google.gson.annotations.SerializedName;

/**
 * An organization the user belongs to.
 */
public class Organization {

    @SerializedName("id")
    public String mId;

    @SerializedName("org_code")
    public String mOrgCode;

    @SerializedName("domain_id")
    public String mDomainId;

    @SerializedName("name")
    public String mName;

    @SerializedName("logo")
    public String mLogo;
}

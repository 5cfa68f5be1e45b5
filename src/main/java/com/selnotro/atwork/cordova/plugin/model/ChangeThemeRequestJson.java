package com.selnotro.atwork.cordova.plugin.model;

import com.google.gson.annotations.SerializedName;

/**
 * A page's request to set the theme of an organization.
 */
public class ChangeThemeRequestJson {

    @SerializedName("org_code")
    public String mOrgCode;

    @SerializedName("theme_name")
    public String mThemeName;
}

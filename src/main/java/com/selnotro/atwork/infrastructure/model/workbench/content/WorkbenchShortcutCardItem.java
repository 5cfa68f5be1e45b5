package com.selnotro.atwork.infrastructure.model.workbench.content;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a shortcut card: an icon and name that open a link.
 */
public class WorkbenchShortcutCardItem {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("icon")
    public String icon;

    @SerializedName("link_url")
    public String linkUrl;
}

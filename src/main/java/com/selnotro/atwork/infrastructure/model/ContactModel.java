package com.selnotro.atwork.infrastructure.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A node of the organization tree: an organization or an employee.
 */
public abstract class ContactModel {

    public enum ContactType {
        Organization,
        Employee
    }

    @SerializedName("id")
    public String id;

    @SerializedName("domain_id")
    public String domainId;

    @SerializedName("org_code")
    public String orgCode;

    @SerializedName("name")
    public String name;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("path")
    public String path;

    @SerializedName("level")
    public int level;

    public boolean selected;

    // Last item of its group in the tree list.
    public boolean isLast;

    // Last item of a page that ended the list, so no more need loading.
    public boolean isLoadCompleted;

    public abstract ContactType type();

    public abstract int num();

    public abstract List<ContactModel> subContactModel();
}

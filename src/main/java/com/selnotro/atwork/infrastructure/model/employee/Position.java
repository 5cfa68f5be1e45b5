/*
 * Gson-mapped record of one position an employee holds in an organization. Each field is filled
 * from the JSON key in its annotation, and nothing here checks the fields against each other.
 */
package com.selnotro.atwork.infrastructure.model.employee;

import com.google.gson.annotations.SerializedName;

/**
 * One position of an employee in an organization.
 */
public class Position {

    @SerializedName("employee_id")
    public String employeeId;

    @SerializedName("org_id")
    public String orgId;

    @SerializedName("org_name")
    public String orgName;

    @SerializedName("job_title")
    public String jobTitle;

    /**
     * When the server leaves this key out, Gson keeps the field default, so primary reads false;
     * chief below behaves the same way.
     */
    @SerializedName("primary")
    public boolean primary;

    @SerializedName("path")
    public String path;

    @SerializedName("type")
    public String type;

    @SerializedName("chief")
    public boolean chief;
}

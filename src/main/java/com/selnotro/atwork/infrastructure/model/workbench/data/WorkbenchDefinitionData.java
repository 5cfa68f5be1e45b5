/*
 * Gson model of one card entry in a workbench definition; WorkbenchCard.parse copies every field
 * of it into the card.
 */
package com.selnotro.atwork.infrastructure.model.workbench.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A card's place in a workbench, as the workbench definition lists it.
 */
public class WorkbenchDefinitionData {

    @SerializedName("id")
    public long id;

    @SerializedName("workbench_id")
    public long workbenchId;

    @SerializedName("org_code")
    public String orgCode;

    @SerializedName("name")
    public String name;

    @SerializedName("en_name")
    public String enName;

    @SerializedName("tw_name")
    public String twName;

    /**
     * Free text that WorkbenchCardType.parse matches without regard to case; an unknown value
     * gives UNKNOWN rather than an error.
     */
    @SerializedName("type")
    public String type;

    @SerializedName("sort_order")
    public int sortOrder;

    /**
     * Null when omitted, in which case WorkbenchCard.parse keeps its empty list.
     */
    @SerializedName("platforms")
    public List<String> platforms;
}

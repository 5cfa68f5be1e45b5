/*
 * Holds one advertisement view or click report, whose type is TYPE_VIEW or TYPE_CLICK.
 */
package com.selnotro.atwork.infrastructure.model.advertisement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A view or click of an advertisement, reported to the server.
 */
public class AdvertisementEvent {

    public static final String TYPE_VIEW = "VIEW";

    public static final String TYPE_CLICK = "CLICK";

    @Expose
    @SerializedName("advertisement_id")
    public String mAdvertisementId;

    @Expose
    @SerializedName("org_code")
    public String mOrgCode;

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("time")
    public long mTime;

    /**
     * Writes only the reported fields.
     */
    public static Gson getGson() {
        // All four fields carry @Expose, so any field added later without it is left out of the
        // JSON. A new Gson is built on every call.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }
}

/*
 * Holds one organization app that Gson fills from JSON, and it is Parcelable for passing between
 * Android components. The Parcel constructor reads exactly the strings writeToParcel writes, in
 * the same order. LightApp appends its own fields after these, so reordering or adding fields here
 * also changes how LightApp parcels.
 */
package com.selnotro.atwork.infrastructure.model.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An app of an organization (service account, light app...).
 */
public class App implements Parcelable {

    @SerializedName("app_id")
    public String mAppId;

    @SerializedName("org_id")
    public String mOrgId;

    @SerializedName("domain_id")
    public String mDomainId;

    @SerializedName("name")
    public String mTitle;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("type")
    public String mType;

    public App() {
    }

    /**
     * The order must match writeToParcel, because a Parcel holds values by position and has no
     * field names.
     */
    protected App(Parcel in) {
        mAppId = in.readString();
        mOrgId = in.readString();
        mDomainId = in.readString();
        mTitle = in.readString();
        mAvatar = in.readString();
        mType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppId);
        dest.writeString(mOrgId);
        dest.writeString(mDomainId);
        dest.writeString(mTitle);
        dest.writeString(mAvatar);
        dest.writeString(mType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a plain App. LightApp declares its own CREATOR, so a parcelled LightApp comes back as
     * a LightApp.
     */
    public static final Creator<App> CREATOR = new Creator<App>() {
        @Override
        public App createFromParcel(Parcel in) {
            return new App(in);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };
}

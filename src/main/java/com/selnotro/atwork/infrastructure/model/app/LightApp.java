/*
 * Extends App with a release and a URL, and parcels them after App's fields.
 */
package com.selnotro.atwork.infrastructure.model.app;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * A web (light) app; its offline package is identified by the release.
 */
public class LightApp extends App {

    @SerializedName("release")
    public String mRelease;

    @SerializedName("url")
    public String mUrl;

    public LightApp() {
    }

    protected LightApp(Parcel in) {
        // The App fields must be read first, because writeToParcel writes them first through
        // super.
        super(in);
        mRelease = in.readString();
        mUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mRelease);
        dest.writeString(mUrl);
    }

    /**
     * Hides App.CREATOR, so reading a parcel through this class builds a LightApp along with its
     * extra fields.
     */
    public static final Creator<LightApp> CREATOR = new Creator<LightApp>() {
        @Override
        public LightApp createFromParcel(Parcel in) {
            return new LightApp(in);
        }

        @Override
        public LightApp[] newArray(int size) {
            return new LightApp[size];
        }
    };
}

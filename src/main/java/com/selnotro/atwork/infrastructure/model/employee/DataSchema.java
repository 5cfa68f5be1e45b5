/*
 * Defines one extra employee property, filled by Gson from JSON. mProperty is the key, mAlias the
 * label, and mSortOrder and mVisible control where and whether it appears. It is Parcelable, and
 * the Parcel constructor must read the fields in the order writeToParcel writes them.
 */
package com.selnotro.atwork.infrastructure.model.employee;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Definition of one extra employee property: its key, label, type and order.
 */
public class DataSchema implements Parcelable {

    @SerializedName("id")
    public String mId;

    @SerializedName("property")
    public String mProperty;

    @SerializedName("alias")
    public String mAlias;

    @SerializedName("type")
    public String mType;

    @SerializedName("sort_order")
    public int mSortOrder;

    @SerializedName("visible")
    public boolean mVisible;

    public DataSchema() {
    }

    protected DataSchema(Parcel in) {
        mId = in.readString();
        mProperty = in.readString();
        mAlias = in.readString();
        mType = in.readString();
        mSortOrder = in.readInt();
        // The boolean travels as one byte, with 1 for true and 0 for false. Any non-zero byte
        // reads back as true.
        mVisible = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mProperty);
        dest.writeString(mAlias);
        dest.writeString(mType);
        dest.writeInt(mSortOrder);
        dest.writeByte((byte) (mVisible ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild a DataSchema, and arrays of them, from a parcel.
     */
    public static final Creator<DataSchema> CREATOR = new Creator<DataSchema>() {
        @Override
        public DataSchema createFromParcel(Parcel in) {
            return new DataSchema(in);
        }

        @Override
        public DataSchema[] newArray(int size) {
            return new DataSchema[size];
        }
    };
}

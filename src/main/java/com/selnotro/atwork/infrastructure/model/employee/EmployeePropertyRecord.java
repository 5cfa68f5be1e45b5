/*
 * Holds one property-value pair of an employee, filled by Gson from the "property" and "value"
 * JSON keys. It is Parcelable, writing and reading the property before the value, and both sides
 * must keep that order.
 */
package com.selnotro.atwork.infrastructure.model.employee;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Value of one extra employee property (see {@link DataSchema}).
 */
public class EmployeePropertyRecord implements Parcelable {

    @SerializedName("property")
    public String mProperty;

    @SerializedName("value")
    public String mValue;

    public EmployeePropertyRecord() {
    }

    /**
     * Reads the property first, then the value, just as writeToParcel writes them.
     */
    protected EmployeePropertyRecord(Parcel in) {
        mProperty = in.readString();
        mValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProperty);
        dest.writeString(mValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild an EmployeePropertyRecord, and arrays of them, from a parcel.
     */
    public static final Creator<EmployeePropertyRecord> CREATOR = new Creator<EmployeePropertyRecord>() {
        @Override
        public EmployeePropertyRecord createFromParcel(Parcel in) {
            return new EmployeePropertyRecord(in);
        }

        @Override
        public EmployeePropertyRecord[] newArray(int size) {
            return new EmployeePropertyRecord[size];
        }
    };
}

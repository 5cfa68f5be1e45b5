/*
 * Carries a list of selected data-region strings through an Android Parcel. The parcel constructor
 * reads back the single string list that writeToParcel writes, so the two must change together,
 * and CREATOR is what Android calls to rebuild an instance from a parcel.
 */
package com.belrozo.videobox.confapp.meeting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DataRegionsParcelItem implements Parcelable {

    public static final Creator<DataRegionsParcelItem> CREATOR = new Creator<DataRegionsParcelItem>() {
        @Override
        public DataRegionsParcelItem createFromParcel(Parcel in) {
            return new DataRegionsParcelItem(in);
        }

        @Override
        public DataRegionsParcelItem[] newArray(int size) {
            return new DataRegionsParcelItem[size];
        }
    };
    private List<String> mSelectDataRegions= new ArrayList<>();

    public DataRegionsParcelItem() {

    }

    protected DataRegionsParcelItem(Parcel in) {
        // createStringArrayList pairs with writeStringList below; if a null list was written, this
        // field becomes null and replaces the empty default.
        this.mSelectDataRegions = in.createStringArrayList();
    }

    public List<String> getmSelectDataRegions() {
        return mSelectDataRegions;
    }

    /**
     * Stores the caller's list reference as is, so later edits to that list show up here and in
     * what gets parcelled.
     */
    public void setmSelectDataRegions(List<String> mSelectDataRegions) {
        this.mSelectDataRegions = mSelectDataRegions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mSelectDataRegions);
    }
}

/*
 * Shows a contact whose bings matched a search as a ShowListItem row. The title, participant title
 * and i18n title are all mName, and getId returns the user id. The row has no pinyin, info or
 * status, so those return null. Its selection state is not kept: select does nothing and isSelect
 * is always false, as isOnline is. mCount has no ShowListItem getter but travels in the parcel.
 */
package com.selnotro.atwork.infrastructure.model.bing;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.selnotro.atwork.infrastructure.model.ShowListItem;

/**
 * A contact whose bings matched a search, with how many of them matched.
 */
public class BingWithContactSearch implements ShowListItem {

    public String mUserId;

    public String mDomainId;

    public String mName;

    public String mAvatar;

    public int mCount;

    public BingWithContactSearch() {
    }

    @Override
    public String getTitle() {
        return mName;
    }

    @Override
    public String getTitleI18n(Context context) {
        return mName;
    }

    @Override
    public String getTitlePinyin() {
        return null;
    }

    @Override
    public String getParticipantTitle() {
        return mName;
    }

    @Override
    public String getInfo() {
        return null;
    }

    @Override
    public String getAvatar() {
        return mAvatar;
    }

    @Override
    public String getId() {
        return mUserId;
    }

    @Override
    public String getDomainId() {
        return mDomainId;
    }

    @Override
    public String getStatus() {
        return null;
    }

    @Override
    public void select(boolean isSelect) {
    }

    @Override
    public boolean isSelect() {
        return false;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the five fields in the order writeToParcel writes them. The user id comes first and
     * mCount, an int, comes last.
     */
    protected BingWithContactSearch(Parcel in) {
        mUserId = in.readString();
        mDomainId = in.readString();
        mName = in.readString();
        mAvatar = in.readString();
        mCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserId);
        dest.writeString(mDomainId);
        dest.writeString(mName);
        dest.writeString(mAvatar);
        dest.writeInt(mCount);
    }

    /**
     * Used by Android to rebuild this row, and arrays of them, from a parcel.
     */
    public static final Parcelable.Creator<BingWithContactSearch> CREATOR = new Parcelable.Creator<BingWithContactSearch>() {
        @Override
        public BingWithContactSearch createFromParcel(Parcel in) {
            return new BingWithContactSearch(in);
        }

        @Override
        public BingWithContactSearch[] newArray(int size) {
            return new BingWithContactSearch[size];
        }
    };
}

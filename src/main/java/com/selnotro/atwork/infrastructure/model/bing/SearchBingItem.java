/*
 * Shows one bing found by a search as a ShowListItem row. The title, participant title, info and
 * i18n title all return the text in mContent. getId returns the sender's user id, not mBingId.
 * Avatar, pinyin and status are null, and selection is neither kept nor reported. mTime and
 * mDiscussionId have their own getters, and every field, including the body type, goes through the
 * parcel.
 */
package com.selnotro.atwork.infrastructure.model.bing;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.selnotro.atwork.infrastructure.model.ShowListItem;
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;

/**
 * A bing found by a search: who sent it, when, and its text.
 */
public class SearchBingItem implements ShowListItem {

    public String mBingId;

    public String mUserId;

    public String mDomainId;

    public String mDiscussionId;

    public String mContent;

    public BodyType mBodyType;

    public long mTime;

    public SearchBingItem() {
    }

    public long getTime() {
        return mTime;
    }

    public String getDiscussionId() {
        return mDiscussionId;
    }

    @Override
    public String getTitle() {
        return mContent;
    }

    @Override
    public String getTitleI18n(Context context) {
        return mContent;
    }

    @Override
    public String getAvatar() {
        return null;
    }

    /**
     * Identifies the row by its sender, so two bings from the same user share one id.
     */
    @Override
    public String getId() {
        return mUserId;
    }

    @Override
    public String getDomainId() {
        return mDomainId;
    }

    @Override
    public String getTitlePinyin() {
        return null;
    }

    @Override
    public String getParticipantTitle() {
        return mContent;
    }

    @Override
    public String getInfo() {
        return mContent;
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

    protected SearchBingItem(Parcel in) {
        mBingId = in.readString();
        mUserId = in.readString();
        mDomainId = in.readString();
        mDiscussionId = in.readString();
        mContent = in.readString();
        String bodyType = in.readString();
        // The body type travels as its enum name, and null stays null. A name that BodyType does
        // not define makes valueOf throw IllegalArgumentException.
        mBodyType = null == bodyType ? null : BodyType.valueOf(bodyType);
        mTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBingId);
        dest.writeString(mUserId);
        dest.writeString(mDomainId);
        dest.writeString(mDiscussionId);
        dest.writeString(mContent);
        // Writes the enum name, or null for none, matching the read in the Parcel constructor.
        dest.writeString(null == mBodyType ? null : mBodyType.name());
        dest.writeLong(mTime);
    }

    public static final Parcelable.Creator<SearchBingItem> CREATOR = new Parcelable.Creator<SearchBingItem>() {
        @Override
        public SearchBingItem createFromParcel(Parcel in) {
            return new SearchBingItem(in);
        }

        @Override
        public SearchBingItem[] newArray(int size) {
            return new SearchBingItem[size];
        }
    };
}

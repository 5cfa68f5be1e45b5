/*
 * Models a user that Gson reads from JSON, that moves between Android components as a Parcel, and
 * that list screens use through ShowListItem. The title, the i18n title and the participant title
 * all come from getShowName, so a single fallback order decides what every list shows. The parcel
 * constructor and writeToParcel must read and write the same fields in the same order. mSelect is
 * left out of both, so the selection is lost when a user goes through a parcel.
 */
package com.selnotro.atwork.infrastructure.model.user;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.selnotro.atwork.infrastructure.model.ShowListItem;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.google.gson.annotations.SerializedName;

/**
 * A user of the app, as the server returns it and the local user table keeps it.
 */
public class User implements ShowListItem {

    @SerializedName("user_id")
    public String mUserId;

    @SerializedName("domain_id")
    public String mDomainId;

    @SerializedName("username")
    public String mUsername;

    @SerializedName("name")
    public String mName;

    @SerializedName("nickname")
    public String mNickName;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("pinyin")
    public String mPinyin;

    @SerializedName("phone")
    public String mPhone;

    @SerializedName("email")
    public String mEmail;

    @SerializedName("gender")
    public String mGender;

    @SerializedName("status")
    public String mStatus;

    @SerializedName("online")
    public boolean mOnline;

    @SerializedName("account_name")
    public String mAccountName;

    /**
     * UI selection state only. Being transient, Gson neither reads nor writes it, and the parcel
     * code skips it too, so every rebuilt copy starts with false.
     */
    public transient boolean mSelect;

    public User() {
    }

    /**
     * Whether the given user id is the logged-in user's.
     */
    public static boolean isYou(Context context, String userId) {
        // A null or empty id is never the logged-in user. Any other id must equal the login user
        // id exactly, and the comparison is case-sensitive.
        return !TextUtils.isEmpty(userId) && userId.equals(LoginUserInfo.getInstance().getLoginUserId(context));
    }

    /**
     * The name to show: name, else nickname, else user name.
     */
    public String getShowName() {
        // Empty strings are skipped just like null: a user with name "" and nickname "nick" shows
        // "nick". The last step turns a null user name into "", so the result is never null.
        if (!TextUtils.isEmpty(mName)) {
            return mName;
        }
        if (!TextUtils.isEmpty(mNickName)) {
            return mNickName;
        }
        return null == mUsername ? "" : mUsername;
    }

    @Override
    public String getTitle() {
        return getShowName();
    }

    @Override
    public String getTitleI18n(Context context) {
        return getShowName();
    }

    @Override
    public String getTitlePinyin() {
        return mPinyin;
    }

    @Override
    public String getParticipantTitle() {
        return getShowName();
    }

    @Override
    public String getInfo() {
        return mUsername;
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
        return mStatus;
    }

    @Override
    public void select(boolean isSelect) {
        mSelect = isSelect;
    }

    @Override
    public boolean isSelect() {
        return mSelect;
    }

    @Override
    public boolean isOnline() {
        return mOnline;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. mOnline arrives as a single
     * byte, and any non-zero value means true.
     */
    protected User(Parcel in) {
        mUserId = in.readString();
        mDomainId = in.readString();
        mUsername = in.readString();
        mName = in.readString();
        mNickName = in.readString();
        mAvatar = in.readString();
        mPinyin = in.readString();
        mPhone = in.readString();
        mEmail = in.readString();
        mGender = in.readString();
        mStatus = in.readString();
        mOnline = in.readByte() != 0;
        mAccountName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserId);
        dest.writeString(mDomainId);
        dest.writeString(mUsername);
        dest.writeString(mName);
        dest.writeString(mNickName);
        dest.writeString(mAvatar);
        dest.writeString(mPinyin);
        dest.writeString(mPhone);
        dest.writeString(mEmail);
        dest.writeString(mGender);
        dest.writeString(mStatus);
        // The boolean is written as the byte 1 or 0, to match the byte read in the parcel
        // constructor.
        dest.writeByte((byte) (mOnline ? 1 : 0));
        dest.writeString(mAccountName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Users from a Parcel; it hands each
     * parcel to the protected parcel constructor.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}

/*
 * Describes one entry of the session list: its counterpart, type, latest message and unread count.
 * It is Parcelable so it can be passed between Android components. The reading constructor and
 * writeToParcel must handle the same fields in the same order, or the values shift.
 */
package com.selnotro.atwork.infrastructure.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat session of the session list: whom it is with and its latest message.
 */
public class Session implements Parcelable {

    // The other party's user id, or the discussion / app id.
    public String identifier;

    public SessionType type;

    public String mDomainId;

    public String name;

    public String avatar;

    public String lastMessageText;

    public long lastTimestamp;

    public int unread;

    public Session() {
    }

    protected Session(Parcel in) {
        identifier = in.readString();
        String typeName = in.readString();
        // The enum travels as its name, for example Discussion as "Discussion", and a null written
        // as null reads back as null. An unknown name makes valueOf throw
        // IllegalArgumentException.
        type = null == typeName ? null : SessionType.valueOf(typeName);
        mDomainId = in.readString();
        name = in.readString();
        avatar = in.readString();
        lastMessageText = in.readString();
        lastTimestamp = in.readLong();
        unread = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(null == type ? null : type.name());
        dest.writeString(mDomainId);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(lastMessageText);
        dest.writeLong(lastTimestamp);
        dest.writeInt(unread);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild a Session from a parcel, and arrays of them, through the Parcel
     * constructor.
     */
    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
}

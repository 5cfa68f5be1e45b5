package com.w6s;

/**
 * Kinds of favorite; the string value is the favorite's "type" as stored and sent by the server.
 */
public enum FavoriteType {

    CHAT_RECODE("MULTIPART"),

    FILE("FILE"),

    IMAGE("IMAGE"),

    VIDEO("VIDEO"),

    VOICE("VOICE"),

    LINK("SHARE");

    private final String mValue;

    FavoriteType(String value) {
        mValue = value;
    }

    public String StringValueOf() {
        return mValue;
    }
}

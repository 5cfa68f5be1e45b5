package com.selnotro.atwork.infrastructure.newmessage.messageEnum;

/**
 * Kind of a chat message's body, as its (and a favorite's) "type" string names it.
 */
public enum BodyType {

    Text("TEXT"),

    Image("IMAGE"),

    File("FILE"),

    Voice("VOICE"),

    Video("VIDEO"),

    Multipart("MULTIPART"),

    Share("SHARE"),

    Article("ARTICLE"),

    RedEnvelope("RED_ENVELOPE"),

    BingText("BING_TEXT"),

    BingVoice("BING_VOICE"),

    Unknown("UNKNOWN");

    private final String mValue;

    BodyType(String value) {
        mValue = value;
    }

    public String stringValue() {
        return mValue;
    }

    /**
     * Case-insensitive; anything unknown is {@link #Unknown}.
     */
    public static BodyType toBodyType(String value) {
        if (null != value) {
            for (BodyType type : values()) {
                if (type.mValue.equalsIgnoreCase(value)) {
                    return type;
                }
            }
        }
        return Unknown;
    }
}

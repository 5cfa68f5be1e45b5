package com.selnotro.atwork.infrastructure.newmessage.post;

import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.ParticipantType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A chat message: who sent it to whom, when, and its body; the subclasses hold each kind of body.
 */
public class ChatPostMessage implements Serializable {

    /**
     * Kind of content a chat message carries, by its type string.
     */
    public enum ChatType {

        Text,

        Image,

        File,

        Voice,

        Video,

        Multipart,

        Share,

        Article,

        RedEnvelope,

        Unknown;

        public static ChatType fromStringValue(String value) {
            switch (BodyType.toBodyType(value)) {
                case Text:
                    return Text;
                case Image:
                    return Image;
                case File:
                    return File;
                case Voice:
                    return Voice;
                case Video:
                    return Video;
                case Multipart:
                    return Multipart;
                case Share:
                    return Share;
                case Article:
                    return Article;
                case RedEnvelope:
                    return RedEnvelope;
                default:
                    return Unknown;
            }
        }
    }

    @SerializedName("delivery_id")
    public String deliveryId;

    @SerializedName("delivery_time")
    public long deliveryTime;

    @SerializedName("from")
    public String from;

    @SerializedName("from_domain")
    public String mFromDomain;

    @SerializedName("from_type")
    public ParticipantType mFromType;

    @SerializedName("to")
    public String to;

    @SerializedName("to_domain")
    public String mToDomain;

    @SerializedName("to_type")
    public ParticipantType mToType;

    @SerializedName("body_type")
    public BodyType mBodyType;

    @SerializedName("body")
    protected HashMap<String, Object> mChatBody = new HashMap<>();

    // Picked in the chat's multi-select mode.
    public transient boolean select;

    /**
     * Extra body values sent with the message (e.g. the sender's name and avatar).
     */
    public Map<String, Object> getChatBody() {
        if (null == mChatBody) {
            mChatBody = new HashMap<>();
        }
        return mChatBody;
    }
}

/*
 * Gson model of a forwarded chat record: a file id, a title and content to show, display and "my"
 * names, an avatar, the list of participants and a watermark flag. The nested Builder only
 * addresses the message, setting the receiver's id, domain and type. Every body field keeps its
 * default and has to be filled in after build.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat;

import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.ParticipantType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A forwarded chat record: several messages kept in one file, shown under a title.
 */
public class MultipartChatMessage extends ChatPostMessage {

    @SerializedName("file_id")
    public String mFileId;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("content")
    public String mContent;

    @SerializedName("display_name")
    public String mDisplayName;

    @SerializedName("my_name")
    public String mMyName;

    @SerializedName("my_avatar")
    public String mMyAvatar;

    /**
     * Starts out empty, so code can add participants to it without checking for null first.
     */
    @SerializedName("participators")
    public List<String> mParticipators = new ArrayList<>();

    /**
     * Reads false when the key is absent.
     */
    @SerializedName("watermark_enable")
    public boolean mWatermarkEnable;

    public MultipartChatMessage() {
        mBodyType = BodyType.Multipart;
    }

    /**
     * Each setter returns the builder for chaining; any value left unset stays null in the built
     * message.
     */
    public static class Builder {

        private String mTo;

        private String mToDomainId;

        private ParticipantType mToType;

        public Builder setTo(String to) {
            mTo = to;
            return this;
        }

        public Builder setToDomainId(String toDomainId) {
            mToDomainId = toDomainId;
            return this;
        }

        public Builder setToType(ParticipantType toType) {
            mToType = toType;
            return this;
        }

        /**
         * Each call creates a new message, so one builder can address several messages, and the
         * constructor has already set the body type to Multipart. For example, new
         * Builder().setTo(id).setToType(ParticipantType.Discussion).build() leaves mToDomain null.
         */
        public MultipartChatMessage build() {
            MultipartChatMessage message = new MultipartChatMessage();
            message.to = mTo;
            message.mToDomain = mToDomainId;
            message.mToType = mToType;
            return message;
        }
    }
}

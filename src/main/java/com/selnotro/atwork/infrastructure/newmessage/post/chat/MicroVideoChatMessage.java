/*
 * Gson model of a short-video message: the video's media id and its thumbnail, carried both as
 * inline bytes and as a media id. The constructor sets the body type to Video.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat;

import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.google.gson.annotations.SerializedName;

/**
 * A short video message.
 */
public class MicroVideoChatMessage extends ChatPostMessage {

    @SerializedName("media_id")
    public String mediaId;

    @SerializedName("content")
    public byte[] thumbnails;

    @SerializedName("thumbnail_media_id")
    public String thumbnailMediaId;

    public MicroVideoChatMessage() {
        mBodyType = BodyType.Video;
    }
}

package com.selnotro.atwork.infrastructure.newmessage.post.chat;

import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image (or gif) message: the media ids of the image, its original and its thumbnail.
 */
public class ImageChatMessage extends ChatPostMessage {

    @SerializedName("media_id")
    public String mediaId;

    @SerializedName("original_media_id")
    public String fullMediaId;

    @SerializedName("thumb_media_id")
    public String thumbnailMediaId;

    // Thumbnail bytes carried in the message.
    @SerializedName("content")
    public byte[] thumbnails;

    @SerializedName("is_gif")
    public boolean isGif;

    @SerializedName("image_info")
    public ImageInfo info;

    public ImageChatMessage() {
        mBodyType = BodyType.Image;
    }

    public static class ImageInfo implements Serializable {

        @SerializedName("size")
        public long size;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;
    }
}

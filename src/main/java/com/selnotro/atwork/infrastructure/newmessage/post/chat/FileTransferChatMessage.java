/*
 * Gson model of a file chat message: the file's name, size and media id, plus a thumbnail carried
 * both as bytes and as a media id. The constructor sets the body type to File, so an instance made
 * in code or by Gson through the no-arg constructor starts with that type.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat;

import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.google.gson.annotations.SerializedName;

/**
 * A file message.
 */
public class FileTransferChatMessage extends ChatPostMessage {

    @SerializedName("name")
    public String name;

    @SerializedName("size")
    public long size;

    @SerializedName("media_id")
    public String mediaId;

    /**
     * These bytes travel inside the message itself, next to the separate thumbnail media id.
     */
    @SerializedName("thumbnail")
    public byte[] thumbnail;

    @SerializedName("thumbnail_media_id")
    public String thumbnailMediaId;

    @SerializedName("dropbox_file_id")
    public String dropboxFileId;

    // When the file stops being downloadable, in milliseconds; -1 for never.
    @SerializedName("expired_time")
    public long expiredTime = -1;

    public FileTransferChatMessage() {
        mBodyType = BodyType.File;
    }
}

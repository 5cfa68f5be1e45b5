/*
 * Gson model of a voice chat body: its length and the media id of the audio. The constructor tags
 * new instances as BodyType.Voice.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat;

import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.google.gson.annotations.SerializedName;

/**
 * A voice message; duration in seconds.
 */
public class VoiceChatMessage extends ChatPostMessage {

    /**
     * A primitive int, so it reads 0 when the JSON has no "duration" key.
     */
    @SerializedName("duration")
    public int duration;

    @SerializedName("media_id")
    public String mediaId;

    public VoiceChatMessage() {
        mBodyType = BodyType.Voice;
    }
}

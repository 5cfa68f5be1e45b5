package com.selnotro.atwork.infrastructure.newmessage.post.bing;

import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;
import com.google.gson.annotations.SerializedName;

/**
 * A voice bing; duration in seconds.
 */
public class BingVoiceMessage extends BingPostMessage {

    @SerializedName("media_id")
    public String mMediaId;

    @SerializedName("duration")
    public int mDuration;

    public BingVoiceMessage() {
        mBodyType = BodyType.BingVoice;
    }

    /**
     * The duration as shown in a bubble, e.g. 12".
     */
    public String getShowDuration() {
        return mDuration + "\"";
    }
}

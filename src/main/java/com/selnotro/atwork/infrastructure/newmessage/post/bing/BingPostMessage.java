package com.selnotro.atwork.infrastructure.newmessage.post.bing;

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.google.gson.annotations.SerializedName;

/**
 * Base of the urgent ("bing") messages: they all carry the bing's id, which receivers confirm.
 */
public class BingPostMessage extends ChatPostMessage {

    @SerializedName("bing_id")
    public String mBingId;
}

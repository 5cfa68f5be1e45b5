/*
 * Gson model of a plain text chat body: the text under "content" and a flag for mentioning
 * everyone. The constructor tags new instances as BodyType.Text.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat;

import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.google.gson.annotations.SerializedName;

/**
 * A text message.
 */
public class TextChatMessage extends ChatPostMessage {

    @SerializedName("content")
    public String text;

    /**
     * A primitive boolean, so it reads false when the JSON has no "at_all" key.
     */
    @SerializedName("at_all")
    public boolean atAll;

    public TextChatMessage() {
        mBodyType = BodyType.Text;
    }
}

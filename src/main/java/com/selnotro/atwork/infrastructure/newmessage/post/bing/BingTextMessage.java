/*
 * A bing whose body is plain text. The constructor sets the body type to BingText, so the caller
 * never has to set it.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.bing;

import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;
import com.google.gson.annotations.SerializedName;

/**
 * A text bing.
 */
public class BingTextMessage extends BingPostMessage {

    @SerializedName("content")
    public String mContent;

    public BingTextMessage() {
        mBodyType = BodyType.BingText;
    }
}

/*
 * Gson model of a red-envelope chat body, holding the transaction id and greeting text under the
 * JSON keys shown. The constructor tags every instance made with new as BodyType.RedEnvelope.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat;

import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.google.gson.annotations.SerializedName;

/**
 * A red envelope sent in a chat.
 */
public class RedEnvelopeChatMessage extends ChatPostMessage {

    @SerializedName("transaction_id")
    public String mTransactionId;

    @SerializedName("greetings")
    public String mGreetings;

    public RedEnvelopeChatMessage() {
        // Sets the body-type field inherited from ChatPostMessage, so callers need not set it
        // themselves.
        mBodyType = BodyType.RedEnvelope;
    }
}

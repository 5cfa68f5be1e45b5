/*
 * Gson model of a share chat body that can carry either a shared article or a shared contact card,
 * each under its own JSON key. A plain string records which kind it is. getContent creates the
 * card on first use, so callers can fill in its fields without a null check.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat;

import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A shared link or a shared contact card.
 */
public class ShareChatMessage extends ChatPostMessage {

    public enum ShareType {

        Link,

        BusinessCard
    }

    /**
     * Kept as a plain string under "share_type"; nothing in this class ties it to the ShareType
     * enum, so whatever text the JSON holds is kept as is.
     */
    @SerializedName("share_type")
    public String mShareType;

    @SerializedName("share_message")
    public ArticleItem mArticleItem;

    @SerializedName("business_card")
    public ShareContent mShareContent;

    public ShareChatMessage() {
        mBodyType = BodyType.Share;
    }

    /**
     * The shared contact card.
     */
    public ShareContent getContent() {
        // The new empty card is stored in the field, so values set on it are kept with this
        // message and later calls return the same object.
        if (null == mShareContent) {
            mShareContent = new ShareContent();
        }
        return mShareContent;
    }

    /**
     * Serializable, so a card can travel on its own as well as inside the message.
     */
    public static class ShareContent implements Serializable {

        @SerializedName("user_id")
        public String mShareUserId;

        @SerializedName("domain_id")
        public String mShareDomainId;

        @SerializedName("name")
        public String mShareName;

        @SerializedName("avatar")
        public String mShareUserAvatar;
    }
}

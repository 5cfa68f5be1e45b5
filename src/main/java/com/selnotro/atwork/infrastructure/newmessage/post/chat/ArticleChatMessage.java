package com.selnotro.atwork.infrastructure.newmessage.post.chat;

import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A message of one or more articles, as service accounts send them.
 */
public class ArticleChatMessage extends ChatPostMessage {

    @SerializedName("articles")
    public List<ArticleItem> articles = new ArrayList<>();

    public ArticleChatMessage() {
        mBodyType = BodyType.Article;
    }
}

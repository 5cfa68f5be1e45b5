package com.selnotro.atwork.infrastructure.newmessage.post.chat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One article (or shared link): title, summary, cover and address.
 */
public class ArticleItem implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("summary")
    public String summary;

    @SerializedName("cover_url")
    public String mCoverUrl;

    @SerializedName("url")
    public String url;
}

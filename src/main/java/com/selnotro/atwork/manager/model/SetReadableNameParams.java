package com.selnotro.atwork.manager.model;

import android.widget.TextView;

/**
 * What a readable name is shown for and where: the user, the text view and the title that holds the name.
 */
public class SetReadableNameParams {

    public TextView mTextView;
    public String mUserId;
    public String mDomainId;
    public String mDiscussionId;
    /** A format with one "%s" for the name, or null for the name alone. */
    public String mTitleHolder;

    public static SetReadableNameParams newSetReadableNameParams() {
        return new SetReadableNameParams();
    }

    public SetReadableNameParams setTextView(TextView textView) {
        mTextView = textView;
        return this;
    }

    public SetReadableNameParams setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public SetReadableNameParams setDomainId(String domainId) {
        mDomainId = domainId;
        return this;
    }

    public SetReadableNameParams setDiscussionId(String discussionId) {
        mDiscussionId = discussionId;
        return this;
    }

    public SetReadableNameParams setTitleHolder(String titleHolder) {
        mTitleHolder = titleHolder;
        return this;
    }
}

/*
 * Base class for the bubbles of messages from other senders. Subclasses supply the views through
 * the abstract getters. refreshItemView fills the shared parts: the sender's avatar and readable
 * name, looked up by user id and domain id, and the select mark. The click and long-press
 * listeners are set from outside and kept in protected fields for subclasses.
 */
package com.selnotro.atwork.modules.chat.component.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.manager.model.SetReadableNameParams;
import com.selnotro.atwork.utils.AvatarHelper;
import com.selnotro.atwork.utils.ContactShowNameHelper;

/**
 * Base of the bubbles of messages others sent: the sender's avatar and name, and the select mark.
 */
public abstract class LeftBasicUserChatItemView extends LinearLayout {

    /**
     * When false, refreshItemView hides the select mark entirely.
     */
    protected boolean mSelectMode;
    protected ChatItemClickListener mChatItemClickListener;
    protected ChatItemLongClickListener mChatItemLongClickListener;

    public LeftBasicUserChatItemView(Context context) {
        super(context);
    }

    public LeftBasicUserChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChatItemClickListener(ChatItemClickListener listener) {
        mChatItemClickListener = listener;
    }

    public void setChatItemLongClickListener(ChatItemLongClickListener listener) {
        mChatItemLongClickListener = listener;
    }

    /**
     * Empty in this class, and refreshItemView does not call it.
     */
    protected void registerListener() {
    }

    public void refreshItemView(ChatPostMessage chatPostMessage) {
        // The avatar and the name are looked up by the sender's user id and domain id.
        AvatarHelper.setUserAvatarById(getAvatarView(), chatPostMessage.from, chatPostMessage.mFromDomain, true, true);
        ContactShowNameHelper.setReadableNames(SetReadableNameParams.newSetReadableNameParams().setTextView(getNameView())
                .setUserId(chatPostMessage.from).setDomainId(chatPostMessage.mFromDomain));
        // Both the visibility and the selected state are reapplied on each refresh, so a recycled
        // view never keeps the previous message's mark.
        getSelectView().setVisibility(mSelectMode ? VISIBLE : GONE);
        select(chatPostMessage.select);
    }

    /** Shows the select mark as picked or not. */
    public void select(boolean selected) {
        getSelectView().setSelected(selected);
    }

    /**
     * refreshItemView calls this on every refresh, so each subclass must return a non-null view.
     */
    protected abstract ImageView getSelectView();

    protected abstract TextView getNameView();

    protected abstract ImageView getAvatarView();

    protected abstract ChatPostMessage getMessage();

    protected abstract TextView getConfirmEmergencyView();

    protected abstract MessageSourceView getMessageSourceView();

    protected abstract TextView getSubTitleView();
}

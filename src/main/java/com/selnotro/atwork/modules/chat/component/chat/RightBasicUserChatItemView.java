package com.selnotro.atwork.modules.chat.component.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.modules.chat.component.ChatSendStatusView;
import com.selnotro.atwork.utils.AvatarHelper;

/**
 * Base of the bubbles of my own messages: my avatar, the select mark and the bubble's skin.
 */
public abstract class RightBasicUserChatItemView extends LinearLayout {

    protected boolean mSelectMode;
    protected ChatItemClickListener mChatItemClickListener;
    protected ChatItemLongClickListener mChatItemLongClickListener;

    public RightBasicUserChatItemView(Context context) {
        super(context);
    }

    public RightBasicUserChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChatItemClickListener(ChatItemClickListener listener) {
        mChatItemClickListener = listener;
    }

    public void setChatItemLongClickListener(ChatItemLongClickListener listener) {
        mChatItemLongClickListener = listener;
    }

    protected void registerListener() {
    }

    public void refreshItemView(ChatPostMessage chatPostMessage) {
        AvatarHelper.setUserAvatarById(getAvatarView(), chatPostMessage.from, chatPostMessage.mFromDomain, true, false);
        getSelectView().setVisibility(mSelectMode ? VISIBLE : GONE);
        select(chatPostMessage.select);
        themeSkin();
    }

    /** Shows the select mark as picked or not. */
    public void select(boolean selected) {
        getSelectView().setSelected(selected);
    }

    /** The bubble's look in the app's theme. */
    protected void themeSkin() {
    }

    /** The bubble's look for a message that burns after reading. */
    protected void burnSkin() {
    }

    protected abstract ImageView getSelectView();

    protected abstract ImageView getAvatarView();

    protected abstract ChatPostMessage getMessage();

    protected abstract ChatSendStatusView getChatSendStatusView();

    protected abstract MessageSourceView getMessageSourceView();
}

/*
 * Renders an outgoing shared business card as a right-aligned chat row and opens the shared user's
 * profile when the card is tapped. Each constructor keeps the Context, inflates the card layout,
 * binds the views and attaches the handlers, in that order. refreshItemView stores the message
 * cast to ShareChatMessage and fills the cover and name from its content, and the tap and
 * long-press handlers read that stored message. Unlike the Bing rows, this one gives the base
 * class real send-status and message-source views.
 */
package com.selnotro.atwork.modules.chat.component.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.model.user.User;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ShareChatMessage;
import com.selnotro.atwork.manager.UserManager;
import com.selnotro.atwork.modules.chat.component.ChatSendStatusView;
import com.selnotro.atwork.modules.contact.activity.PersonalInfoActivity;
import com.selnotro.atwork.utils.AvatarHelper;
import com.selnotro.atwork.utils.ThemeResourceHelper;

public class RightBusinessCardShareChatItemView extends RightBasicUserChatItemView {

    private LinearLayout mLlContentView;
    private ImageView mAvatarView;
    private ImageView mCoverView;
    private ImageView mSelectView;
    private TextView mTitleView;
    /**
     * Returned by getChatSendStatusView, so the base class gets this row's send-status view.
     */
    private ChatSendStatusView chatSendStatusView;
    private MessageSourceView mSourceView;
    private ShareChatMessage mShareChatMessage;
    /**
     * Kept from the constructor so the tap handler can start the profile activity.
     */
    private Context mContext;

    @Override
    protected ChatSendStatusView getChatSendStatusView() {
        return chatSendStatusView;
    }

    public RightBusinessCardShareChatItemView(Context context) {
        super(context);
        mContext = context;
        findView();
        registerListener();
    }

    public RightBusinessCardShareChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // findView must run before registerListener, which attaches handlers to mLlContentView.
        findView();
        registerListener();
    }

    @Override
    protected ImageView getAvatarView() {
        return mAvatarView;
    }

    @Override
    protected ImageView getSelectView() {
        return mSelectView;
    }

    @Override
    protected MessageSourceView getMessageSourceView() {
        return mSourceView;
    }

    @Override
    protected ChatPostMessage getMessage() {
        return mShareChatMessage;
    }

    private void findView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with this view as the root, which attaches it to this row before
        // the child views are looked up.
        View shareView = inflater.inflate(R.layout.chat_right_share_message_businesscard, this);
        mSelectView = shareView.findViewById(R.id.right_share_select_card);
        mAvatarView = shareView.findViewById(R.id.chat_right_share_avatar_card);
        mLlContentView = shareView.findViewById(R.id.chat_right_share_content_card);
        mCoverView = shareView.findViewById(R.id.chat_right_share_cover_card);
        mTitleView = shareView.findViewById(R.id.chat_right_share_name_card);
        chatSendStatusView = shareView.findViewById(R.id.chat_right_share_send_status_card);


        // The select indicator is hidden as soon as the layout is inflated, before any message has
        // been bound.
        mSelectView.setVisibility(GONE);

        mSourceView = shareView.findViewById(R.id.message_srouce_from);
    }

    @Override
    protected void registerListener() {
        super.registerListener();

        mLlContentView.setOnClickListener(v -> {

            // In select mode a tap only flips the message's own select flag and updates the row,
            // and it returns before any navigation.
            if (mSelectMode) {
                mShareChatMessage.select = !mShareChatMessage.select;
                select(mShareChatMessage.select);
                return;
            }

            // The locally stored user is used when one exists.
            User user = UserManager.getInstance().queryLocalUser(mShareChatMessage.getContent().mShareUserId);
            // If there is no local user, a User is built from the id, avatar, name and domain
            // carried in the card, so the profile screen still gets an id, name and avatar to
            // show.
            if (null == user) {
                user = new User();
                user.mUserId = mShareChatMessage.getContent().mShareUserId;
                user.mAvatar = mShareChatMessage.getContent().mShareUserAvatar;
                user.mName = mShareChatMessage.getContent().mShareName;
                user.mDomainId = mShareChatMessage.getContent().mShareDomainId;
            }
            // Opens the profile screen for whichever user was resolved above.
            mContext.startActivity(PersonalInfoActivity.getIntent(mContext,  user));
        });


        mLlContentView.setOnLongClickListener(v -> {
            // Consumes the long press only outside select mode, after passing the message to
            // shareLongClick.
            if (!mSelectMode) {
                mChatItemLongClickListener.shareLongClick(mShareChatMessage);
                return true;
            }

            return false;
        });
    }

    @Override
    public void refreshItemView(ChatPostMessage chatPostMessage) {
        super.refreshItemView(chatPostMessage);

        mShareChatMessage = (ShareChatMessage) chatPostMessage;

        // The cover image is loaded from the shared user's avatar id, not from the sender avatar
        // shown in mAvatarView.
        AvatarHelper.setUserAvatarByAvaId(mShareChatMessage.getContent().mShareUserAvatar, mCoverView, false, false);
        // An empty or null shared name leaves the title view's current text unchanged.
        if (!TextUtils.isEmpty(mShareChatMessage.getContent().mShareName)) {
            mTitleView.setText(mShareChatMessage.getContent().mShareName);
        }
    }

    /**
     * Both skins give the card the same white right-side background, unlike the coloured bubble
     * used by the Bing rows.
     */
    @Override
    protected void themeSkin() {
        super.themeSkin();

        ThemeResourceHelper.setChatRightViewWhiteBgDrawable(mLlContentView);

    }

    @Override
    protected void burnSkin() {
        super.burnSkin();

        ThemeResourceHelper.setChatRightViewWhiteBgDrawable(mLlContentView);
    }

}

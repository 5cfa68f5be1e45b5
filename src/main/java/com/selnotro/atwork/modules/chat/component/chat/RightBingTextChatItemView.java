/*
 * Renders one outgoing Bing text message as a right-aligned chat row, built on
 * RightBasicUserChatItemView. Each constructor inflates the layout, binds the child views and then
 * attaches the tap handlers. refreshItemView later binds a message, casting it to BingTextMessage
 * and keeping it as the state that every handler and getMessage read. A tap toggles selection in
 * select mode and otherwise passes the message to the click listener. A long press passes it to
 * the long-click listener only outside select mode.
 */
package com.selnotro.atwork.modules.chat.component.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotro.atwork.AtworkApplicationLike;
import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.ParticipantType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingTextMessage;
import com.selnotro.atwork.manager.BingManager;
import com.selnotro.atwork.manager.model.SetReadableNameParams;
import com.selnotro.atwork.modules.chat.component.ChatSendStatusView;
import com.selnotro.atwork.utils.ThemeResourceHelper;

public class RightBingTextChatItemView extends RightBasicUserChatItemView {

    /**
     * Assigned only in refreshItemView, so the handlers and getMessage depend on a refresh having
     * happened before any touch.
     */
    private BingTextMessage mBingTextMessage;


    private LinearLayout mLLChatRightContent;
    private ImageView mAvatarView;
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mSelectView;
    private TextView mTvJump;


    public RightBingTextChatItemView(Context context) {
        super(context);
        // registerListener uses the fields that findViews assigns, so this order must be kept or
        // the listener setup would hit null views.
        findViews();
        registerListener();
    }

    public RightBingTextChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
        registerListener();
    }

    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view given as the root, the layout is attached to this view, and the returned
        // view is the one searched for the children below.
        View bingMessageView = inflater.inflate(R.layout.chat_right_bing_text_message, this);

        mLLChatRightContent = bingMessageView.findViewById(R.id.ll_chat_right_content);
        mAvatarView = bingMessageView.findViewById(R.id.chat_right_text_avatar);
        mSelectView = bingMessageView.findViewById(R.id.right_text_select);
        mTvTitle = bingMessageView.findViewById(R.id.tv_title);
        mTvContent = bingMessageView.findViewById(R.id.tv_content);
        mTvJump = bingMessageView.findViewById(R.id.tv_click_jump);
    }


    @Override
    protected void registerListener() {
        super.registerListener();

        // All four areas share one tap handler, so a tap anywhere on the bubble behaves the same.
        mLLChatRightContent.setOnClickListener(v -> handleClick());
        mTvContent.setOnClickListener(v -> handleClick());
        mTvTitle.setOnClickListener(v -> handleClick());
        mTvJump.setOnClickListener(v -> handleClick());



        // The same four areas also share one long-press handler.
        mLLChatRightContent.setOnLongClickListener(v -> handleLongClick());
        mTvContent.setOnLongClickListener(v -> handleLongClick());
        mTvTitle.setOnLongClickListener(v -> handleLongClick());
        mTvJump.setOnLongClickListener(v -> handleLongClick());

    }

    /**
     * Returns true to consume the press once the message has gone to the long-click listener; in
     * select mode it returns false and the press is not consumed.
     */
    private boolean handleLongClick() {
        if (!mSelectMode) {
            mChatItemLongClickListener.bingLongClick(mBingTextMessage);
            return true;
        }

        return false;
    }

    private void handleClick() {
        if (mSelectMode) {
            // The select flag is stored on the message object rather than on the view, and
            // select() then mirrors the new value on the row.
            mBingTextMessage.select = !mBingTextMessage.select;
            select(mBingTextMessage.select);
        } else {


            // Outside select mode a tap does nothing unless a click listener has been set.
            if (null != mChatItemClickListener) {
                mChatItemClickListener.bingClick(mBingTextMessage);
            }


        }
    }


    @Override
    public void refreshItemView(ChatPostMessage chatPostMessage) {
        super.refreshItemView(chatPostMessage);

        mBingTextMessage = (BingTextMessage) chatPostMessage;

        // Only discussion messages pass their recipient as the discussion id: for example, mToType
        // Discussion with to "d1" gives "d1", and any other type gives null.
        String discussionId = ParticipantType.Discussion == mBingTextMessage.mToType ? mBingTextMessage.to : null;
        // The params tell BingManager which TextView to fill and give it the sender's user id,
        // domain and the optional discussion id, along with a title string resource.
        SetReadableNameParams params = SetReadableNameParams.newSetReadableNameParams().setTextView(mTvTitle).setUserId(mBingTextMessage.from).setDomainId(mBingTextMessage.mFromDomain).setDiscussionId(discussionId)
                .setTitleHolder(AtworkApplicationLike.getResourceString(R.string.bing_msg_receive_title));
        BingManager.getInstance().setReadableTitle(params);

        // The body shows the message's own text content.
        mTvContent.setText(mBingTextMessage.mContent);
    }

    @Override
    protected ImageView getSelectView() {
        return mSelectView;
    }

    @Override
    protected ImageView getAvatarView() {
        return mAvatarView;
    }

    @Override
    protected ChatPostMessage getMessage() {
        return mBingTextMessage;
    }

    /**
     * Theme skin and burn skin both give the content bubble the same coloured right-side
     * background.
     */
    @Override
    protected void themeSkin() {
        super.themeSkin();

        ThemeResourceHelper.setChatRightViewColorBg9Drawable(mLLChatRightContent);
    }

    @Override
    protected void burnSkin() {
        super.burnSkin();

        ThemeResourceHelper.setChatRightViewColorBg9Drawable(mLLChatRightContent);
    }

    /**
     * This layout has no send-status view, so null is handed to the base class.
     */
    @Override
    protected ChatSendStatusView getChatSendStatusView() {
        return null;
    }

    /**
     * There is likewise no message-source view in this layout.
     */
    @Override
    protected MessageSourceView getMessageSourceView() {
        return null;
    }



}

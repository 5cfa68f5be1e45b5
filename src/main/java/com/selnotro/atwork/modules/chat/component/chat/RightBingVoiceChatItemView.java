/*
 * Renders one outgoing Bing voice message as a right-aligned chat row, built on
 * RightBasicUserChatItemView. Each constructor inflates the voice layout, binds the child views,
 * and only then attaches the tap and long-press handlers. refreshItemView casts the bound message
 * to BingVoiceMessage and stores it, and the handlers and getMessage all read that stored message.
 * A tap flips selection in select mode and otherwise goes to the click listener. A long press
 * reaches the long-click listener only when the row is not in select mode.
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
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingVoiceMessage;
import com.selnotro.atwork.manager.BingManager;
import com.selnotro.atwork.manager.model.SetReadableNameParams;
import com.selnotro.atwork.modules.chat.component.ChatSendStatusView;
import com.selnotro.atwork.utils.ThemeResourceHelper;

public class RightBingVoiceChatItemView extends RightBasicUserChatItemView {

    /**
     * Set only by refreshItemView, so a refresh must come before any tap or long press on the row.
     */
    private BingVoiceMessage mBingVoiceMessage;


    private LinearLayout mLlChatRightContent;
    private ImageView mAvatarView;
    private TextView mTvTitle;
    private TextView mTvVoice;
    private ImageView mSelectView;
    private TextView mTvJump;


    public RightBingVoiceChatItemView(Context context) {
        super(context);
        // findViews must run first because registerListener attaches handlers to the views it
        // assigns.
        findViews();
        registerListener();
    }

    public RightBingVoiceChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
        registerListener();
    }

    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to this view, and the children are
        // then looked up from the returned view.
        View bingMessageView = inflater.inflate(R.layout.chat_right_bing_voice_message, this);

        mLlChatRightContent = bingMessageView.findViewById(R.id.ll_chat_right_content);
        mAvatarView = bingMessageView.findViewById(R.id.chat_right_text_avatar);
        mSelectView = bingMessageView.findViewById(R.id.right_text_select);
        mTvTitle = bingMessageView.findViewById(R.id.tv_title);
        mTvVoice = bingMessageView.findViewById(R.id.tv_voice);
        mTvJump = bingMessageView.findViewById(R.id.tv_click_jump);
    }


    @Override
    protected void registerListener() {
        super.registerListener();

        // The bubble, the voice text, the title and the jump label all route taps to one handler.
        mLlChatRightContent.setOnClickListener(v -> handleClick());
        mTvVoice.setOnClickListener(v -> handleClick());
        mTvTitle.setOnClickListener(v -> handleClick());
        mTvJump.setOnClickListener(v -> handleClick());



        // These same four views share one long-press handler.
        mLlChatRightContent.setOnLongClickListener(v -> handleLongClick());
        mTvVoice.setOnLongClickListener(v -> handleLongClick());
        mTvTitle.setOnLongClickListener(v -> handleLongClick());
        mTvJump.setOnLongClickListener(v -> handleLongClick());

    }

    /**
     * Consumes the press with true after handing the message to the long-click listener; in select
     * mode it returns false so the press is left unconsumed.
     */
    private boolean handleLongClick() {
        if (!mSelectMode) {
            mChatItemLongClickListener.bingLongClick(mBingVoiceMessage);
            return true;
        }

        return false;
    }

    private void handleClick() {
        if (mSelectMode) {
            // Toggles the flag held on the message itself, then select() shows the new state on
            // the row.
            mBingVoiceMessage.select = !mBingVoiceMessage.select;
            select(mBingVoiceMessage.select);
        } else {


            // A tap outside select mode is dropped when no click listener is set.
            if (null != mChatItemClickListener) {
                mChatItemClickListener.bingClick(mBingVoiceMessage);
            }


        }
    }


    @Override
    public void refreshItemView(ChatPostMessage chatPostMessage) {
        super.refreshItemView(chatPostMessage);

        mBingVoiceMessage = (BingVoiceMessage) chatPostMessage;

        // For example, a Discussion message whose to is "d1" yields discussion id "d1", while any
        // other recipient type yields null.
        String discussionId = ParticipantType.Discussion == mBingVoiceMessage.mToType ? mBingVoiceMessage.to : null;
        // BingManager gets the title TextView to fill, the sender's user and domain ids, the
        // optional discussion id and a title string resource.
        SetReadableNameParams params = SetReadableNameParams.newSetReadableNameParams().setTextView(mTvTitle).setUserId(mBingVoiceMessage.from).setDomainId(mBingVoiceMessage.mFromDomain).setDiscussionId(discussionId)
                .setTitleHolder(AtworkApplicationLike.getResourceString(R.string.bing_msg_receive_title));
        BingManager.getInstance().setReadableTitle(params);

        // Unlike the text row, the body shows the message's display duration rather than any
        // content text.
        mTvVoice.setText(mBingVoiceMessage.getShowDuration());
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
        return mBingVoiceMessage;
    }

    /**
     * Both theme skin and burn skin apply the same coloured right-side background to the bubble.
     */
    @Override
    protected void themeSkin() {
        super.themeSkin();

        ThemeResourceHelper.setChatRightViewColorBg9Drawable(mLlChatRightContent);
    }

    @Override
    protected void burnSkin() {
        super.burnSkin();

        ThemeResourceHelper.setChatRightViewColorBg9Drawable(mLlChatRightContent);
    }

    /**
     * Null is returned because this row has no send-status view.
     */
    @Override
    protected ChatSendStatusView getChatSendStatusView() {
        return null;
    }

    /**
     * There is also no message-source view, so null is returned here.
     */
    @Override
    protected MessageSourceView getMessageSourceView() {
        return null;
    }

}

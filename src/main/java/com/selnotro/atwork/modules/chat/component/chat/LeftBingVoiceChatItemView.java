/*
 * Shows a received bing voice message as a left-side chat row, routing taps and long presses on
 * the bubble to selection or to the chat listeners. Construction inflates the layout into this
 * view and then wires the listeners, which need the inflated views. Each refreshItemView call
 * stores the message, starts the confirm-dot query, asks BingManager to fill the title, and writes
 * the message's display duration into the voice view. The click handlers, getMessage and the dot
 * query all read the stored message, so one must be bound first.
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

import java.util.UUID;

public class LeftBingVoiceChatItemView extends LeftBasicUserChatItemView {

    private ImageView mAvatarView;
    private TextView mTvName;

    private TextView mTvTitle;
    private TextView mTvVoice;
    private TextView mTvJump;

    private ImageView mSelectView;
    private ImageView mIvDot;
    private LinearLayout mLlChatLeftContent;

    /**
     * Holds the message from the latest refreshItemView call; it is what the handlers toggle or
     * pass to listeners.
     */
    private BingVoiceMessage mBingVoiceMessage;


    public LeftBingVoiceChatItemView(Context context) {
        super(context);
        findViews();
        registerListener();
    }

    public LeftBingVoiceChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
        registerListener();
    }

    private void findViews() {


        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as the root the layout is added as children of this view and inflate returns
        // this, which is why the lookups below run on the returned view.
        View chatLeftVoiceMessage = inflater.inflate(R.layout.chat_left_bing_voice_message, this);
        mLlChatLeftContent = chatLeftVoiceMessage.findViewById(R.id.ll_chat_left_content);
        mAvatarView = chatLeftVoiceMessage.findViewById(R.id.chat_left_text_avatar);
        mTvName = chatLeftVoiceMessage.findViewById(R.id.chat_left_text_username);
        mSelectView = chatLeftVoiceMessage.findViewById(R.id.left_text_select);

        mTvTitle = chatLeftVoiceMessage.findViewById(R.id.tv_title);
        mTvVoice = chatLeftVoiceMessage.findViewById(R.id.tv_voice);
        mTvJump = chatLeftVoiceMessage.findViewById(R.id.tv_click_jump);
        mIvDot = chatLeftVoiceMessage.findViewById(R.id.iv_dot);
    }


    @Override
    protected void registerListener() {
        super.registerListener();

        // Registering on the container and on every text child keeps the response the same no
        // matter which part of the bubble is touched.
        mLlChatLeftContent.setOnClickListener((v) -> handleClick());
        mTvVoice.setOnClickListener((v) -> handleClick());
        mTvTitle.setOnClickListener((v) -> handleClick());
        mTvJump.setOnClickListener((v) -> handleClick());

        mLlChatLeftContent.setOnLongClickListener((v) -> handleLongClick());
        mTvVoice.setOnLongClickListener((v) -> handleLongClick());
        mTvTitle.setOnLongClickListener((v) -> handleLongClick());
        mTvJump.setOnLongClickListener((v) -> handleLongClick());
    }

    /**
     * Returning true consumes the long press after notifying the long-click listener; in select
     * mode nothing is reported and false leaves the event unconsumed.
     */
    private boolean handleLongClick() {
        if(!mSelectMode) {
            mChatItemLongClickListener.bingLongClick(mBingVoiceMessage);
            return true;
        }
        return false;
    }

    private void handleClick() {

        // A tap in select mode inverts the message's select flag and hands the result to select(),
        // so the row's selection display follows the stored flag.
        if(mSelectMode) {
            mBingVoiceMessage.select = !mBingVoiceMessage.select;
            select(mBingVoiceMessage.select);
        } else {
            // With no click listener set, a tap outside select mode does nothing.
            if (null != mChatItemClickListener) {
                mChatItemClickListener.bingClick(mBingVoiceMessage);
            }
        }
    }

    @Override
    public void refreshItemView(ChatPostMessage chatPostMessage) {
        super.refreshItemView(chatPostMessage);

        // Binding any ChatPostMessage that is not a BingVoiceMessage fails here with
        // ClassCastException.
        mBingVoiceMessage = (BingVoiceMessage) chatPostMessage;
        // For a message whose target type is Discussion, the target id becomes the discussion id;
        // every other target type yields null.
        String discussionId = ParticipantType.Discussion == mBingVoiceMessage.mToType ? mBingVoiceMessage.to : null;
        // The dot query starts before the title request; the tag guard inside it does not depend
        // on that order.
        refreshConfirmDot();
        SetReadableNameParams params = SetReadableNameParams.newSetReadableNameParams()
                .setTextView(mTvTitle)
                .setUserId(mBingVoiceMessage.from)
                .setDomainId(mBingVoiceMessage.mFromDomain)
                .setDiscussionId(discussionId)
                .setTitleHolder(AtworkApplicationLike.getResourceString(R.string.bing_msg_receive_title));
        BingManager.getInstance().setReadableTitle(params);

        // The voice view shows the message's display duration rather than any text content.
        mTvVoice.setText(mBingVoiceMessage.getShowDuration());
    }

    /**
     * A new random UUID is set as the dot's tag on every refresh and captured by the callback. If
     * a later refresh has replaced the tag by the time the answer arrives, the answer is ignored;
     * otherwise a confirmed bing hides the dot and an unconfirmed one shows it.
     */
    private void refreshConfirmDot() {
        String time = UUID.randomUUID().toString();
        mIvDot.setTag(time);
        BingManager.getInstance().querySelfConfirm(mBingVoiceMessage.mBingId, confirm ->{
            if (!time.equals(mIvDot.getTag())) return;
            if (confirm) {
                mIvDot.setVisibility(GONE);
            } else {
                mIvDot.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    protected ImageView getSelectView() {
        return mSelectView;
    }

    @Override
    protected TextView getNameView() {
        return mTvName;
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
     * No confirm-emergency, message-source or subtitle view exists in this row.
     */
    @Override
    protected TextView getConfirmEmergencyView() {
        return null;
    }

    @Override
    protected MessageSourceView getMessageSourceView() {
        return null;
    }

    @Override
    protected TextView getSubTitleView() {
        return null;
    }
}

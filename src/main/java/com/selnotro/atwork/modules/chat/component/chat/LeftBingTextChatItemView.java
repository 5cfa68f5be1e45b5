/*
 * Shows a received bing text message as a left-side chat row, inflating its layout into itself and
 * routing taps and long presses on the bubble. Both constructors call findViews before
 * registerListener because the listeners attach to views that exist only after inflation.
 * refreshItemView binds a message: BingManager fills the title from the sender, the content text
 * is set, and the confirm dot is shown or hidden from a query. The stored message is what the
 * click handlers, getMessage and the dot query read, so a message must be bound before they run.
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

import java.util.UUID;

public class LeftBingTextChatItemView extends LeftBasicUserChatItemView {

    private ImageView mAvatarView;
    private ImageView mIvDot;
    private TextView mTvName;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvJump;
    private ImageView mSelectView;
    private LinearLayout mLLChatLeftContent;

    /**
     * Replaced on each refreshItemView call; the handlers and the base-class getters read
     * whichever message was bound last.
     */
    private BingTextMessage mBingTextMessage;

    public LeftBingTextChatItemView(Context context) {
        super(context);
        findViews();
        registerListener();
    }

    public LeftBingTextChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
        registerListener();
    }

    private void findViews() {


        // Passing this as the root attaches the inflated layout to this view, and inflate then
        // returns this, so the findViewById calls below search the inflated children.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View chatLeftTextMessage = inflater.inflate(R.layout.chat_left_bing_text_message, this);

        mLLChatLeftContent = chatLeftTextMessage.findViewById(R.id.ll_chat_left_content);

        mAvatarView = chatLeftTextMessage.findViewById(R.id.chat_left_text_avatar);
        mTvName = chatLeftTextMessage.findViewById(R.id.chat_left_text_username);
        mSelectView = chatLeftTextMessage.findViewById(R.id.left_text_select);

        mTvTitle = chatLeftTextMessage.findViewById(R.id.tv_title);
        mTvContent = chatLeftTextMessage.findViewById(R.id.tv_content);
        mTvJump = chatLeftTextMessage.findViewById(R.id.tv_click_jump);
        mIvDot = chatLeftTextMessage.findViewById(R.id.iv_dot);
    }


    @Override
    protected void registerListener() {
        super.registerListener();

        // The container and each of its text children get the same handlers, so a tap or long
        // press anywhere on the bubble behaves the same whichever child receives it.
        mLLChatLeftContent.setOnClickListener((v) -> handleClick());
        mTvContent.setOnClickListener((v) -> handleClick());
        mTvTitle.setOnClickListener((v) -> handleClick());
        mTvJump.setOnClickListener((v) -> handleClick());

        mLLChatLeftContent.setOnLongClickListener((v) -> handleLongClick());
        mTvContent.setOnLongClickListener((v) -> handleLongClick());
        mTvTitle.setOnLongClickListener((v) -> handleLongClick());
        mTvJump.setOnLongClickListener((v) -> handleLongClick());
    }

    /**
     * Outside select mode the long press goes to the long-click listener and returns true to
     * consume the event; in select mode it returns false, so the press is left unconsumed.
     */
    private boolean handleLongClick() {
        if(!mSelectMode) {
            mChatItemLongClickListener.bingLongClick(mBingTextMessage);
            return true;
        }
        return false;
    }

    private void handleClick() {

        // In select mode a tap flips the message's own select flag and passes the new value to
        // select(), so the flag on the message and the row's selection state change together.
        if(mSelectMode) {
            mBingTextMessage.select = !mBingTextMessage.select;
            select(mBingTextMessage.select);
        } else {
            // Outside select mode the tap is passed on only when a click listener has been set.
            if (null != mChatItemClickListener) {
                mChatItemClickListener.bingClick(mBingTextMessage);
            }
        }
    }

    @Override
    public void refreshItemView(ChatPostMessage chatPostMessage) {
        super.refreshItemView(chatPostMessage);

        // The cast means this row must only be bound to BingTextMessage instances; any other
        // ChatPostMessage throws ClassCastException here.
        mBingTextMessage = (BingTextMessage) chatPostMessage;
        // A discussion id is passed only when the target type is Discussion, in which case the
        // target id is used. For example, a message sent to discussion "d1" gives "d1", while any
        // other target type gives null.
        String discussionId = ParticipantType.Discussion == mBingTextMessage.mToType ? mBingTextMessage.to : null;

        // BingManager writes the title into mTvTitle from the sender id, domain and discussion id;
        // the bing_msg_receive_title string is handed over as the title holder.
        SetReadableNameParams params = SetReadableNameParams.newSetReadableNameParams()
                .setTextView(mTvTitle)
                .setUserId(mBingTextMessage.from)
                .setDomainId(mBingTextMessage.mFromDomain)
                .setDiscussionId(discussionId)
                .setTitleHolder(AtworkApplicationLike.getResourceString(R.string.bing_msg_receive_title));
        BingManager.getInstance().setReadableTitle(params);

        refreshConfirmDot();
        mTvContent.setText(mBingTextMessage.mContent);
    }

    /**
     * Each refresh tags the dot with a fresh random UUID before querying. The callback returns
     * early unless the tag still matches, so if the row is rebound before an earlier query
     * answers, the stale answer cannot change the dot. A confirmed bing hides the dot and an
     * unconfirmed one shows it.
     */
    private void refreshConfirmDot() {
        String time = UUID.randomUUID().toString();
        mIvDot.setTag(time);
        BingManager.getInstance().querySelfConfirm(mBingTextMessage.mBingId, confirm ->{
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
        return mBingTextMessage;
    }

    /**
     * This row supplies no confirm-emergency, message-source or subtitle view.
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

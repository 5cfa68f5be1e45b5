/*
 * Draws a sent red-envelope chat message on the right side of a chat list. Both constructors
 * inflate the layout into this view, look up its child views and then attach listeners, so those
 * fields are set before any listener is attached. refreshItemView stores the bound message, which
 * the click handlers and getMessage later read. The other getters hand this item's avatar, select
 * marker and send-status views to the base class. In select mode a tap toggles the message's
 * select flag; outside it, taps and long presses go to the item listeners.
 */
package com.selnotro.atwork.modules.chat.component.chat;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage;
import com.selnotro.atwork.modules.chat.component.ChatSendStatusView;
import com.selnotro.atwork.modules.wallet.activity.RedEnvelopeDetailActivity;
import com.selnotro.atwork.modules.wallet.component.RedEnvelopeInChatView;
import com.selnotro.atwork.modules.wallet.util.WalletHelper;

public class RightRedEnvelopeChatItemView extends RightBasicUserChatItemView {

    private RedEnvelopeInChatView mViewRedEnvelope;
    private ImageView mIvSelect;
    private ImageView mIvAvatar;
    private ChatSendStatusView mChatSendStatusView;
    private TextView mTvCheckDetail;

    /**
     * Set only in refreshItemView, and read by every click handler, so it stays null until the
     * first refresh.
     */
    private RedEnvelopeChatMessage mRedEnvelopeChatMessage;


    public RightRedEnvelopeChatItemView(Context context) {
        super(context);
        // findView must come before registerListener, because the listeners are attached to the
        // views it looks up.
        findView();
        registerListener();
    }

    public RightRedEnvelopeChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findView();
        registerListener();
    }

    private void findView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to this view, so rootView is this
        // view itself.
        View rootView = mInflater.inflate(R.layout.chat_right_red_envelope, this);

        mIvAvatar = rootView.findViewById(R.id.chat_right_red_envelope_avatar);
        mIvSelect = rootView.findViewById(R.id.right_red_envelope_select);
        mViewRedEnvelope = rootView.findViewById(R.id.view_red_envelope_in_chat);
        mTvCheckDetail = rootView.findViewById(R.id.tv_check_detail);
        mChatSendStatusView = rootView.findViewById(R.id.chat_right_red_envelope_send_status);


    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mViewRedEnvelope.setOnClickListener(v -> handleClick());


        mViewRedEnvelope.setOnLongClickListener(v -> handleLongClick());


        // The lambda reads the message field when tapped, so the detail screen opens for the
        // message bound at that moment.
        mTvCheckDetail.setOnClickListener(v -> {
            Intent intent = RedEnvelopeDetailActivity.getIntent(getContext(), mRedEnvelopeChatMessage);
            getContext().startActivity(intent);
        });


    }

    private boolean handleLongClick() {
        // Returning false in select mode leaves the long press unconsumed.
        if (!mSelectMode) {
            mChatItemLongClickListener.redEnvelopeLongClick(mRedEnvelopeChatMessage);
            return true;
        }
        return false;
    }

    private void handleClick() {
        if (mSelectMode) {
            // Flips the stored flag first, then redraws the select marker from it, so the message
            // and the marker agree.
            mRedEnvelopeChatMessage.select = !mRedEnvelopeChatMessage.select;
            select(mRedEnvelopeChatMessage.select);
        } else {
            if (null != mChatItemClickListener) {
                mChatItemClickListener.redEnvelopeClick(mRedEnvelopeChatMessage);
            }
        }
    }

    @Override
    public void refreshItemView(ChatPostMessage chatPostMessage) {
        super.refreshItemView(chatPostMessage);
        // The cast requires a RedEnvelopeChatMessage; any other message type throws
        // ClassCastException here.
        mRedEnvelopeChatMessage = (RedEnvelopeChatMessage) chatPostMessage;
        mViewRedEnvelope.refreshView(mRedEnvelopeChatMessage);

        // GONE, unlike INVISIBLE, also frees the link's space in the layout.
        if (WalletHelper.isFromDiscussionChatAndFromMe(mRedEnvelopeChatMessage)) {
            mTvCheckDetail.setVisibility(VISIBLE);
        } else {
            mTvCheckDetail.setVisibility(GONE);
        }
    }

    @Override
    protected MessageSourceView getMessageSourceView() {
        return null;
    }

    @Override
    protected ImageView getSelectView() {
        return mIvSelect;
    }

    @Override
    protected ChatSendStatusView getChatSendStatusView() {
        return mChatSendStatusView;
    }

    @Override
    protected ImageView getAvatarView() {
        return mIvAvatar;
    }

    @Override
    protected ChatPostMessage getMessage() {
        return mRedEnvelopeChatMessage;
    }
}

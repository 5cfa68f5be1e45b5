/*
 * Builds a chat row for a left-side red-envelope message by inflating its layout into itself,
 * exposing the avatar, name, subtitle and select views to the base class through the getters, and
 * delegating the envelope body to RedEnvelopeInChatView. refreshItemView stores the message that
 * the click handlers later act on. In select mode a tap toggles the message's selection; otherwise
 * taps and long presses go to the listeners.
 */
package com.selnotro.atwork.modules.chat.component.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage;
import com.selnotro.atwork.modules.wallet.component.RedEnvelopeInChatView;

public class LeftRedEnvelopeChatItemView extends LeftBasicUserChatItemView {

    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvSubTitle;
    private ImageView mIvSelect;
    private RedEnvelopeInChatView mViewRedEnvelope;

    private RedEnvelopeChatMessage mRedEnvelopeChatMessage;

    public LeftRedEnvelopeChatItemView(Context context) {
        super(context);

        // Views are looked up before listeners are registered, because registerListener attaches
        // handlers to mViewRedEnvelope and would hit a null field otherwise.
        findViews();
        registerListener();
    }

    public LeftRedEnvelopeChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        findViews();
        registerListener();
    }

    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.chat_left_red_envelope, this);

        mIvAvatar = view.findViewById(R.id.chat_left_red_envelope_avatar);
        mTvName = view.findViewById(R.id.chat_left_red_envelope_username);
        mTvSubTitle = view.findViewById(R.id.chat_left_red_envelope_sub_title);
        mIvSelect = view.findViewById(R.id.left_red_envelope_select);
        mViewRedEnvelope = view.findViewById(R.id.view_red_envelope_in_chat);
    }

    @Override
    public void refreshItemView(ChatPostMessage chatPostMessage) {
        super.refreshItemView(chatPostMessage);

        // The cast throws ClassCastException if this row is given any other message type.
        mRedEnvelopeChatMessage = (RedEnvelopeChatMessage) chatPostMessage;
        mViewRedEnvelope.refreshView(mRedEnvelopeChatMessage);
    }

    @Override
    protected void registerListener() {
        super.registerListener();

        mViewRedEnvelope.setOnClickListener(view -> LeftRedEnvelopeChatItemView.this.handleClick());
        mViewRedEnvelope.setOnLongClickListener(view -> {
            return LeftRedEnvelopeChatItemView.this.handleLongClick();
        });
    }

    /**
     * Returning true consumes the long press so no tap follows; in select mode it returns false,
     * which lets the press fall through to a normal click and toggle selection.
     */
    private boolean handleLongClick() {
        if(!mSelectMode) {
            mChatItemLongClickListener.redEnvelopeLongClick(mRedEnvelopeChatMessage);
            return true;
        }

        return false;
    }

    private void handleClick() {
        if(mSelectMode) {
            // Selection state lives on the message object, and select then updates the row's
            // select view to match.
            mRedEnvelopeChatMessage.select = !mRedEnvelopeChatMessage.select;
            select(mRedEnvelopeChatMessage.select);
        } else if(null != mChatItemClickListener){
            mChatItemClickListener.redEnvelopeClick(mRedEnvelopeChatMessage);
        }
    }

    @Override
    protected ImageView getSelectView() {
        return mIvSelect;
    }

    @Override
    protected TextView getNameView() {
        return mTvName;
    }

    @Override
    protected TextView getSubTitleView() {
        return mTvSubTitle;
    }

    @Override
    protected ImageView getAvatarView() {
        return mIvAvatar;
    }

    @Override
    protected ChatPostMessage getMessage() {
        return mRedEnvelopeChatMessage;
    }

    @Override
    protected TextView getConfirmEmergencyView() {
        return null;
    }

    @Override
    protected MessageSourceView getMessageSourceView() {
        return null;
    }
}

/*
 * Adapts a chat's messages for a ListView, giving each message one of seven bubble view types
 * based on its class and on whether the current user sent it. The constructor keeps only messages
 * that getType maps to a bubble, so every kept item has a type from 0 to 6. getView reuses the
 * recycled view or lets newItemView build the bubble, which wires the click and long-press
 * listeners once at creation. It then refreshes the bubble through the Left or Right base class.
 */
package com.selnotro.atwork.modules.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnotro.atwork.infrastructure.model.user.User;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingTextMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingVoiceMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ShareChatMessage;
import com.selnotro.atwork.modules.chat.component.chat.ChatItemClickListener;
import com.selnotro.atwork.modules.chat.component.chat.ChatItemLongClickListener;
import com.selnotro.atwork.modules.chat.component.chat.LeftBasicUserChatItemView;
import com.selnotro.atwork.modules.chat.component.chat.LeftBingTextChatItemView;
import com.selnotro.atwork.modules.chat.component.chat.LeftBingVoiceChatItemView;
import com.selnotro.atwork.modules.chat.component.chat.LeftRedEnvelopeChatItemView;
import com.selnotro.atwork.modules.chat.component.chat.RightBasicUserChatItemView;
import com.selnotro.atwork.modules.chat.component.chat.RightBingTextChatItemView;
import com.selnotro.atwork.modules.chat.component.chat.RightBingVoiceChatItemView;
import com.selnotro.atwork.modules.chat.component.chat.RightBusinessCardShareChatItemView;
import com.selnotro.atwork.modules.chat.component.chat.RightRedEnvelopeChatItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat's messages, each in the bubble of its type: on the right when I sent it, else on the left.
 */
public class ChatDetailAdapter extends BaseAdapter {

    /**
     * Never reaches the ListView, because the constructor drops any message that getType maps
     * here.
     */
    private static final int NO_BUBBLE = -1;
    /**
     * The values 0 to 6 serve as the ListView's view types, so each must stay below
     * getViewTypeCount. A new bubble needs a new value and a larger count.
     */
    private static final int LEFT_BING_TEXT = 0;
    private static final int RIGHT_BING_TEXT = 1;
    private static final int LEFT_BING_VOICE = 2;
    private static final int RIGHT_BING_VOICE = 3;
    private static final int LEFT_RED_ENVELOPE = 4;
    private static final int RIGHT_RED_ENVELOPE = 5;
    private static final int RIGHT_BUSINESS_CARD = 6;

    private final Context mContext;
    /**
     * The constructor's own copy of the kept messages; later changes to the caller's list do not
     * show here.
     */
    private final List<ChatPostMessage> mMessages = new ArrayList<>();
    private final ChatItemClickListener mClickListener;
    private final ChatItemLongClickListener mLongClickListener;

    /** Messages of a type without a bubble here are left out. */
    public ChatDetailAdapter(Context context, List<ChatPostMessage> messages,
                             ChatItemClickListener clickListener, ChatItemLongClickListener longClickListener) {
        mContext = context;
        mClickListener = clickListener;
        mLongClickListener = longClickListener;
        for (ChatPostMessage message : messages) {
            // getType also decides each row's view type later, so the filtering and the layout
            // follow the same rule.
            if (NO_BUBBLE != getType(message)) {
                mMessages.add(message);
            }
        }
    }

    private int getType(ChatPostMessage message) {
        // The side follows the sender: a message from the current user goes on the right, and any
        // other sender's goes on the left.
        boolean right = User.isYou(mContext, message.from);
        if (message instanceof BingTextMessage) {
            return right ? RIGHT_BING_TEXT : LEFT_BING_TEXT;
        }
        if (message instanceof BingVoiceMessage) {
            return right ? RIGHT_BING_VOICE : LEFT_BING_VOICE;
        }
        if (message instanceof RedEnvelopeChatMessage) {
            return right ? RIGHT_RED_ENVELOPE : LEFT_RED_ENVELOPE;
        }
        // Only business cards the current user sent get a bubble. A business card from someone
        // else, or any other share type, maps to NO_BUBBLE and is left out. The share type is
        // compared with the enum constant's string form.
        if (message instanceof ShareChatMessage && right
                && ShareChatMessage.ShareType.BusinessCard.toString().equals(((ShareChatMessage) message).mShareType)) {
            return RIGHT_BUSINESS_CARD;
        }
        return NO_BUBBLE;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public ChatPostMessage getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not messages.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Seven types, one for each constant from LEFT_BING_TEXT to RIGHT_BUSINESS_CARD.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        return getType(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView hands back only a recycled view of the same view type, so a reused view
        // already matches this message's bubble and keeps the listeners set at creation.
        View view = null != convertView ? convertView : newItemView(getItemViewType(position));
        // Every bubble newItemView builds passes through left or right, which accept only the two
        // base classes, so the cast in the else branch holds.
        if (view instanceof LeftBasicUserChatItemView) {
            ((LeftBasicUserChatItemView) view).refreshItemView(getItem(position));
        } else {
            ((RightBasicUserChatItemView) view).refreshItemView(getItem(position));
        }
        return view;
    }

    private View newItemView(int type) {
        switch (type) {
            case LEFT_BING_TEXT:
                return left(new LeftBingTextChatItemView(mContext));
            case RIGHT_BING_TEXT:
                return right(new RightBingTextChatItemView(mContext));
            case LEFT_BING_VOICE:
                return left(new LeftBingVoiceChatItemView(mContext));
            case RIGHT_BING_VOICE:
                return right(new RightBingVoiceChatItemView(mContext));
            case LEFT_RED_ENVELOPE:
                return left(new LeftRedEnvelopeChatItemView(mContext));
            case RIGHT_RED_ENVELOPE:
                return right(new RightRedEnvelopeChatItemView(mContext));
            default:
                // The default serves RIGHT_BUSINESS_CARD, the only type left once the constructor
                // has dropped NO_BUBBLE.
                return right(new RightBusinessCardShareChatItemView(mContext));
        }
    }

    /**
     * left and right wire the same two listeners; they differ only in the base class they accept.
     */
    private View left(LeftBasicUserChatItemView view) {
        view.setChatItemClickListener(mClickListener);
        view.setChatItemLongClickListener(mLongClickListener);
        return view;
    }

    private View right(RightBasicUserChatItemView view) {
        view.setChatItemClickListener(mClickListener);
        view.setChatItemLongClickListener(mLongClickListener);
        return view;
    }
}

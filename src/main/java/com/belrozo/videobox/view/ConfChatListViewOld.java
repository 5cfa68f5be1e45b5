/*
 * Shows the meeting's chat messages in a plain list. reloadForUser rebuilds the whole list from
 * ConfMgr's message store, filtered by user. addChatMessage appends one message as it arrives.
 * Both end by calling scrollToBottom to reach the last row.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;

/**
 * The in-meeting chat panel's list: the messages to or from one user, or all (0).
 */
public class ConfChatListViewOld extends ListView {
    private final ArrayAdapter<ChatMessageItem> adapter;

    public ConfChatListViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
    }

    public void reloadForUser(long userId) {
        // Clears first so that rows from an earlier filter never remain, then walks the ConfMgr
        // message indexes in order, so the rows keep the store's order.
        adapter.clear();
        ConfMgr confMgr = ConfMgr.getInstance();
        for (int i = 0; i < confMgr.getChatMessageCount(); i++) {
            ChatMessageItem item = ChatMessageItem.create(confMgr.getChatMessageAt(i).getId(), false);
            // Skips any id that create cannot turn into an item. userId 0 keeps every message;
            // otherwise, for example, userId 5 keeps only messages sent by 5 or sent to 5.
            if (item != null && (userId == 0 || item.senderId == userId || item.receiverId == userId)) {
                adapter.add(item);
            }
        }
        scrollToBottom(true);
    }

    /** Own messages bring the list to the bottom at once, others smoothly. */
    public void addChatMessage(String msgId, long senderId) {
        ChatMessageItem item = ChatMessageItem.create(msgId, false);
        if (item != null) {
            adapter.add(item);
            scrollToBottom(ConfLeaveHelper.isMyself(senderId));
        }
    }

    public void scrollToBottom(boolean immediately) {
        if (immediately) {
            // setSelection jumps to the row with no animation, whereas smoothScrollToPosition
            // animates to it.
            setSelection(adapter.getCount() - 1);
        } else {
            smoothScrollToPosition(adapter.getCount() - 1);
        }
    }
}

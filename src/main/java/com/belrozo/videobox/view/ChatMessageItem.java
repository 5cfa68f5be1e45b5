package com.belrozo.videobox.view;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.helper.ConfLeaveHelper;

/**
 * A meeting chat message as the chat lists show it.
 */
public class ChatMessageItem {
    /** Message types, besides 0 to everyone and 1 to the panelists: to one user, to the waiting room. */
    public static final int TYPE_PRIVATE = 3, TYPE_WAITING_ROOM = 4;

    public String messageId;
    public long senderId;
    public long receiverId;
    public String senderName;
    public String content;
    public int messageType;
    public boolean isFromMe;

    /**
     * The message this user may read, or null; a waiting-room list takes the messages to the waiting room or to one
     * user, and the meeting's list all but those to the waiting room.
     */
    public static ChatMessageItem create(String msgId, boolean forWaitingRoom) {
        ConfAppProtos.ChatMessage msg = ConfMgr.getInstance().getChatMessageItemByID(msgId);
        if (msg == null) {
            return null;
        }
        ChatMessageItem item = new ChatMessageItem();
        item.messageId = msgId;
        item.senderId = msg.getSender();
        item.receiverId = msg.getReceiver();
        item.content = msg.getContent();
        item.messageType = item.receiverId == 0 || item.receiverId == 1 || item.receiverId == 4
                ? (int) item.receiverId : TYPE_PRIVATE;
        if (forWaitingRoom ? item.messageType != TYPE_WAITING_ROOM && item.messageType != TYPE_PRIVATE
                : item.messageType == TYPE_WAITING_ROOM) {
            return null;
        }
        CmmUser sender = ConfMgr.getInstance().getUserById(item.senderId);
        item.senderName = sender == null ? "" : sender.getScreenName();
        item.isFromMe = ConfLeaveHelper.isMyself(item.senderId);
        return item;
    }

    @Override
    public String toString() {
        return senderName + ": " + content;
    }
}

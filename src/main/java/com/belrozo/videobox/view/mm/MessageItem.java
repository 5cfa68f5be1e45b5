package com.belrozo.videobox.view.mm;

import android.text.TextUtils;

import com.belrozo.videobox.ptapp.mm.ZoomMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat message as its row shows it, with the state of the thread it starts.
 */
public class MessageItem {
    public String sessionId;
    public String messageId;
    public String messageXMPPGuid;
    public String senderName;
    public String message;
    public String localFilePath;
    public int messageType;
    /** The send state; 0 for a message the server has. */
    public int messageState;
    /** A type-41 message may show a menu header. */
    public boolean headerAllowed;

    public int threadType;
    public long replyCount;
    public long newReplyCount;
    public int unreadCount;
    public int atMeCount;
    public int atAllCount;
    public boolean hasPendingReply;
    public String draft;
    /** The thread's replies are not shown (a deleted thread). */
    public boolean hideReplies;
    /** Replies loaded with the message; a chat's list loads none. */
    private final List<MessageItem> replyList = new ArrayList<>();

    public static MessageItem of(String sessionId, ZoomMessage zoomMessage) {
        MessageItem item = new MessageItem();
        item.sessionId = sessionId;
        item.messageId = zoomMessage.getMessageID();
        item.messageXMPPGuid = zoomMessage.getMessageXMPPGuid();
        item.senderName = zoomMessage.getSenderName();
        item.message = zoomMessage.getBody();
        item.localFilePath = zoomMessage.getLocalFilePath();
        item.messageType = zoomMessage.getMessageType();
        item.hideReplies = zoomMessage.IsDeletedThread();
        ZoomMessage.ThreadInfo thread = zoomMessage.getThreadInfo();
        if (thread != null) {
            item.threadType = thread.threadType;
            item.replyCount = thread.replyCount;
            item.newReplyCount = thread.newReplyCount;
            item.unreadCount = thread.unreadCount;
            item.atMeCount = thread.atMeCount;
            item.atAllCount = thread.atAllCount;
            item.hasPendingReply = thread.hasPendingReply;
            item.draft = thread.draft;
        }
        return item;
    }

    public List<MessageItem> getReplyList() {
        return replyList;
    }

    /** Others can act on the message (react, reply) once the server knows it by its XMPP guid. */
    public boolean isActionable() {
        return !TextUtils.isEmpty(messageXMPPGuid);
    }
}

package com.belrozo.videobox.ptapp.mm;

import com.belrozo.stub.PTEngine;

/**
 * A chat message, or one with a file, read from the engine when asked.
 */
public class ZoomMessage {

    /** How much of the message's file has been received. */
    public static class FileTransferInfo {
        public long transferredSize;
    }

    /** The state of the thread the message starts. */
    public static class ThreadInfo {
        public int threadType, unreadCount, atMeCount, atAllCount;
        public long replyCount, newReplyCount;
        public boolean hasPendingReply;
        /** This user's unsent reply, in JSON. */
        public String draft;
    }

    private final String sessionId;
    private final String messageId;

    ZoomMessage(String sessionId, String messageId) {
        this.sessionId = sessionId;
        this.messageId = messageId;
    }

    public String getMessageID() {
        return messageId;
    }

    private PTEngine.Message message() {
        return PTEngine.message(sessionId, m -> m.id.equals(messageId));
    }

    public String getMessageXMPPGuid() {
        PTEngine.Message message = message();
        return message == null ? null : message.guid;
    }

    /** A MessageType code. */
    public int getMessageType() {
        PTEngine.Message message = message();
        return message != null ? message.type : file() != null ? MessageType.MessageType_OtherFile : MessageType.MessageType_Unknown;
    }

    public String getBody() {
        PTEngine.Message message = message();
        return message == null ? null : message.body;
    }

    public String getSenderName() {
        PTEngine.Message message = message();
        return message == null ? null : new ZoomBuddy(message.sender).getScreenName();
    }

    /** A picture's file on this device (a path or URI), or null. */
    public String getLocalFilePath() {
        PTEngine.Message message = message();
        return message == null ? null : message.localPath;
    }

    public ThreadInfo getThreadInfo() {
        PTEngine.Message message = message();
        if (message == null) {
            return null;
        }
        ThreadInfo info = new ThreadInfo();
        info.threadType = message.threadType;
        info.replyCount = message.replyCount;
        info.unreadCount = message.unreadReplies;
        info.newReplyCount = message.newReplies;
        info.atMeCount = message.atMeReplies;
        info.atAllCount = message.atAllReplies;
        info.hasPendingReply = message.pendingReply;
        info.draft = message.draft;
        return info;
    }

    /** The message starts a thread that has been deleted. */
    public boolean IsDeletedThread() {
        PTEngine.Message message = message();
        return message != null && message.deletedThread;
    }

    private PTEngine.ChatFile file() {
        return PTEngine.chatFile(sessionId, messageId, null);
    }

    public FileTransferInfo getFileTransferInfo() {
        PTEngine.ChatFile file = file();
        if (file == null) {
            return null;
        }
        FileTransferInfo info = new FileTransferInfo();
        info.transferredSize = file.transferred;
        return info;
    }

    /** When the message was sent, in ms. */
    public long getStamp() {
        PTEngine.Message message = message();
        return message == null ? 0 : message.time;
    }

    /** The message is end-to-end encrypted. */
    public boolean isE2EMessage() {
        PTEngine.ChatFile file = file();
        return file != null && file.e2e;
    }
}

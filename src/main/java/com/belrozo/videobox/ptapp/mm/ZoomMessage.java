package com.belrozo.videobox.ptapp.mm;

import com.belrozo.stub.PTEngine;

/**
 * A chat message with a file, read from the engine when asked.
 */
public class ZoomMessage {

    /** How much of the message's file has been received. */
    public static class FileTransferInfo {
        public long transferredSize;
    }

    private final String sessionId;
    private final String messageId;

    ZoomMessage(String sessionId, String messageId) {
        this.sessionId = sessionId;
        this.messageId = messageId;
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

    /** The message is end-to-end encrypted. */
    public boolean isE2EMessage() {
        PTEngine.ChatFile file = file();
        return file != null && file.e2e;
    }
}

package com.belrozo.videobox.ptapp.mm;

import com.belrozo.stub.PTEngine;

/**
 * A chat session of the messenger, with its messages' files.
 */
public class ZoomChatSession {

    private final String sessionId;

    ZoomChatSession(String sessionId) {
        this.sessionId = sessionId;
    }

    public ZoomMessage getMessageById(String messageId) {
        return PTEngine.chatFile(sessionId, messageId, null) == null ? null : new ZoomMessage(sessionId, messageId);
    }

    /** Receives a file of the session, of one message or (null) any; false when there is no such file. */
    public boolean downloadFile(String messageId, String fileId) {
        return PTEngine.download(sessionId, messageId, fileId);
    }
}

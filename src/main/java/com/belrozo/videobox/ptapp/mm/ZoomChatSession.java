package com.belrozo.videobox.ptapp.mm;

import com.belrozo.stub.PTEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat session of the messenger, with a buddy (its id is the buddy's JID) or a group (the group's id): its messages
 * and their files.
 */
public class ZoomChatSession {

    private final String sessionId;

    ZoomChatSession(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isGroup() {
        return PTEngine.group(sessionId) != null;
    }

    public ZoomGroup getSessionGroup() {
        PTEngine.Group group = PTEngine.group(sessionId);
        return group == null ? null : new ZoomGroup(group);
    }

    public ZoomBuddy getSessionBuddy() {
        return isGroup() ? null : new ZoomBuddy(sessionId);
    }

    public ZoomMessage getMessageById(String messageId) {
        return PTEngine.message(sessionId, m -> m.id.equals(messageId)) == null
                && PTEngine.chatFile(sessionId, messageId, null) == null ? null : new ZoomMessage(sessionId, messageId);
    }

    public ZoomMessage getMessageByXMPPGuid(String guid) {
        PTEngine.Message message = PTEngine.message(sessionId, m -> m.guid.equals(guid));
        return message == null ? null : new ZoomMessage(sessionId, message.id);
    }

    /** The session's messages, oldest first. */
    public List<ZoomMessage> getMessages() {
        List<ZoomMessage> messages = new ArrayList<>();
        for (PTEngine.Message message : PTEngine.messages(sessionId)) {
            messages.add(new ZoomMessage(sessionId, message.id));
        }
        return messages;
    }

    /** Sends a text as this user; returns the message's id. */
    public String sendTextMessage(String text) {
        return PTEngine.sendText(sessionId, text).id;
    }

    /** Sends a picture by its file on this device (a path or URI); returns the message's id. */
    public String sendPictureMessage(String name, String localPath) {
        return PTEngine.sendPicture(sessionId, name, localPath).id;
    }

    public boolean deleteMessage(String messageId) {
        return PTEngine.deleteMessage(sessionId, messageId);
    }

    /** Removes the session's messages; false when there were none. */
    public boolean clearAllMessages() {
        return PTEngine.clearMessages(sessionId);
    }

    /** Receives a file of the session, of one message or (null) any; false when there is no such file. */
    public boolean downloadFile(String messageId, String fileId) {
        return PTEngine.download(sessionId, messageId, fileId);
    }

    public ZoomMessage getLastMessage() {
        List<PTEngine.Message> messages = PTEngine.messages(sessionId);
        return messages.isEmpty() ? null : new ZoomMessage(sessionId, messages.get(messages.size() - 1).id);
    }

    /** Sends the file at this path; returns the message's id, or null when there is no such file. */
    public String sendFileMessage(String path) {
        java.io.File file = new java.io.File(path);
        return file.isFile() ? PTEngine.sendMyFile(sessionId, file.getName(), file.length()).id : null;
    }
}

/*
 * Wraps one engine message and reads each field from it on every call, so later changes the engine
 * makes to that message show through. Files come back as new IPBXFile wrappers built from each
 * file's handle.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.stub.SipEngine;

/**
 * One PBX message: its text, direction (1 sent by me), read status (1 read) and files.
 */
public class IPBXMessage {

    private final SipEngine.Message message;

    IPBXMessage(SipEngine.Message message) {
        this.message = message;
    }

    public String getId() {
        return message.id;
    }

    public String getText() {
        return message.text;
    }

    public int getDirection() {
        return message.direction;
    }

    public int getReadStatus() {
        return message.readStatus;
    }

    public int getFileCount() {
        return message.files.size();
    }

    public IPBXFile getFileAt(int index) {
        // An index outside 0 to count minus one gives null rather than throwing.
        return index < 0 || index >= message.files.size() ? null : new IPBXFile(message.files.get(index).handle);
    }

    public String getFromNumber() {
        return message.fromNumber;
    }
}

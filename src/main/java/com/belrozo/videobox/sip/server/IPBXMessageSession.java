package com.belrozo.videobox.sip.server;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.ArrayList;
import java.util.List;

/**
 * One PBX message session: my number, the peers' numbers, and the messages.
 */
public class IPBXMessageSession {

    private final String id;

    public IPBXMessageSession(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public IPBXMessage getMessageAt(int index) {
        SipEngine.Session session = SipEngine.session(id);
        return session == null || index < 0 || index >= session.messages.size() ? null
                : new IPBXMessage(session.messages.get(index));
    }

    public IPBXMessage getMessageById(String messageId) {
        SipEngine.Session session = SipEngine.session(id);
        if (session != null) {
            for (SipEngine.Message message : session.messages) {
                if (message.id.equals(messageId)) {
                    return new IPBXMessage(message);
                }
            }
        }
        return null;
    }

    public PTAppProtos.PBXMessageContact getMyContact() {
        SipEngine.Session session = SipEngine.session(id);
        return session == null ? null : PTAppProtos.PBXMessageContact.newBuilder().setPhoneNumber(session.myNumber).build();
    }

    public List<PTAppProtos.PBXMessageContact> getPeerContacts() {
        List<PTAppProtos.PBXMessageContact> contacts = new ArrayList<>();
        SipEngine.Session session = SipEngine.session(id);
        if (session != null) {
            for (String number : session.peers) {
                contacts.add(PTAppProtos.PBXMessageContact.newBuilder().setPhoneNumber(number).build());
            }
        }
        return contacts;
    }
}

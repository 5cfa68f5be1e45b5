/*
 * Looks a message session up in the engine by its stored id on every read. A wrapper therefore
 * reflects the session's current messages, and returns null, zero or an empty list once the
 * session is gone. Besides single messages and contacts built from the session's numbers, it
 * computes pages of up to 30 messages around an anchor message, each given as a begin index and a
 * count.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PhoneProtos;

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

    public int getTotalCount() {
        SipEngine.Session session = SipEngine.session(id);
        return session == null ? 0 : session.messages.size();
    }

    /** The page (up to 30) of messages before the anchor message; null when the anchor is unknown. */
    public PhoneProtos.MessagesPageInfo getRefreshPageInfo(String anchorMessageId) {
        // With the anchor at index 45, begin is 15 and count is 30, covering indexes 15 to 44.
        // With the anchor at 10, begin is 0 and count is 10. An unknown anchor is -1, and it is
        // checked only after this arithmetic.
        int anchor = indexOf(anchorMessageId);
        int begin = Math.max(0, anchor - PAGE_SIZE);
        return anchor < 0 ? null : page(begin, anchor - begin);
    }

    /** The page (up to 30) of messages after the anchor message; null when the anchor is unknown. */
    public PhoneProtos.MessagesPageInfo getMorePageInfo(String anchorMessageId) {
        int anchor = indexOf(anchorMessageId);
        // With 50 messages and the anchor at 45, the count is min(30, 50 - 45 - 1) = 4, covering
        // indexes 46 to 49. An anchor on the last message gives a count of 0.
        return anchor < 0 ? null : page(anchor + 1, Math.min(PAGE_SIZE, getTotalCount() - anchor - 1));
    }

    private static final int PAGE_SIZE = 30;

    private static PhoneProtos.MessagesPageInfo page(int begin, int count) {
        return PhoneProtos.MessagesPageInfo.newBuilder().setBeginIndex(begin).setActualCountLoaded(count).build();
    }

    private int indexOf(String messageId) {
        SipEngine.Session session = SipEngine.session(id);
        // The loop condition checks the session, so a missing session falls through to -1. If the
        // same id appears twice in the list, its first position is returned.
        for (int i = 0; session != null && i < session.messages.size(); i++) {
            if (session.messages.get(i).id.equals(messageId)) {
                return i;
            }
        }
        return -1;
    }
}

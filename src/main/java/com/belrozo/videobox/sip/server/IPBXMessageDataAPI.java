/*
 * Reads and removes the engine's message sessions, wrapping them by id in IPBXMessageSession and
 * their messages in IPBXMessage. Whole-list reads work on a copy of the session map's values,
 * taken while holding the SipEngine class lock, so counting and iterating do not walk the live
 * map. Single lookups go through SipEngine.session or findSession. A session wrapper holds only
 * the id, so it looks its session up again on each read.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.stub.SipEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored PBX message sessions and their messages.
 */
public class IPBXMessageDataAPI {

    /**
     * Returns a snapshot in the map's iteration order. getSessionAt indexes into a fresh snapshot
     * each time, so an index only keeps its meaning while no session is added or removed between
     * calls.
     */
    private static List<SipEngine.Session> sessions() {
        synchronized (SipEngine.class) {
            return new ArrayList<>(SipEngine.sessions.values());
        }
    }

    public List<String> getSessionIds() {
        List<String> ids = new ArrayList<>();
        for (SipEngine.Session session : sessions()) {
            ids.add(session.id);
        }
        return ids;
    }

    public int getSessionCount() {
        return sessions().size();
    }

    public boolean hasSessions() {
        return getSessionCount() > 0;
    }

    public IPBXMessageSession getSessionAt(int index) {
        List<SipEngine.Session> all = sessions();
        return index < 0 || index >= all.size() ? null : new IPBXMessageSession(all.get(index).id);
    }

    public IPBXMessageSession getSessionById(String sessionId) {
        // Gives a wrapper only when the id names a stored session; the wrapper itself keeps just
        // the id.
        return SipEngine.session(sessionId) == null ? null : new IPBXMessageSession(sessionId);
    }

    public String findSessionId(String myNumber, List<String> members) {
        SipEngine.Session session = SipEngine.findSession(myNumber, members);
        return session == null ? null : session.id;
    }

    public IPBXMessageSession findSession(String myNumber, List<String> members) {
        SipEngine.Session session = SipEngine.findSession(myNumber, members);
        return session == null ? null : new IPBXMessageSession(session.id);
    }

    public void deleteSession(String sessionId) {
        // Removes under the same lock the snapshots take, so a removal cannot land in the middle
        // of a copy.
        synchronized (SipEngine.class) {
            SipEngine.sessions.remove(sessionId);
        }
    }

    public int getMessageCount(String sessionId) {
        SipEngine.Session session = SipEngine.session(sessionId);
        return session == null ? 0 : session.messages.size();
    }

    public IPBXMessage getMessageAt(String sessionId, int index) {
        IPBXMessageSession session = getSessionById(sessionId);
        return session == null ? null : session.getMessageAt(index);
    }

    public IPBXMessage getMessageById(String sessionId, String messageId) {
        IPBXMessageSession session = getSessionById(sessionId);
        return session == null ? null : session.getMessageById(messageId);
    }

    public List<IPBXMessage> getAllMessages(String sessionId) {
        SipEngine.Session session = SipEngine.session(sessionId);
        if (session == null) {
            // An unknown session gives null here, while getMessageCount gives 0 for it.
            return null;
        }
        List<IPBXMessage> messages = new ArrayList<>();
        for (SipEngine.Message message : session.messages) {
            messages.add(new IPBXMessage(message));
        }
        return messages;
    }

    public int getUnreadCountBySession(String sessionId) {
        SipEngine.Session session = SipEngine.session(sessionId);
        return session == null ? 0 : session.unread();
    }

    public int getUnreadSessionCount() {
        int count = 0;
        for (SipEngine.Session session : sessions()) {
            // Counts sessions that have at least one unread message. Two sessions with 3 and 0
            // unread give 1, whereas getUnreadMessageCount gives 3 for the same data.
            count += session.unread() > 0 ? 1 : 0;
        }
        return count;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (SipEngine.Session session : sessions()) {
            count += session.unread();
        }
        return count;
    }
}

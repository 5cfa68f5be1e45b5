package com.belrozo.videobox.sip.server;

import android.text.TextUtils;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.util.phone.NumberFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * PBX messages (SMS) of this user's numbers: sending, and the sessions' ids and names.
 */
public class IPBXMessageAPI {

    public IPBXMessageDataAPI getMessageDataAPI() {
        return new IPBXMessageDataAPI();
    }

    /**
     * Sends to the session, or when it is empty from my number to the given numbers; returns the session's id, null
     * when there is nothing to send it to.
     */
    public String sendMessage(String fromNumber, String sessionId, String text, List<String> toNumbers,
                              String localSessionKey, List<String> filePaths) {
        return SipEngine.send(fromNumber, sessionId, text, toNumbers, localSessionKey, filePaths);
    }

    public String sendSimpleMessage(String toNumber, String sessionId, String text) {
        List<String> to = new ArrayList<>();
        if (!TextUtils.isEmpty(toNumber)) {
            to.add(toNumber);
        }
        return SipEngine.send(SipEngine.directNumbers.isEmpty() ? null : SipEngine.directNumbers.get(0), sessionId,
                text, to, null, null);
    }

    public String getSessionIdWithMembers(String myNumber, List<String> members) {
        SipEngine.Session session = SipEngine.findSession(myNumber, members);
        return session == null ? null : session.id;
    }

    public String getSessionIdForMembers(List<String> members) {
        return getSessionIdWithMembers(null, members);
    }

    /** The session of the newest message. */
    public String getCurrentSessionId() {
        String current = null;
        long newest = -1;
        for (SipEngine.Session session : new ArrayList<>(SipEngine.sessions.values())) {
            for (SipEngine.Message message : session.messages) {
                if (message.time >= newest) {
                    newest = message.time;
                    current = session.id;
                }
            }
        }
        return current;
    }

    /** The peers' numbers as shown, with my number first when asked. */
    public String getSessionDisplayName(String sessionId, boolean withMe) {
        SipEngine.Session session = SipEngine.session(sessionId);
        if (session == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        if (withMe) {
            names.add(NumberFormatUtil.formatPhoneNumber(session.myNumber));
        }
        for (String peer : session.peers) {
            names.add(NumberFormatUtil.formatPhoneNumber(peer));
        }
        return TextUtils.join(", ", names);
    }

    public String getSessionName(String sessionId) {
        SipEngine.Session session = SipEngine.session(sessionId);
        return session == null ? null : TextUtils.join(",", session.peers);
    }

    public String getLocalSessionKey(String sessionId) {
        SipEngine.Session session = SipEngine.session(sessionId);
        return session == null ? null : session.localKey;
    }

    /** The session's messages are up to date: the engine keeps them. */
    public void refreshSession(String sessionId) {
        SipEngine.Session session = SipEngine.session(sessionId);
        if (session != null) {
            List<String> ids = new ArrayList<>();
            for (SipEngine.Message message : session.messages) {
                ids.add(message.id);
            }
            IPBXMessageEventSinkUI.getInstance().OnSessionMessagesSynced(0, sessionId, ids);
        }
    }

    public void syncSessions() {
        IPBXMessageEventSinkUI.getInstance().OnSessionsSynced(0);
    }
}

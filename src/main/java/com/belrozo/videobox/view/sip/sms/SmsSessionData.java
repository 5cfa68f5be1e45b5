/*
 * Keeps my contact and the peer contacts of a PBX message session. Both are read once, through
 * fromSessionId, when SipMessageManager knows the session id.
 */
package com.belrozo.videobox.view.sip.sms;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.sip.server.IPBXMessageSession;
import com.belrozo.videobox.sip.server.SipMessageManager;

import java.util.List;

/**
 * Who a PBX message session is between: my contact and the peers'.
 */
public class SmsSessionData {

    private final PTAppProtos.PBXMessageContact myContact;
    private final List<PTAppProtos.PBXMessageContact> peerContacts;

    /**
     * Private, so instances come only from fromSessionId, which never passes a null session.
     */
    private SmsSessionData(IPBXMessageSession session) {
        myContact = session.getMyContact();
        peerContacts = session.getPeerContacts();
    }

    /** Null when there is no such session. */
    public static SmsSessionData fromSessionId(String sessionId) {
        IPBXMessageSession session = SipMessageManager.getSession(sessionId);
        return session == null ? null : new SmsSessionData(session);
    }

    public PTAppProtos.PBXMessageContact getMyContact() {
        return myContact;
    }

    public List<PTAppProtos.PBXMessageContact> getPeerContacts() {
        return peerContacts;
    }
}

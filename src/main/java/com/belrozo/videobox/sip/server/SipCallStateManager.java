/*
 * Keeps one SipCallState per session id in a process-wide map and offers named operations that set
 * or clear each flag. Setting a flag goes through getOrCreateSession, so it creates the entry if
 * needed, while clearing one only touches an existing entry and never creates one. The static
 * query helpers go through findSession, which answers false for an empty or null id, whereas the
 * instance queries look the id up directly. syncOnlineState reconciles the online flags with the
 * live calls known to CmmSIPCallManager, and entries stay in the map until removeSession or
 * clearSessions drops them.
 */
package com.belrozo.videobox.sip.server;

import android.text.TextUtils;

import com.belrozo.videobox.sip.PBXJoinMeetingRequest;
import com.belrozo.videobox.sip.monitor.CallMonitorInfo;
import com.belrozo.videobox.view.sip.CmmCallParkParamBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SipCallStateManager {
    /**
     * Created eagerly when the class loads, so the static helpers can use it without a null check.
     */
    private static final SipCallStateManager instance = new SipCallStateManager();
    /**
     * Keyed by session id; HashMap accepts a null key, so a setter called with null stores an
     * entry under null, which findSession can never return.
     */
    private HashMap<String, SipCallState> sessions = new HashMap<>();

    public static SipCallStateManager getInstance() {
        return instance;
    }

    private SipCallStateManager() {
    }

    /**
     * Example: startRecording("a") on an empty map creates a state for "a" with only recording
     * true; stopRecording("b") afterwards does nothing because "b" has no entry.
     */
    public final void startRecording(String sessionId) {
        SipCallState session = getOrCreateSession(sessionId);
        session.setRecording(true);
        this.sessions.put(sessionId, session);
    }

    public final void stopRecording(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        if (session != null) {
            session.setRecording(false);
        }
    }

    public final void mergeCall(String sessionId) {
        SipCallState session = getOrCreateSession(sessionId);
        session.setMerged(true);
        this.sessions.put(sessionId, session);
    }

    public final void unmergeCall(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        if (session != null) {
            session.setMerged(false);
        }
    }

    public static boolean isMerged(String sessionId) {
        SipCallState session = instance.findSession(sessionId);
        return session != null && session.isMerged();
    }

    public final void muteCall(String sessionId) {
        SipCallState session = getOrCreateSession(sessionId);
        session.setMute(true);
        this.sessions.put(sessionId, session);
    }

    public final void unmuteCall(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        if (session != null) {
            session.setMute(false);
        }
    }

    public static boolean isMuted(String sessionId) {
        SipCallState session = instance.findSession(sessionId);
        return session != null && session.isMute();
    }

    public final void holdCall(String sessionId) {
        SipCallState session = getOrCreateSession(sessionId);
        session.setHold(true);
        this.sessions.put(sessionId, session);
    }

    public final void unholdCall(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        if (session != null) {
            session.setHold(false);
        }
    }

    /**
     * Clears hold on every stored state without removing any entry.
     */
    public final void unholdAll() {
        for (SipCallState session : this.sessions.values()) {
            session.setHold(false);
        }
    }

    private boolean isHeld(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        return session != null && session.isHold();
    }

    /**
     * Returns the first held state in HashMap iteration order, which is unspecified, so with
     * several held calls any one of them may come back; null if none is held.
     */
    public final SipCallState getHeldSession() {
        for (SipCallState session : this.sessions.values()) {
            if (session.isHold()) {
                return session;
            }
        }
        return null;
    }

    public final void setActive(String sessionId) {
        SipCallState session = getOrCreateSession(sessionId);
        session.setActive(true);
        this.sessions.put(sessionId, session);
    }

    public final void clearActive(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        if (session != null) {
            session.setActive(false);
        }
    }

    public final boolean isActive(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        return session != null && session.isActive();
    }

    public final void clearActiveAll() {
        for (SipCallState session : this.sessions.values()) {
            session.setActive(false);
        }
    }

    /**
     * Like getHeldSession, returns an arbitrary one when several states are active.
     */
    private SipCallState getActiveSession() {
        for (SipCallState session : this.sessions.values()) {
            if (session.isActive()) {
                return session;
            }
        }
        return null;
    }

    public final void setParkParams(String sessionId, CmmCallParkParamBean parkParams) {
        SipCallState session = getOrCreateSession(sessionId);
        session.setParkParams(parkParams);
        this.sessions.put(sessionId, session);
    }

    public final void clearParkParams(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        if (session != null) {
            session.setParkParams(null);
        }
    }

    public static boolean hasParkParams(String sessionId) {
        SipCallState session = instance.findSession(sessionId);
        return session != null && session.getParkParams() != null;
    }

    public final void setJoinRequest(String sessionId, PBXJoinMeetingRequest joinRequest) {
        SipCallState session = getOrCreateSession(sessionId);
        session.setJoinRequest(joinRequest);
        this.sessions.put(sessionId, session);
    }

    public final void clearJoinRequest(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        if (session != null) {
            session.setJoinRequest(null);
        }
    }

    public final PBXJoinMeetingRequest getJoinRequest(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        if (session != null) {
            return session.getJoinRequest();
        }
        return null;
    }

    public final void setOnline(String sessionId) {
        SipCallState session = getOrCreateSession(sessionId);
        session.setOnline(true);
        this.sessions.put(sessionId, session);
    }

    private void clearOnline(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        if (session != null) {
            session.setOnline(false);
        }
    }

    /**
     * Clears the online flag of sessions whose call no longer exists, then marks the given call
     * and the calls belonging to its conference as online.
     */
    public final void syncOnlineState(String callId) {
        // Iterates a copy of the stored states; this first phase only lowers online flags and does
        // not add or remove entries.
        List<SipCallState> states = new ArrayList<>(this.sessions.values());
        if (!states.isEmpty()) {
            for (SipCallState state : states) {
                // A state counts as stale when it is online but CmmSIPCallManager has no call with
                // its session id; only such states lose the online flag, their other flags stay.
                if (state.isOnline() && CmmSIPCallManager.getInstance().getCallItemByCallId(state.getSessionId()) == null) {
                    String sessionId = state.getSessionId();
                    SipCallState staleState = this.sessions.get(sessionId);
                    if (staleState != null) {
                        staleState.setOnline(false);
                    }
                }
            }
        }
        // Example: with A online but gone and B online and still live, a call for C, a live call
        // in a conference with role 0 and participants D and E, clears A, leaves B, and sets C, D
        // and E online, creating states for any that were absent.
        if (!TextUtils.isEmpty(callId)) {
            CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCallItemByCallId(callId);
            if (callItem != null) {
                setOnline(callId);
                // Participant calls are marked only when the conference role is 0; for any other
                // role only callId itself is marked.
                if (callItem.isInConference() && callItem.getConferenceRole() == 0) {
                    int count = callItem.getConferenceParticipantCount();
                    for (int i = 0; i < count; i++) {
                        setOnline(callItem.getConferenceParticipantCallId(i));
                    }
                }
            }
        }
    }

    public static boolean isOnline(String sessionId) {
        SipCallState session = instance.findSession(sessionId);
        return session != null && session.isOnline();
    }

    public final void setTransferred(String sessionId) {
        SipCallState session = getOrCreateSession(sessionId);
        session.setTransferred(true);
        this.sessions.put(sessionId, session);
    }

    public final void clearTransferred(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        if (session != null) {
            session.setTransferred(false);
        }
    }

    public final void clearTransferredAll() {
        for (SipCallState session : this.sessions.values()) {
            session.setTransferred(false);
        }
    }

    public final boolean isTransferred(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        return session != null && session.isTransferred();
    }

    /**
     * Ignores empty or null ids. The first monitor info stored becomes the session's object; later
     * calls fold new info into it with mergeFrom, so the stored reference stays the same.
     */
    public final void attachMonitor(String sessionId, CallMonitorInfo monitorInfo) {
        if (!TextUtils.isEmpty(sessionId)) {
            SipCallState session = getOrCreateSession(sessionId);
            CallMonitorInfo monitor = session.getMonitor();
            if (monitor != null) {
                monitor.mergeFrom(monitorInfo);
            } else {
                session.setMonitor(monitorInfo);
            }
            this.sessions.put(sessionId, session);
        }
    }

    private void detachMonitor(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        if (session != null) {
            session.setMonitor(null);
        }
    }

    public final CallMonitorInfo getMonitor(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        if (session != null) {
            return session.getMonitor();
        }
        return null;
    }

    /**
     * Creates and stores the state when absent, so every setter leaves an entry in the map even if
     * the flag it set is later cleared.
     */
    private SipCallState getOrCreateSession(String sessionId) {
        SipCallState session = this.sessions.get(sessionId);
        if (session != null) {
            return session;
        }
        SipCallState newSession = new SipCallState(sessionId);
        this.sessions.put(sessionId, newSession);
        return newSession;
    }

    /**
     * Unlike the direct lookups, rejects empty or null ids before reading the map.
     */
    public final SipCallState findSession(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        return this.sessions.get(sessionId);
    }

    /**
     * Drops all flags and attachments for the id; a later setter starts again from a fresh state
     * with every flag false.
     */
    public final void removeSession(String sessionId) {
        this.sessions.remove(sessionId);
    }

    /**
     * Empties the map; states already held by callers stay usable but are no longer tracked.
     */
    public final void clearSessions() {
        this.sessions.clear();
    }
}

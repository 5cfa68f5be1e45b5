package com.belrozo.videobox.sip.server;

import android.text.TextUtils;

import com.belrozo.videobox.sip.PBXJoinMeetingRequest;
import com.belrozo.videobox.sip.monitor.CallMonitorInfo;
import com.belrozo.videobox.view.sip.CmmCallParkParamBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide registry of per-call state, keyed by session id. The HashMap is unsynchronized, so
 * concurrent callers need their own locking.
 */
public final class SipCallStateManager {
    private static final SipCallStateManager instance = new SipCallStateManager();
    private HashMap<String, SipCallState> sessions = new HashMap<>();

    public static SipCallStateManager getInstance() {
        return instance;
    }

    private SipCallStateManager() {
    }

    /**
     * Setting a flag creates the session if it is absent. Clearing a flag, as in stopRecording,
     * only touches an existing session, so unknown ids are ignored.
     */
    public final void startRecording(String str) {
        SipCallState orCreateSession = getOrCreateSession(str);
        orCreateSession.setRecording(true);
        this.sessions.put(str, orCreateSession);
    }

    public final void stopRecording(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        if (sipCallState != null) {
            sipCallState.setRecording(false);
        }
    }

    public final void mergeCall(String str) {
        SipCallState orCreateSession = getOrCreateSession(str);
        orCreateSession.setMerged(true);
        this.sessions.put(str, orCreateSession);
    }

    public final void unmergeCall(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        if (sipCallState != null) {
            sipCallState.setMerged(false);
        }
    }

    /**
     * Static queries go through findSession, so a null or empty id returns false even if a setter
     * stored a session under that key.
     */
    public static boolean isMerged(String str) {
        SipCallState findSession = instance.findSession(str);
        return findSession != null && findSession.isMerged();
    }

    public final void muteCall(String str) {
        SipCallState orCreateSession = getOrCreateSession(str);
        orCreateSession.setMute(true);
        this.sessions.put(str, orCreateSession);
    }

    public final void unmuteCall(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        if (sipCallState != null) {
            sipCallState.setMute(false);
        }
    }

    public static boolean isMuted(String str) {
        SipCallState findSession = instance.findSession(str);
        return findSession != null && findSession.isMute();
    }

    public final void holdCall(String str) {
        SipCallState orCreateSession = getOrCreateSession(str);
        orCreateSession.setHold(true);
        this.sessions.put(str, orCreateSession);
    }

    public final void unholdCall(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        if (sipCallState != null) {
            sipCallState.setHold(false);
        }
    }

    /**
     * Clears the hold flag on every stored session. The sessions themselves stay in the map.
     */
    public final void unholdAll() {
        for (SipCallState hold : this.sessions.values()) {
            hold.setHold(false);
        }
    }

    private boolean isHeld(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        return sipCallState != null && sipCallState.isHold();
    }

    /**
     * Returns the first held session in HashMap iteration order, which is unspecified. If several
     * sessions are held, which one comes back is not defined. Returns null when none is held.
     */
    public final SipCallState getHeldSession() {
        for (SipCallState sipCallState : this.sessions.values()) {
            if (sipCallState.isHold()) {
                return sipCallState;
            }
        }
        return null;
    }

    public final void setActive(String str) {
        SipCallState orCreateSession = getOrCreateSession(str);
        orCreateSession.setActive(true);
        this.sessions.put(str, orCreateSession);
    }

    public final void clearActive(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        if (sipCallState != null) {
            sipCallState.setActive(false);
        }
    }

    /**
     * Unlike the static queries, this reads the map directly. A session stored under an empty id
     * is therefore still found here.
     */
    public final boolean isActive(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        return sipCallState != null && sipCallState.isActive();
    }

    public final void clearActiveAll() {
        for (SipCallState active : this.sessions.values()) {
            active.setActive(false);
        }
    }

    private SipCallState getActiveSession() {
        for (SipCallState sipCallState : this.sessions.values()) {
            if (sipCallState.isActive()) {
                return sipCallState;
            }
        }
        return null;
    }

    public final void setParkParams(String str, CmmCallParkParamBean cmmCallParkParamBean) {
        SipCallState orCreateSession = getOrCreateSession(str);
        orCreateSession.setParkParams(cmmCallParkParamBean);
        this.sessions.put(str, orCreateSession);
    }

    public final void clearParkParams(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        if (sipCallState != null) {
            sipCallState.setParkParams(null);
        }
    }

    public static boolean hasParkParams(String str) {
        SipCallState findSession = instance.findSession(str);
        return findSession != null && findSession.getParkParams() != null;
    }

    public final void setJoinRequest(String str, PBXJoinMeetingRequest pBXJoinMeetingRequest) {
        SipCallState orCreateSession = getOrCreateSession(str);
        orCreateSession.setJoinRequest(pBXJoinMeetingRequest);
        this.sessions.put(str, orCreateSession);
    }

    public final void clearJoinRequest(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        if (sipCallState != null) {
            sipCallState.setJoinRequest(null);
        }
    }

    public final PBXJoinMeetingRequest getJoinRequest(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        if (sipCallState != null) {
            return sipCallState.getJoinRequest();
        }
        return null;
    }

    public final void setOnline(String str) {
        SipCallState orCreateSession = getOrCreateSession(str);
        orCreateSession.setOnline(true);
        this.sessions.put(str, orCreateSession);
    }

    private void clearOnline(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        if (sipCallState != null) {
            sipCallState.setOnline(false);
        }
    }

    /**
     * Clears the online flag of sessions whose call no longer exists, then marks the given call
     * and the calls belonging to its conference as online.
     */
    public final void syncOnlineState(String str) {
        // Works on a snapshot of the values, so the sweep does not iterate the live map.
        List<SipCallState> states = new ArrayList<>(this.sessions.values());
        if (!states.isEmpty()) {
            for (SipCallState sipCallState : states) {
                // Only sessions that are online and whose id no longer resolves to a call item are
                // cleared. The session stays in the map with its other flags unchanged.
                if (sipCallState.isOnline() && CmmSIPCallManager.getInstance().getCallItemByCallId(sipCallState.getSessionId()) == null) {
                    String sessionId = sipCallState.getSessionId();
                    SipCallState staleState = this.sessions.get(sessionId);
                    if (staleState != null) {
                        staleState.setOnline(false);
                    }
                }
            }
        }
        // An empty id skips only the marking step. The stale-flag sweep above has already run.
        if (!TextUtils.isEmpty(str)) {
            CmmSIPCallItem callItem = CmmSIPCallManager.getInstance().getCallItemByCallId(str);
            if (callItem != null) {
                setOnline(str);
                // Participants are marked online only when the call is in a conference and its
                // conference role is 0. Each participant id creates a session if one is absent.
                if (callItem.isInConference() && callItem.getConferenceRole() == 0) {
                    int count = callItem.getConferenceParticipantCount();
                    for (int i = 0; i < count; i++) {
                        setOnline(callItem.getConferenceParticipantCallId(i));
                    }
                }
            }
        }
    }

    public static boolean isOnline(String str) {
        SipCallState findSession = instance.findSession(str);
        return findSession != null && findSession.isOnline();
    }

    public final void setTransferred(String str) {
        SipCallState orCreateSession = getOrCreateSession(str);
        orCreateSession.setTransferred(true);
        this.sessions.put(str, orCreateSession);
    }

    public final void clearTransferred(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        if (sipCallState != null) {
            sipCallState.setTransferred(false);
        }
    }

    public final void clearTransferredAll() {
        for (SipCallState transferred : this.sessions.values()) {
            transferred.setTransferred(false);
        }
    }

    public final boolean isTransferred(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        return sipCallState != null && sipCallState.isTransferred();
    }

    /**
     * An empty id is ignored. If the session already has a monitor, the new info is merged into it
     * and the passed object is not kept. Otherwise the passed object itself is stored, so later
     * changes to it show through.
     */
    public final void attachMonitor(String str, CallMonitorInfo callMonitorInfo) {
        if (!TextUtils.isEmpty(str)) {
            SipCallState orCreateSession = getOrCreateSession(str);
            CallMonitorInfo monitor = orCreateSession.getMonitor();
            if (monitor != null) {
                monitor.mergeFrom(callMonitorInfo);
            } else {
                orCreateSession.setMonitor(callMonitorInfo);
            }
            this.sessions.put(str, orCreateSession);
        }
    }

    private void detachMonitor(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        if (sipCallState != null) {
            sipCallState.setMonitor(null);
        }
    }

    public final CallMonitorInfo getMonitor(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        if (sipCallState != null) {
            return sipCallState.getMonitor();
        }
        return null;
    }

    /**
     * Creates and stores a session for any id, including null or empty, because HashMap accepts
     * both as keys.
     */
    private SipCallState getOrCreateSession(String str) {
        SipCallState sipCallState = this.sessions.get(str);
        if (sipCallState != null) {
            return sipCallState;
        }
        SipCallState sipCallState2 = new SipCallState(str);
        this.sessions.put(str, sipCallState2);
        return sipCallState2;
    }

    /**
     * Null or empty ids return null without touching the map.
     */
    public final SipCallState findSession(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return this.sessions.get(str);
    }

    /**
     * Removing a session drops all its flags. A later setter for the same id starts from a fresh
     * state.
     */
    public final void removeSession(String str) {
        this.sessions.remove(str);
    }

    public final void clearSessions() {
        this.sessions.clear();
    }
}

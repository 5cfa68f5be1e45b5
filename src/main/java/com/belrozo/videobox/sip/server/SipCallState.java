/*
 * Holds the per-call flags and attachments tracked for one SIP session id: online, active, hold,
 * mute, recording, merged and transferred flags, plus an optional join-meeting request, park
 * parameters and monitor info. Instances are plain mutable holders that SipCallStateManager
 * creates on demand, keys by session id and changes through these setters.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.sip.PBXJoinMeetingRequest;
import com.belrozo.videobox.sip.monitor.CallMonitorInfo;
import com.belrozo.videobox.view.sip.CmmCallParkParamBean;

public final class SipCallState {
    /**
     * Set only by the constructor and never changed here, so it stays equal to the key under which
     * SipCallStateManager stores this instance.
     */
    private String sessionId;
    private boolean online;
    private PBXJoinMeetingRequest joinRequest;
    private boolean active;
    private boolean hold;
    private boolean mute;
    private boolean recording;
    private boolean merged;
    /**
     * Null means the call has no park parameters; SipCallStateManager.hasParkParams tests exactly
     * this.
     */
    private CmmCallParkParamBean parkParams;
    private boolean transferred;
    /**
     * Once set, SipCallStateManager.attachMonitor merges later info into this object instead of
     * replacing it.
     */
    private CallMonitorInfo monitor;

    public final PBXJoinMeetingRequest getJoinRequest() {
        return this.joinRequest;
    }

    public final void setJoinRequest(PBXJoinMeetingRequest joinRequest) {
        this.joinRequest = joinRequest;
    }

    public final boolean isOnline() {
        return this.online;
    }

    public final void setOnline(boolean online) {
        this.online = online;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isHold() {
        return this.hold;
    }

    public final void setHold(boolean hold) {
        this.hold = hold;
    }

    public final boolean isMute() {
        return this.mute;
    }

    public final void setMute(boolean mute) {
        this.mute = mute;
    }

    public final boolean isRecording() {
        return this.recording;
    }

    public final void setRecording(boolean recording) {
        this.recording = recording;
    }

    public final boolean isMerged() {
        return this.merged;
    }

    public final void setMerged(boolean merged) {
        this.merged = merged;
    }

    public final CmmCallParkParamBean getParkParams() {
        return this.parkParams;
    }

    public final void setParkParams(CmmCallParkParamBean parkParams) {
        this.parkParams = parkParams;
    }

    public final boolean isTransferred() {
        return this.transferred;
    }

    public final void setTransferred(boolean transferred) {
        this.transferred = transferred;
    }

    public final CallMonitorInfo getMonitor() {
        return this.monitor;
    }

    public final void setMonitor(CallMonitorInfo monitor) {
        this.monitor = monitor;
    }

    /**
     * The session id may be null or empty; nothing here checks it.
     */
    public SipCallState(String sessionId) {
        this.sessionId = sessionId;
    }

    public final String getSessionId() {
        return this.sessionId;
    }
}

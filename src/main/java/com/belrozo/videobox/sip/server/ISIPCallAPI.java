/*
 * Turns the user's call requests into calls on the static SipEngine and reports each outcome as a
 * boolean, a status or a handle. Several call methods look the call up by its ID first and refuse,
 * returning false or 0, when it is unknown or in the wrong state. The config wrapper reads the
 * engine's static fields, so the fresh one built on each getSipCallConfig call sees the same
 * settings.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.monitor.ISIPMonitorMgrAPI;

/**
 * The phone engine's entry for the signed-in user: calls, their configuration, monitoring, the audio-file player and
 * PBX messages.
 */
public class ISIPCallAPI {

    /**
     * Created once with this object and returned by getAudioFilePlayer every time; it has no
     * fields of its own and forwards to SipEngine.player.
     */
    private final ISIPAudioFilePlayer audioFilePlayer = new ISIPAudioFilePlayer();

    public boolean notifyMeetingAudio(boolean isOn) {
        SipEngine.meetingAudio = isOn;
        // Always reports success once the flag is stored.
        return true;
    }

    /** Turns the call's audio on or off; false without a call. */
    public boolean enableSipAudio(boolean enable, boolean inMeeting) {
        // The current call is read only to test that one exists; the audio flag is global, not per
        // call.
        if (SipEngine.currentCall() == null) {
            return false;
        }
        SipEngine.sipAudio = enable;
        return true;
    }

    public ISIPCallConfigration getSipCallConfig() {
        return new ISIPCallConfigration();
    }

    /** The current call's status, 0 without one. */
    public int getCallState() {
        SipEngine.Call call = SipEngine.currentCall();
        return call == null ? 0 : call.status;
    }

    public long getFeatureFlags() {
        return SipEngine.featureFlags;
    }

    public boolean isSipCallActive(String callId) {
        SipEngine.Call call = SipEngine.call(callId);
        // A ringing call, for example, is known but not active, so this returns false for it while
        // isSipCallIdKnown returns true.
        return call != null && call.status == SipEngine.CALL_IN_CALL;
    }

    public boolean isSipCallIdKnown(String callId) {
        return SipEngine.call(callId) != null;
    }

    /** Holds a call in progress. */
    public boolean holdCall(String callId) {
        SipEngine.Call call = SipEngine.call(callId);
        // Only a call in CALL_IN_CALL can be held, so a ringing call or an unknown ID returns
        // false without touching the engine.
        if (call == null || call.status != SipEngine.CALL_IN_CALL) {
            return false;
        }
        SipEngine.hold(callId, true);
        return true;
    }

    public boolean parkSipCall(String callId, PhoneProtos.CmmCallParkParam param) {
        return SipEngine.park(callId, param);
    }

    /** Declines a ringing incoming call. */
    public boolean declineSipCall(String callId, int reason, int category) {
        SipEngine.Call call = SipEngine.call(callId);
        // All three checks must pass: an outgoing call, or an inbound one already in CALL_IN_CALL,
        // returns false. The reason is passed on to SipEngine.end.
        if (call == null || !call.inbound || call.status != SipEngine.CALL_RINGING) {
            return false;
        }
        SipEngine.end(callId, reason);
        return true;
    }

    public boolean changeSipCallType(String callId, int targetCallType) {
        SipEngine.Call call = SipEngine.call(callId);
        if (call == null) {
            return false;
        }
        // Writes the target type onto the engine's call object as given, whatever the call's
        // status.
        call.type = targetCallType;
        return true;
    }

    public void updateEmergencyLocation(PhoneProtos.CmmSIPCallNomadicLocation location) {
        SipEngine.emergencyLocation = location;
    }

    public boolean triggerReconnection() {
        SipEngine.reconnect();
        return true;
    }

    /** The handle of the call's item, 0 when the call is unknown. */
    public long getSipCallItemHandle(String callId) {
        SipEngine.Call call = SipEngine.call(callId);
        return call == null ? 0 : call.handle;
    }

    public boolean requestSipMonitor(PhoneProtos.CmmMonitorRequestDataProto data) {
        // Same engine request as requestMonitor; both read only the monitor ID and type from the
        // proto.
        return SipEngine.requestMonitor(data.getMonitorId(), data.getType());
    }

    public boolean requestMonitor(PhoneProtos.CmmMonitorRequestDataProto data) {
        return SipEngine.requestMonitor(data.getMonitorId(), data.getType());
    }

    public boolean requestMonitorByCallId(String callId, int type) {
        return SipEngine.requestMonitorByCallId(callId, type);
    }

    public ISIPMonitorMgrAPI getSipMonitorMgrAPI() {
        // A new wrapper around the engine's single monitorManager on each call.
        return new ISIPMonitorMgrAPI(SipEngine.monitorManager);
    }

    public ISIPAudioFilePlayer getAudioFilePlayer() {
        return audioFilePlayer;
    }

    public IPBXMessageAPI getPBXMessageAPI() {
        return new IPBXMessageAPI();
    }

    /** Dials a number from this user's phone. */
    public boolean callPeer(String number) {
        // False when the engine returns null for the number.
        return SipEngine.dial(number) != null;
    }

    /** Registers this user's lines again. */
    public void manualTriggerReconnection() {
        SipEngine.reconnect();
    }

    /** Hands the call to the room system at targetNumber@domain. */
    public boolean handoffCall(String callId, String targetNumber, String domain, int handoffId) {
        return SipEngine.handoff(callId, targetNumber, domain);
    }
}

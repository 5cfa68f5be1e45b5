/*
 * Reads one engine call by its handle. Each getter asks SipEngine.call afresh and returns null, 0,
 * false or an empty list when that lookup gives null. Several getters derive from the same fields:
 * label and display fall back from name to number, conference state comes from the participant
 * list and host, and the account getters reuse the peer number and name. Since nothing is cached,
 * two getters called in turn may see different states of the call.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.util.phone.NumberFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One call of the phone engine, read when asked. A handle of 0 is no call: each getter gives null, 0 or false.
 */
public class CmmSIPCallItem {

    private final long handle;

    public CmmSIPCallItem(long handle) {
        this.handle = handle;
    }

    /**
     * A fresh lookup on every use; each getter keeps the result in a local, so its null check and
     * its reads see the same object.
     */
    private SipEngine.Call call() {
        return SipEngine.call(handle);
    }

    public String getCallId() {
        SipEngine.Call call = call();
        return call == null ? null : call.id;
    }

    public String getPeerNumber() {
        SipEngine.Call call = call();
        return call == null ? null : call.peerNumber;
    }

    /** The monitored agent's call and the type of monitoring; null when this call monitors none. */
    public PhoneProtos.CmmSIPCallMonitorInfoProto getMonitorInfo() {
        SipEngine.Call call = call();
        // A call with no monitor id gives no monitor info, even if a monitor type is set.
        if (call == null || call.monitorId == null) {
            return null;
        }
        return PhoneProtos.CmmSIPCallMonitorInfoProto.newBuilder().setMonitorId(call.monitorId)
                .setMonitorType(call.monitorType).build();
    }

    public int getLastActionType() {
        SipEngine.Call call = call();
        return call == null ? 0 : call.lastActionType;
    }

    public boolean isInConference() {
        SipEngine.Call call = call();
        // True either with participants listed (hosting) or with a conferenceHost set (merged),
        // matching the two roles of getConferenceRole.
        return call != null && (!call.participants.isEmpty() || call.conferenceHost != null);
    }

    /** 0 for the conference's host, 1 for a call merged into it. */
    public int getConferenceRole() {
        SipEngine.Call call = call();
        // A call without a conferenceHost gives 0, the host's value, even when it is in no
        // conference or the lookup fails.
        return call != null && call.conferenceHost != null ? 1 : 0;
    }

    public int getConferenceParticipantCount() {
        SipEngine.Call call = call();
        return call == null ? 0 : call.participants.size();
    }

    public String getConferenceParticipantCallId(int index) {
        SipEngine.Call call = call();
        // An out-of-range index gives null rather than throwing: with two participants, only 0 and
        // 1 give ids, and 2 gives null.
        return call == null || index < 0 || index >= call.participants.size() ? null : call.participants.get(index);
    }

    public String getLabel() {
        SipEngine.Call call = call();
        // Name first, number as fallback; with both null the result is null.
        return call == null ? null : call.peerName != null ? call.peerName : call.peerNumber;
    }

    public String getAccountName() {
        return getPeerNumber();
    }

    public String getAccountType() {
        SipEngine.Call call = call();
        return call == null ? null : call.peerName;
    }

    public String getAccountId() {
        return getPeerNumber();
    }

    public String getAccountDisplay() {
        return getLabel();
    }

    public boolean isRecordable() {
        SipEngine.Call call = call();
        // Needs both the engine-wide recording switch and the in-call status; any other status
        // gives false.
        return call != null && SipEngine.recordingEnabled && call.status == SipEngine.CALL_IN_CALL;
    }

    public int getMinimumRank() {
        return 0;
    }

    public int getCallTypeCode() {
        SipEngine.Call call = call();
        return call == null ? 0 : call.type;
    }

    public int getCallLimit() {
        // The limit is engine-wide: the same for every item, and returned even when the handle
        // finds no call.
        return SipEngine.CALL_LIMIT;
    }

    public int getStatusCode() {
        SipEngine.Call call = call();
        return call == null ? 0 : call.status;
    }

    public int getMaskCode() {
        return 0;
    }

    public boolean isVisible() {
        // Visible means only that the engine still knows the handle.
        return call() != null;
    }

    public boolean canReconnect() {
        SipEngine.Call call = call();
        // A call the engine no longer knows gives false, just like an ended one.
        return call != null && call.status != SipEngine.CALL_ENDED;
    }

    public long getBeginTime() {
        SipEngine.Call call = call();
        return call == null ? 0 : call.beginTime;
    }

    public long getEndTime() {
        SipEngine.Call call = call();
        return call == null ? 0 : call.endTime;
    }

    public int getRingCount() {
        SipEngine.Call call = call();
        return call == null ? 0 : call.ringCount;
    }

    public String getNote() {
        return null;
    }

    public PhoneProtos.CmmSIPCallEmergencyInfo getEmergencyInfo() {
        SipEngine.Call call = call();
        return call == null ? null : call.emergencyInfo;
    }

    /** The caller's name is known, rather than only the number. */
    public boolean isPeerNameShown() {
        SipEngine.Call call = call();
        return call != null && call.peerName != null;
    }

    /** The peer's number as shown to the user. */
    public String getPeerDisplayNumber() {
        String number = getPeerNumber();
        // The number is formatted on every call, and a null number skips formatting.
        return number == null ? null : NumberFormatUtil.formatPhoneNumber(number);
    }

    /** The other parties on the peer's side of the call. */
    public List<PTAppProtos.CmmSIPCallRemoteMemberProto> getRemoteMembers() {
        SipEngine.Call call = call();
        List<PTAppProtos.CmmSIPCallRemoteMemberProto> members = new ArrayList<>();
        // A missing call gives an empty list, not null. The list is built new on each call, so
        // changing it leaves the engine's call untouched.
        for (String number : call == null ? new ArrayList<String>() : call.remoteMembers) {
            members.add(PTAppProtos.CmmSIPCallRemoteMemberProto.newBuilder().setNumber(number).build());
        }
        return members;
    }
}

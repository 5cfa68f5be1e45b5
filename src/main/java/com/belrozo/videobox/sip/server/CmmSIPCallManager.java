package com.belrozo.videobox.sip.server;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.PhoneSearchHelper;
import com.belrozo.videobox.sip.SipIncomePopMonitor;
import com.belrozo.videobox.sip.monitor.ISIPMonitorMgrEventSinkUI;
import com.belrozo.videobox.sip.monitor.SipMonitorManager;
import com.belrozo.videobox.view.sip.SipIncomePopActivity;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.sip.monitor.CallMonitorInfo;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.view.sip.SipInCallActivity;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.NetworkStatusReceiver;

/**
 * The phone's calls for the app: the current call and the calls by id, and the tips shown about them.
 */
public class CmmSIPCallManager {

    /** A call's status codes (CmmSIPCallItem.getStatusCode), as the phone engine reports them. */
    public static final int CALL_STATUS_RINGING = SipEngine.CALL_RINGING, CALL_STATUS_IN_CALL = SipEngine.CALL_IN_CALL,
            CALL_STATUS_HOLD = SipEngine.CALL_HOLD, CALL_STATUS_ENDED = SipEngine.CALL_ENDED;

    private static CmmSIPCallManager instance;

    public static synchronized CmmSIPCallManager getInstance() {
        if (instance == null) {
            instance = new CmmSIPCallManager();
        }
        return instance;
    }

    /**
     * Starts the phone for the signed-in user: the engine's monitor events reach their sink, and the managers that
     * keep the monitor caches, the message notifications, the player's events and the number cache listen.
     */
    public void initialize() {
        ISIPCallAPI api = PTApp.getInstance().getSipCallAPI();
        if (api == null) {
            return;
        }
        api.getSipMonitorMgrAPI().setMonitorEventSink(ISIPMonitorMgrEventSinkUI.getInstance());
        SipMonitorManager.getInstance();
        SipMessageManager.getInstance();
        SipAudioFileManager.getInstance();
        PhoneSearchHelper.getInstance();
        SIPCallEventListenerUI.getInstance().addListener(incomeListener);
        addListener(callEvents);
    }

    public CmmSIPCallItem getCallItemByCallId(String callId) {
        return SipCallHelper.getSipCallItem(callId);
    }

    public CmmSIPCallItem getCurrentCallItem() {
        SipEngine.Call call = SipEngine.currentCall();
        return call == null ? null : getCallItemByCallId(call.id);
    }

    /** This user's direct numbers. */
    public List<String> getDirectNumbers() {
        return new ArrayList<>(SipEngine.directNumbers);
    }

    public boolean hasActiveCall() {
        return getCurrentCallItem() != null;
    }

    /** The current call is still being set up (dialling or ringing). */
    public boolean isCallBusy() {
        CmmSIPCallItem call = getCurrentCallItem();
        return call != null && (call.getStatusCode() == SipEngine.CALL_DIALING
                || call.getStatusCode() == SipEngine.CALL_RINGING);
    }

    /** Puts a call on hold, for both the engine and the call's flags. */
    public boolean holdCall(String callId) {
        ISIPCallAPI api = PTApp.getInstance().getSipCallAPI();
        if (api == null || !api.holdCall(callId)) {
            return false;
        }
        SipCallStateManager.getInstance().holdCall(callId);
        return true;
    }

    public void showErrorMessage(String message) {
        Toast.makeText(VideoBoxApplication.getNonNullInstance(), message, Toast.LENGTH_LONG).show();
    }

    public void showTipMessage(String message) {
        Toast.makeText(VideoBoxApplication.getNonNullInstance(), message, Toast.LENGTH_SHORT).show();
    }

    // ---- the incoming-call popup

    /** The incoming call the popup offers; null when none. */
    private NosSIPCallItem pendingIncome;

    /** A call ringing in shows the popup, one while its call lasts; the call's end closes it. */
    private final SIPCallEventListenerUI.CallEventListener incomeListener =
            new SIPCallEventListenerUI.CallEventListener() {
        @Override
        public void OnNewCallGenerate(String callId, int status) {
            SipEngine.Call call = SipEngine.call(callId);
            boolean popupUp = pendingIncome != null && SipEngine.call(pendingIncome.getCallId()) != null;
            if (popupUp || call == null || !call.inbound || status != SipEngine.CALL_RINGING) {
                return;
            }
            // a call back from the emergency number is an emergency call
            PhoneProtos.CmmSIPCallNomadicLocation location = SipEngine.emergencyLocation;
            boolean emergency = location != null && call.peerNumber.equals(location.getEmgencyNumber());
            pendingIncome = new NosSIPCallItem(callId, call.peerNumber, call.peerName, emergency);
            SipIncomePopActivity.start(VideoBoxApplication.getNonNullInstance(), pendingIncome, false);
        }

        @Override
        public void OnCallTerminate(String callId, int errorCode) {
            if (pendingIncome != null && callId.equals(pendingIncome.getCallId())) {
                SipIncomePopMonitor.getInstance().dismiss();
            }
        }
    };

    /** Starts the phone when the popup comes from a push before the app started it. */
    public void initModule() {
        initialize();
    }

    /** Answers a call ringing in. */
    public void answerCall(String callId) {
        SipEngine.Call call = SipEngine.call(callId);
        if (call != null && call.inbound && call.status == SipEngine.CALL_RINGING) {
            SipEngine.answer(callId);
        }
    }

    /** The popup closed without an answer: its call, if still ringing, is declined. */
    public void onIncomeActivityDestroyed() {
        if (pendingIncome != null) {
            SipCallHelper.declineSipCall(pendingIncome.getCallId(), 0, 0);
        }
    }

    /** The answered incoming call becomes the active call. */
    public void updateIncomeState() {
        ISIPCallAPI api = PTApp.getInstance().getSipCallAPI();
        if (pendingIncome != null && api != null && api.isSipCallActive(pendingIncome.getCallId())) {
            SipCallStateManager.getInstance().setActive(pendingIncome.getCallId());
        }
    }

    public void clearPendingIncome() {
        pendingIncome = null;
    }

    /** With no call left, no call stays active. */
    public void checkCallRelease() {
        if (!hasActiveCall()) {
            SipCallStateManager.getInstance().clearActiveAll();
        }
    }

    /** The engine's feature bit for invites into a personal meeting link. */
    private static final long FEATURE_PMI_INVITE = 0x10000;

    private String handoffFromCallId, handoffToCallId;

    /** A call in progress shows in the in-call screen; a monitoring, mine or a supervisor's, is kept with its call. */
    private final SIPCallEventListenerUI.CallEventListener callEvents = new SIPCallEventListenerUI.CallEventListener() {
        @Override
        public void OnNewCallGenerate(String callId, int status) {
            if (status != SipEngine.CALL_RINGING) {
                SipInCallActivity.show(VideoBoxApplication.getNonNullInstance());
            }
        }

        @Override
        public void OnCallStatusUpdate(String callId, int status) {
            if (status == SipEngine.CALL_IN_CALL) {
                SipInCallActivity.show(VideoBoxApplication.getNonNullInstance());
            }
        }

        @Override
        public void OnCallRemoteMonitorEvent(PhoneProtos.CmmSIPCallRemoteMonitorInfoProto remoteInfo) {
            SipCallStateManager.getInstance().attachMonitor(remoteInfo.getCallId(), new CallMonitorInfo(remoteInfo));
        }

        @Override
        public void OnMonitorCallItemResult(String callId, int action, int resultCode) {
            if (resultCode == 0) {
                SipCallStateManager.getInstance().attachMonitor(callId, new CallMonitorInfo(callId, action, 0));
            }
        }
    };

    public String getCurrentCallId() {
        SipEngine.Call call = SipEngine.currentCall();
        return call == null ? null : call.id;
    }

    /** The name of the call's peer: the contact's, else the peer's own or its number. */
    public static String getDisplayName(CmmSIPCallItem item) {
        if (item == null) {
            return null;
        }
        String name = PhoneSearchHelper.getDisplayNameByNumber(item.getPeerNumber());
        return TextUtils.isEmpty(name) ? item.getLabel() : name;
    }

    public String getMemberDisplayName(PTAppProtos.CmmSIPCallRemoteMemberProto member) {
        String name = PhoneSearchHelper.getDisplayNameByNumber(member.getNumber());
        return TextUtils.isEmpty(name) ? member.getNumber() : name;
    }

    public boolean isInJoinMeetingRequest(String callId) {
        return SipCallStateManager.getInstance().getJoinRequest(callId) != null;
    }

    public boolean hasMultipleCalls() {
        return SipEngine.calls.size() > 1;
    }

    /** Takes a held call back as the current call; the call in progress is held. */
    public boolean unholdCall(String callId) {
        if (!SipEngine.resume(callId)) {
            return false;
        }
        SipCallStateManager.getInstance().unholdCall(callId);
        return true;
    }

    /** Merges a call into the host call's conference. */
    public boolean mergeCall(String hostCallId, String callId) {
        if (!SipEngine.merge(hostCallId, callId)) {
            return false;
        }
        SipCallStateManager.getInstance().mergeCall(callId);
        return true;
    }

    public void hangupCall(String callId) {
        SipEngine.end(callId, 0);
    }

    public void endCurrentCall() {
        hangupCall(getCurrentCallId());
    }

    /** Transfers a call (0 at once, 1 after talking to the number, 2 to its voicemail). */
    public boolean transferCall(String callId, String number, int type) {
        if (!SipEngine.transfer(callId, number, type)) {
            return false;
        }
        SipCallStateManager.getInstance().setTransferred(callId);
        return true;
    }

    public boolean switchToCarrier(String callId, String number) {
        return SipEngine.switchToCarrier(callId, number);
    }

    /** The carrier number last moved to. */
    public String getSavedCarrierNumber(Context context) {
        return PreferenceUtil.getPreferences("zoom_phone").getString("sip_switch_to_carrier_number", null);
    }

    /** Hides this user's caller ID on calls, or shows it again. */
    public void setCallerIdHidden(boolean hidden) {
        SipEngine.callerIdBlocked = hidden;
    }

    public void setHandoffCallIds(String fromCallId, String toCallId) {
        handoffFromCallId = fromCallId;
        handoffToCallId = toCallId;
    }

    /** No prompt is needed when the current call is on hold. */
    public boolean canStartMeetingWithoutPrompt() {
        CmmSIPCallItem call = getCurrentCallItem();
        return call != null && call.getStatusCode() == SipEngine.CALL_HOLD;
    }

    public boolean inviteToMeeting(long meetingNo, String password) {
        return SipEngine.inviteToMeeting(getCurrentCallId(), String.valueOf(meetingNo));
    }

    public boolean inviteToPmiMeeting(String pmi, String password) {
        return SipEngine.inviteToMeeting(getCurrentCallId(), pmi);
    }

    public boolean isPmiInviteSupported() {
        return (SipEngine.featureFlags & FEATURE_PMI_INVITE) != 0;
    }

    public void addListener(SIPCallEventListenerUI.ISIPCallEventListener listener) {
        SIPCallEventListenerUI.getInstance().addListener(listener);
    }

    public void removeListener(SIPCallEventListenerUI.ISIPCallEventListener listener) {
        SIPCallEventListenerUI.getInstance().removeListener(listener);
    }

    /** The PBX allows only emergency use of the phone. */
    public boolean isRestrictedMode() {
        return SipEngine.restrictedMode;
    }

    /** The PBX no longer lets the number call or text this user. */
    public void blockNumber(String number) {
        SipEngine.blockedNumbers.add(number);
    }

    /** Calls a number; the call in progress waits on hold. */
    public boolean callPeer(String number) {
        ISIPCallAPI api = PTApp.getInstance().getSipCallAPI();
        if (api == null) {
            return false;
        }
        SipCallActionHelper.getInstance().prepareNewCall();
        return api.callPeer(number);
    }

    /** The ended calls, newest first. */
    public List<SipCallHistoryItem> getCallHistory() {
        List<SipCallHistoryItem> items = new ArrayList<>();
        synchronized (SipEngine.class) {
            for (SipEngine.Call call : SipEngine.history) {
                SipCallHistoryItem item = new SipCallHistoryItem();
                item.setCallId(call.id);
                item.setInBound(call.inbound);
                item.setCreateTime(call.beginTime);
                item.setMissed(call.missed);
                if (call.inbound) {
                    item.setCallerExtensionId(call.peerNumber);
                    item.setFromUserName(call.peerName);
                } else {
                    item.setDisplayAlias(call.peerNumber);
                    item.setToUserName(call.peerName);
                }
                items.add(0, item);
            }
        }
        return items;
    }

    /** This user's voicemails, oldest first. */
    public List<CmmSIPAudioFileItem> getVoicemails() {
        List<CmmSIPAudioFileItem> items = new ArrayList<>();
        synchronized (SipEngine.class) {
            for (SipEngine.Recording voicemail : SipEngine.voicemails) {
                items.add(new CmmSIPAudioFileItem(voicemail.handle));
            }
        }
        return items;
    }

    private NetworkStatusReceiver networkReceiver;

    public void addNetworkListener(NetworkStatusReceiver.INetworkStatusListener listener) {
        if (networkReceiver == null) {
            networkReceiver = new NetworkStatusReceiver();
            VideoBoxApplication.getNonNullInstance().registerReceiver(networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        networkReceiver.addListener(listener);
    }

    public void removeNetworkListener(NetworkStatusReceiver.INetworkStatusListener listener) {
        if (networkReceiver != null) {
            networkReceiver.removeListener(listener);
        }
    }

    /** The ids of all calls, oldest first. */
    public List<String> getCallIds() {
        synchronized (SipEngine.class) {
            return new ArrayList<>(SipEngine.calls.keySet());
        }
    }
}

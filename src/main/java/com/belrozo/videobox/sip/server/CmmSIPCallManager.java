package com.belrozo.videobox.sip.server;

import android.widget.Toast;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.sip.PhoneSearchHelper;
import com.belrozo.videobox.sip.monitor.ISIPMonitorMgrEventSinkUI;
import com.belrozo.videobox.sip.monitor.SipMonitorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's calls for the app: the current call and the calls by id, and the tips shown about them.
 */
public class CmmSIPCallManager {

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
}

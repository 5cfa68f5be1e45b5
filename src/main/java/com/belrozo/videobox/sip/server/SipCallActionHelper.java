package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PTApp;

/**
 * Steps taken before a call action.
 */
public class SipCallActionHelper {

    private static final SipCallActionHelper instance = new SipCallActionHelper();

    public static SipCallActionHelper getInstance() {
        return instance;
    }

    /** A new call is about to start: the call in progress waits on hold. */
    public void prepareNewCall() {
        CmmSIPCallItem current = CmmSIPCallManager.getInstance().getCurrentCallItem();
        ISIPCallAPI api = PTApp.getInstance().getSipCallAPI();
        if (current != null && api != null && api.isSipCallActive(current.getCallId())) {
            CmmSIPCallManager.getInstance().holdCall(current.getCallId());
        }
    }

    /** A meeting is about to start: the call in progress waits on hold. */
    public void prepareForMeeting() {
        prepareNewCall();
    }
}

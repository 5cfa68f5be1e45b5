/*
 * Runs direct share as a small state machine around the waiting flag. startDirectShare sets
 * waiting and tells the event that a code is needed, handing itself over as handler.
 * tryWithMeetingNumber or tryWithPairingCode asks the meeting helper to start and clears waiting
 * on success; cancel clears it, and stopDirectShare ends a share in progress. Each status goes out
 * through notifyStatus.
 */
package us.zoom.sdk;

import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.util.ZMLog;

/**
 * Shares this device's screen to a room system, found by the pairing code on its screen or by the meeting it is in.
 * While it waits for one, it is itself the handler that takes it.
 */
final class DirectShareServiceHelperImpl implements IDirectShareServiceHelper, IDirectShareViaMeetingIDOrPairingCodeHandler {

    private static final String TAG = "DirectShareService";
    private IDirectShareServiceHelperEvent event;
    /**
     * True from startDirectShare until a code or number succeeds or cancel is called; while it is
     * set, a new start is refused.
     */
    private boolean waiting;

    private void notifyStatus(DirectShareStatus status) {
        ZMLog.i(TAG, "direct share: %s", status);
        if (event != null) {
            // The handler is handed over only while waiting, so the event gets null once sharing
            // has begun or ended.
            event.onDirectShareStatusUpdate(status, waiting ? this : null);
        }
    }

    @Override
    public MobileRTCSDKError startDirectShare() {
        if (!canStartDirectShare()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Set before notifying so that the first status carries this handler.
        waiting = true;
        notifyStatus(DirectShareStatus.DirectShare_Need_MeetingID_Or_PairingCode);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MobileRTCSDKError stopDirectShare() {
        if (!isDirectShareInProgress()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        PTApp.getInstance().getMeetingHelper().stopDirectShare();
        notifyStatus(DirectShareStatus.DirectShare_Ended);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public boolean canStartDirectShare() {
        return PTApp.getInstance().isWebSignedOn() && !waiting && !isDirectShareInProgress();
    }

    @Override
    public boolean isDirectShareInProgress() {
        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        return helper != null && helper.isDirectShareInProgress();
    }

    @Override
    public void setEvent(IDirectShareServiceHelperEvent event) {
        this.event = event;
    }

    /** A wrong code or number leaves it waiting for another. */
    private MobileRTCSDKError tryWith(String pairingCode, String meetingNumber) {
        if (!waiting) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // The helper's answer decides the state: false keeps waiting, so the status goes out as
        // wrong code with this handler again, while true ends the wait. Success is returned either
        // way; the status tells which.
        waiting = !PTApp.getInstance().getMeetingHelper().startDirectShare(pairingCode, meetingNumber);
        notifyStatus(waiting ? DirectShareStatus.DirectShare_WrongMeetingID_Or_SharingKey
                : DirectShareStatus.DirectShare_In_Direct_Share_Mode);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MobileRTCSDKError tryWithMeetingNumber(long number) {
        // The number is sent as its decimal string with no pairing code; for example 123456789
        // becomes "123456789".
        return tryWith(null, String.valueOf(number));
    }

    @Override
    public MobileRTCSDKError tryWithPairingCode(String code) {
        return tryWith(code, null);
    }

    @Override
    public MobileRTCSDKError cancel() {
        if (!waiting) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        waiting = false;
        notifyStatus(DirectShareStatus.DirectShare_Ended);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }
}

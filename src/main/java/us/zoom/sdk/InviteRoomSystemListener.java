package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

/**
 * Results of pairing and calling out a room system.
 */
public interface InviteRoomSystemListener extends IListener {
    void onParingRoomSystemResult(PairingRoomSystemResult result, long meetingNumber);

    void onCallOutRoomSystemStatusChanged(CallOutRoomSystemStatus status);
}

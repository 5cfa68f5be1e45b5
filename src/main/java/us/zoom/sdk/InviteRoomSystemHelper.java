package us.zoom.sdk;

import java.util.List;

/**
 * Invites a room system (H.323 or SIP) into the meeting: by its pairing code, or by calling it out.
 */
public interface InviteRoomSystemHelper {
    void addEventListener(InviteRoomSystemListener listener);

    void removeEventListener(InviteRoomSystemListener listener);

    boolean sendMeetingPairingCode(long meetingNumber, String pairingCode);

    boolean callOutRoomSystem(RoomSystemDevice address);

    boolean cancelCallOutRoomSystem();

    String[] getH323Address();

    String getH323Password();

    List<RoomSystemDevice> getRoomDevices();
}

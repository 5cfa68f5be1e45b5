package com.belrozo.videobox.ptapp;

import com.belrozo.stub.PTEngine;

import java.util.List;

/**
 * The account engine's room-system calls: pair a room into a meeting by its code, call a room out and cancel the
 * call; and the listing of the user's meetings. Their results come as PTUI events.
 */
public class MeetingHelper {

    public boolean sendMeetingParingCode(long meetingNumber, String pairingCode) {
        return PTEngine.pairRoom(meetingNumber, pairingCode);
    }

    public boolean callOutRoomSystem(String address, int deviceType, int encrypt) {
        return PTEngine.callRoom(address, deviceType);
    }

    public boolean cancelRoomDevice() {
        return PTEngine.cancelRoomCall();
    }

    /** Adds the account's room systems to the list. */
    public boolean getRoomDevices(List<RoomDevice> devices) {
        for (PTEngine.Room room : PTEngine.rooms()) {
            devices.add(new RoomDevice(room.name, room.ip, room.e164num, room.deviceType, room.encrypt));
        }
        return true;
    }

    /** Asks for the user's upcoming meetings unless their list came already or is on its way. */
    public void checkIfNeedToListUpcomingMeeting() {
        if (!PTEngine.meetingsListed && !isLoadingMeetingList()) {
            PTEngine.listMeetings(false);
        }
    }

    public boolean isLoadingMeetingList() {
        return PTEngine.meetingListsPending > 0;
    }
}

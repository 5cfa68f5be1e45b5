package com.belrozo.videobox.ptapp;

import android.net.Uri;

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

    /** The meeting of a join link ("/j/<number>?pwd=<passcode>") or a personal link ("/my/<name>"); null for others. */
    public MeetingInfoProtos.MeetingURLInfo parseMeetingURL(String url) {
        Uri uri = Uri.parse(url == null ? "" : url.trim());
        List<String> path = uri.getPathSegments();
        if (uri.getHost() == null || path.size() != 2) {
            return null;
        }
        MeetingInfoProtos.MeetingURLInfo.Builder info = MeetingInfoProtos.MeetingURLInfo.newBuilder();
        if ("j".equals(path.get(0)) && path.get(1).matches("[0-9]{9,11}")) {
            info.setMeetingNumber(path.get(1));
        } else if ("my".equals(path.get(0))) {
            info.setPersonalName(path.get(1));
        } else {
            return null;
        }
        String password = uri.getQueryParameter("pwd");
        return password == null ? info.build() : info.setMeetingPassword(password).build();
    }
}

package com.belrozo.videobox.ptapp;

import android.net.Uri;

import com.belrozo.stub.PTEngine;

import java.util.ArrayList;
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

    /** The user's scheduled meetings. */
    public List<MeetingInfoProtos.MeetingInfoProto> getMeetingList() {
        List<MeetingInfoProtos.MeetingInfoProto> list = new ArrayList<>();
        for (PTEngine.Meeting meeting : PTEngine.meetings()) {
            list.add(toProto(meeting));
        }
        return list;
    }

    /** The scheduled meeting of this id; null when there is none. */
    public MeetingInfoProtos.MeetingInfoProto getMeetingItemById(long id) {
        PTEngine.Meeting meeting = PTEngine.meeting(id);
        return meeting == null ? null : toProto(meeting);
    }

    public MeetingInfoProtos.MeetingInfoProto scheduleMeeting(String topic, String password, long startTime, int duration) {
        return toProto(PTEngine.scheduleMeeting(topic, password, startTime, duration));
    }

    /** Changes a scheduled meeting; false when there is none of this id. */
    public boolean editMeeting(long id, String topic, String password, long startTime, int duration) {
        return PTEngine.editMeeting(id, topic, password, startTime, duration);
    }

    public boolean deleteMeeting(long id) {
        return PTEngine.deleteMeeting(id);
    }

    /** A meeting without a passcode has none set. */
    private static MeetingInfoProtos.MeetingInfoProto toProto(PTEngine.Meeting meeting) {
        MeetingInfoProtos.MeetingInfoProto.Builder item = MeetingInfoProtos.MeetingInfoProto.newBuilder().setId(meeting.id)
                .setMeetingNumber(Long.parseLong(meeting.number)).setTopic(meeting.topic)
                .setStartTime(meeting.startTime).setDuration(meeting.duration);
        if (meeting.password != null) {
            item.setPassword(meeting.password);
        }
        return item.build();
    }

    /** Shares this device's screen to the room of this pairing code or in this meeting; false when there is none. */
    public boolean startDirectShare(String pairingCode, String meetingNumber) {
        return PTEngine.startDirectShare(pairingCode, meetingNumber) != null;
    }

    public boolean isDirectShareInProgress() {
        return PTEngine.directShareRoom != null;
    }

    public void stopDirectShare() {
        PTEngine.directShareRoom = null;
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

package com.belrozo.videobox.confapp.bo;

import android.text.TextUtils;

import com.belrozo.stub.ConfEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * This user's actions on the meeting's breakout rooms in the conference engine, which tells the SDK of each change.
 * Users are named by JID. Rooms are made, renamed and removed only while they are closed.
 */
public class BOMgr {

    private static ConfEngine.User user(String jid) {
        for (ConfEngine.User user : ConfEngine.users()) {
            if (user.jid.equals(jid)) {
                return user;
            }
        }
        return null;
    }

    private static void changed(long handle) {
        ConfEngine.boChanged(ConfEngine.CONF_STATUS_BO, handle);
    }

    public String getMyJID() {
        ConfEngine.User me = ConfEngine.user(ConfEngine.myNodeId);
        return me == null ? null : me.jid;
    }

    public String getUserName(String jid) {
        ConfEngine.User user = user(jid);
        return user == null ? null : user.name;
    }

    public List<String> getBOIds() {
        List<String> ids = new ArrayList<>();
        for (ConfEngine.BORoom room : ConfEngine.boRooms) {
            ids.add(room.id);
        }
        return ids;
    }

    /** The room's handle, 0 if there is no such room. */
    public long getBOHandle(String boId) {
        ConfEngine.BORoom room = ConfEngine.boRoom(boId, 0);
        return room == null ? 0 : room.handle;
    }

    /** The room a user is assigned to, or with present the one they are in; null if none. */
    public String getUserBOId(String jid, boolean present) {
        ConfEngine.User user = user(jid);
        ConfEngine.BORoom room = user == null ? null : ConfEngine.boRoomOf(user.nodeId, present);
        return room == null ? null : room.id;
    }

    /** The users of the meeting, out of its waiting room, whom no room has. */
    public List<String> getUnassignedUsers() {
        List<String> jids = new ArrayList<>();
        for (ConfEngine.User user : ConfEngine.users()) {
            if (!user.silent && ConfEngine.boRoomOf(user.nodeId, false) == null) {
                jids.add(user.jid);
            }
        }
        return jids;
    }

    /** Returns the new room's id, null while the rooms are open. */
    public String createBO(String name) {
        if (ConfEngine.boStarted || TextUtils.isEmpty(name)) {
            return null;
        }
        ConfEngine.BORoom room = ConfEngine.newBORoom(name);
        changed(room.handle);
        return room.id;
    }

    public boolean removeBO(String boId) {
        ConfEngine.BORoom room = ConfEngine.boRoom(boId, 0);
        if (ConfEngine.boStarted || room == null) {
            return false;
        }
        ConfEngine.boRooms.remove(room);
        changed(0);
        return true;
    }

    public boolean setBOName(String boId, String name) {
        ConfEngine.BORoom room = ConfEngine.boRoom(boId, 0);
        if (ConfEngine.boStarted || room == null || TextUtils.isEmpty(name)) {
            return false;
        }
        room.name = name;
        changed(room.handle);
        return true;
    }

    /** Assigns a user to a room, out of any other; a user who is in a room moves over. */
    public boolean assignUser(String jid, String boId) {
        ConfEngine.User user = user(jid);
        ConfEngine.BORoom room = ConfEngine.boRoom(boId, 0);
        if (user == null || room == null || room.assigned.contains(user.nodeId)) {
            return false;
        }
        Long nodeId = user.nodeId;
        ConfEngine.BORoom old = ConfEngine.boRoomOf(nodeId, false);
        if (old != null) {
            old.assigned.remove(nodeId);
            if (old.present.remove(nodeId)) {
                room.present.add(nodeId);
            }
        }
        room.assigned.add(nodeId);
        changed(room.handle);
        return true;
    }

    public boolean unassignUser(String jid, String boId) {
        ConfEngine.User user = user(jid);
        ConfEngine.BORoom room = ConfEngine.boRoom(boId, 0);
        if (user == null || room == null || !room.assigned.remove(Long.valueOf(user.nodeId))) {
            return false;
        }
        room.present.remove(Long.valueOf(user.nodeId));
        changed(room.handle);
        return true;
    }

    public boolean canStartBO() {
        return !ConfEngine.boStarted && !ConfEngine.boRooms.isEmpty();
    }

    public boolean startBO() {
        if (!canStartBO()) {
            return false;
        }
        ConfEngine.boStarted = true;
        changed(0);
        return true;
    }

    /** Closes the rooms: everyone comes back to the meeting; the rooms and their users stay for next time. */
    public boolean stopBO() {
        if (!ConfEngine.boStarted) {
            return false;
        }
        ConfEngine.boStarted = false;
        for (ConfEngine.BORoom room : ConfEngine.boRooms) {
            room.present.clear();
        }
        ConfEngine.boHelpRequests.clear();
        changed(0);
        return true;
    }

    /** This user goes into an open room, out of any other. */
    public boolean joinBO(String boId) {
        ConfEngine.BORoom room = ConfEngine.boRoom(boId, 0);
        if (!ConfEngine.boStarted || room == null || room.present.contains(ConfEngine.myNodeId)) {
            return false;
        }
        leaveBO();
        room.present.add(ConfEngine.myNodeId);
        changed(room.handle);
        return true;
    }

    /** This user comes back from a room to the meeting. */
    public boolean leaveBO() {
        ConfEngine.BORoom room = ConfEngine.boRoomOf(ConfEngine.myNodeId, true);
        if (room == null) {
            return false;
        }
        room.present.remove(Long.valueOf(ConfEngine.myNodeId));
        changed(room.handle);
        return true;
    }

    public boolean broadcast(String message) {
        if (!ConfEngine.boStarted || TextUtils.isEmpty(message)) {
            return false;
        }
        ConfEngine.broadcastToBO(ConfEngine.myNodeId, message);
        return true;
    }

    public String getBroadcastMessage() {
        return ConfEngine.boMessage;
    }

    /** Answers a user's help request by going into their room. */
    public boolean joinUserAskingHelp(String jid) {
        ConfEngine.User user = user(jid);
        ConfEngine.BORoom room = user == null ? null : ConfEngine.boRoomOf(user.nodeId, true);
        return room != null && ignoreHelpRequest(jid) && joinBO(room.id);
    }

    public boolean ignoreHelpRequest(String jid) {
        ConfEngine.User user = user(jid);
        return user != null && ConfEngine.boHelpRequests.remove(Long.valueOf(user.nodeId));
    }

    /** The users of the main meeting, in or out of the rooms. */
    public com.belrozo.videobox.confapp.CmmUserList getMasterConfUserList() {
        return ConfEngine.inMeeting ? new com.belrozo.videobox.confapp.CmmUserList() : null;
    }

    /** Passes the main meeting's host to a user. */
    public boolean assignMasterConfHost(long nodeId) {
        return ConfEngine.userCmd(com.belrozo.videobox.confapp.USER_CMD.CMD_USER_PASSHOST, nodeId);
    }

    // ---- the "More" sheet

    public boolean isInBOMeeting() {
        return BOUtil.isInBOMeeting();
    }

    public boolean isBOController() {
        return BOUtil.isInBOController();
    }
}

/*
 * Each getter looks the room up in the conference engine again on every call rather than caching
 * it, so the answers follow the engine's current state.
 */
package com.belrozo.videobox.confapp.bo;

import com.belrozo.stub.ConfEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The breakout rooms by the engine's handle; a removed room's handle gives nothing.
 */
public class BOController {

    private static BOController instance;

    public static synchronized BOController getInstance() {
        if (instance == null) {
            instance = new BOController();
        }
        return instance;
    }

    public String getBOMeetingId(long handle) {
        ConfEngine.BORoom room = ConfEngine.boRoom(null, handle);
        return room == null ? null : room.id;
    }

    public String getBOMeetingName(long handle) {
        ConfEngine.BORoom room = ConfEngine.boRoom(null, handle);
        return room == null ? null : room.name;
    }

    /** The JIDs of the users assigned to the room. */
    public List<String> getBOMeetingUserList(long handle) {
        ConfEngine.BORoom room = ConfEngine.boRoom(null, handle);
        // null means there is no such room, unlike the empty list returned for a room with nobody
        // assigned.
        if (room == null) {
            return null;
        }
        List<String> jids = new ArrayList<>();
        for (long nodeId : room.assigned) {
            ConfEngine.User user = ConfEngine.user(nodeId);
            // Assigned node ids that have no current user are skipped, so the list can be shorter
            // than room.assigned. The order follows room.assigned.
            if (user != null) {
                jids.add(user.jid);
            }
        }
        return jids;
    }
}

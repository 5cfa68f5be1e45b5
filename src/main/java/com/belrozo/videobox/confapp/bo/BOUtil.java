package com.belrozo.videobox.confapp.bo;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * The breakout rooms' state as this user sees it.
 */
public class BOUtil {

    /** 0: no rooms, 1: rooms made, closed, 2: rooms open. */
    public static int getBOControlStatus() {
        return ConfEngine.boStarted ? 2 : ConfEngine.boRooms.isEmpty() ? 0 : 1;
    }

    /** This user is in a breakout room. */
    public static boolean isInBOMeeting() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isInBOMeeting();
    }

    /** This user controls the rooms: the host of a meeting that has them. */
    public static boolean isInBOController() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return getBOControlStatus() != 0 && me != null && me.isHost();
    }

    /** The name of the breakout room with this id; "" if there is none. */
    public static String getBOMeetingNameByBid(String bid) {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        long handle = boMgr == null || bid == null ? 0 : boMgr.getBOHandle(bid);
        return handle == 0 ? "" : BOController.getInstance().getBOMeetingName(handle);
    }

    /** Users may come back from their room to the meeting on their own. */
    public static boolean isBackToMainSessionEnabled() {
        return ConfEngine.boBackToMainSession;
    }
}

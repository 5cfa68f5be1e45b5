package com.belrozo.videobox.conference.helper;

import android.app.Activity;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.bo.BOMgr;

/**
 * The breakout rooms, as the meeting screen's host runs them.
 */
public class BreakoutRoomHelper {

    /** Closes every open room: their users come back to the meeting. */
    public static boolean endAllBO(Activity activity) {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        return boMgr != null && boMgr.stopBO();
    }
}

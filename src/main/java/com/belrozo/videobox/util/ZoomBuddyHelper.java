package com.belrozo.videobox.util;

import java.util.Set;

/**
 * This user's choices about buddies kept on this device.
 */
public class ZoomBuddyHelper {

    /** The JIDs of the buddies this user asked to be alerted of (the bell) when they become available. */
    public static final String BELL_ALERT_JIDS = "ZM_MM_BELL_ALERT_JIDS";

    private static final ZoomBuddyHelper instance = new ZoomBuddyHelper();

    public static ZoomBuddyHelper getInstance() {
        return instance;
    }

    public static boolean isBellAlertEnabled(String jid) {
        Set<String> jids = PreferenceUtil.readStringSet(BELL_ALERT_JIDS);
        return jids != null && jids.contains(jid);
    }
}

package com.belrozo.videobox.sdk;

import us.zoom.sdk.InMeetingNotificationHandle;

/**
 * The app's handle of the meeting's notifications; without one, the SDK acts on them itself.
 */
public class SDKInMeetingNotificationHelper {

    private static InMeetingNotificationHandle handle;

    public static void setInMeetingNotificationHandle(InMeetingNotificationHandle notificationHandle) {
        handle = notificationHandle;
    }

    /** The host stopped this user's video: the SDK stops it unless the app handles it. */
    public static boolean shouldMuteMyVideo() {
        return handle == null;
    }
}

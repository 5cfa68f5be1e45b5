package com.belrozo.videobox.util;

import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Kinds of files by the engine's file type, and the account's data for the SDK's screens.
 */
public class PathUtils {

    /** The engine's file types of a picture and of a GIF. */
    private static final int FILE_TYPE_IMAGE = 1, FILE_TYPE_GIF = 5;

    public static boolean isImageFile(int fileType) {
        return fileType == FILE_TYPE_IMAGE || fileType == FILE_TYPE_GIF;
    }

    /** The user's scheduled meetings as the account engine lists them. */
    public static List<ScheduledMeetingItem> getMeetingItems() {
        List<ScheduledMeetingItem> items = new ArrayList<>();
        for (PTEngine.Meeting meeting : PTEngine.meetings()) {
            items.add(new ScheduledMeetingItem(Long.parseLong(meeting.number), null, meeting.password, meeting.topic,
                    meeting.startTime));
        }
        return items;
    }
}

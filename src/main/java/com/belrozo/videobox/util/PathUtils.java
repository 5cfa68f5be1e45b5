package com.belrozo.videobox.util;

import android.widget.TextView;

import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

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
        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        if (helper == null) {
            return items;
        }
        for (MeetingInfoProtos.MeetingInfoProto meeting : helper.getMeetingList()) {
            items.add(new ScheduledMeetingItem(meeting.getMeetingNumber(), null,
                    meeting.hasPassword() ? meeting.getPassword() : null, meeting.getTopic(), meeting.getStartTime()));
        }
        return items;
    }

    /** The privacy notice under the China sign-in. */
    public static void bindPrivacyText(ZMActivity activity, TextView textView) {
        textView.setText(activity.getString(R.string.zm_cn_privacy_notice));
    }
}

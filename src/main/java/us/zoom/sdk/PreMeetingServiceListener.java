/*
 * Callbacks for list, schedule, update and delete results, each with an int result and the ids
 * where they apply.
 */
package us.zoom.sdk;

import java.util.List;

import us.zoom.androidlib.util.IListener;

public interface PreMeetingServiceListener extends IListener {
    void onListMeeting(int result, List<Long> list);

    void onScheduleMeeting(int result, long meetingUniqueId);

    void onUpdateMeeting(int result, long meetingUniqueId);

    void onDeleteMeeting(int result);
}

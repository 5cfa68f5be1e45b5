/*
 * Lists, looks up, schedules, edits and deletes the signed-in account's meetings through PTApp's
 * MeetingHelper. It tells the registered listeners about each successful list, schedule, edit or
 * delete inside the same call, before returning. Every operation asks for the helper first and
 * stops if it is null, which happens when no account is signed in. Scheduling and editing share
 * one check of the item, and scheduling writes the engine's new id and number back into the
 * caller's MeetingItem. Listeners only ever receive the success code; failures reach the caller
 * only as return values.
 */
package us.zoom.sdk;

import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * The signed-in user's meetings on the meeting servers (the account engine): listed, scheduled, edited, deleted.
 */
final class PreMeetingServiceImpl implements PreMeetingService {

    private static final String TAG = "PreMeetingService";
    /**
     * Filled only through addListener, so the casts to PreMeetingServiceListener in the notify
     * loops hold.
     */
    private final ListenerList listeners = new ListenerList();

    @Override
    public void addListener(PreMeetingServiceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PreMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    /** The account's meetings; null when no account is signed in. */
    private static MeetingHelper meetings() {
        // Fetched again on every call rather than cached, so signing in or out between calls takes
        // effect.
        return PTApp.getInstance().getMeetingHelper();
    }

    @Override
    public MobileRTCSDKError listMeeting() {
        if (meetings() == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        List<Long> ids = new ArrayList<>();
        // The ids collected are the meetings' unique ids, the same values getMeetingItemByUniqueId
        // accepts.
        for (MeetingInfoProtos.MeetingInfoProto meeting : meetings().getMeetingList()) {
            ids.add(meeting.getId());
        }
        // Listeners receive the ids during this call, before success is returned. An account with
        // no meetings gives them an empty list.
        for (IListener l : listeners.getAll()) {
            ((PreMeetingServiceListener) l).onListMeeting(PreMeetingError.PreMeetingError_Success, ids);
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MeetingItem getMeetingItemByUniqueId(long uniqueMeetingId) {
        MeetingHelper helper = meetings();
        // Both a missing account and an unknown id end in a null result.
        MeetingInfoProtos.MeetingInfoProto meeting = helper == null ? null : helper.getMeetingItemById(uniqueMeetingId);
        if (meeting == null) {
            return null;
        }
        MeetingItem item = new MeetingItem();
        item.meetingUniqueId = meeting.getId();
        item.meetingNumber = meeting.getMeetingNumber();
        item.setMeetingTopic(meeting.getTopic());
        // A meeting without a password yields null rather than the proto's default value.
        item.setPassword(meeting.hasPassword() ? meeting.getPassword() : null);
        item.setStartTime(meeting.getStartTime());
        item.setDurationInMinutes(meeting.getDuration());
        return item;
    }

    @Override
    public MobileRTCSDKError deleteMeeting(long uniqueMeetingId) {
        // A missing account and a refused delete both come back as an invalid parameter, and no
        // listener is told.
        if (meetings() == null || !meetings().deleteMeeting(uniqueMeetingId)) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        for (IListener l : listeners.getAll()) {
            ((PreMeetingServiceListener) l).onDeleteMeeting(PreMeetingError.PreMeetingError_Success);
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MeetingItem createScheduleMeetingItem() {
        // The new item has ids of 0, a null topic and password, and a duration of 0, so it fails
        // check until a topic and a positive duration are set.
        return new MeetingItem();
    }

    /**
     * Checks run in this order: a missing account, then a null item or a duration of 0 or less,
     * then an empty topic. For example, duration 30 with a null topic gives INVAILD_MEETING_TOPIC,
     * while duration 0 gives INVALID_PARAMETER whatever the topic is.
     */
    private static ScheduleOrEditMeetingError check(MeetingItem item) {
        if (meetings() == null) {
            return ScheduleOrEditMeetingError.WRONG_USAGE_ERROR;
        }
        if (item == null || item.getDurationInMinutes() <= 0) {
            return ScheduleOrEditMeetingError.INVALID_PARAMETER;
        }
        return ZmStringUtils.isEmptyOrNull(item.getMeetingTopic())
                ? ScheduleOrEditMeetingError.INVAILD_MEETING_TOPIC : ScheduleOrEditMeetingError.SUCCESS;
    }

    @Override
    public ScheduleOrEditMeetingError scheduleMeeting(MeetingItem item) {
        ScheduleOrEditMeetingError error = check(item);
        if (error != ScheduleOrEditMeetingError.SUCCESS) {
            return error;
        }
        // Only the duration and the topic were validated; the password and start time go to the
        // engine as they are.
        MeetingInfoProtos.MeetingInfoProto meeting = meetings().scheduleMeeting(item.getMeetingTopic(),
                item.getPassword(), item.getStartTime(), item.getDurationInMinutes());
        // Writing the new unique id and number into the caller's item lets that same object be
        // passed to editMeeting later.
        item.meetingUniqueId = meeting.getId();
        item.meetingNumber = meeting.getMeetingNumber();
        ZMLog.i(TAG, "scheduled meeting %s", meeting.getMeetingNumber());
        for (IListener l : listeners.getAll()) {
            ((PreMeetingServiceListener) l).onScheduleMeeting(PreMeetingError.PreMeetingError_Success, meeting.getId());
        }
        // At this point error can only be SUCCESS, since any other value returned earlier.
        return error;
    }

    @Override
    public ScheduleOrEditMeetingError editMeeting(MeetingItem item) {
        ScheduleOrEditMeetingError error = check(item);
        if (error != ScheduleOrEditMeetingError.SUCCESS) {
            return error;
        }
        // The edit is keyed by the item's unique id, which is 0 on an item never scheduled or
        // looked up. A false result from the engine becomes an invalid parameter.
        if (!meetings().editMeeting(item.getMeetingUniqueId(), item.getMeetingTopic(), item.getPassword(),
                item.getStartTime(), item.getDurationInMinutes())) {
            return ScheduleOrEditMeetingError.INVALID_PARAMETER;
        }
        for (IListener l : listeners.getAll()) {
            ((PreMeetingServiceListener) l).onUpdateMeeting(PreMeetingError.PreMeetingError_Success, item.getMeetingUniqueId());
        }
        return error;
    }

    @Override
    public IDirectShareServiceHelper getDirectShareService() {
        // Hands out the SDK-wide direct share helper; this service keeps none of its own.
        return ZoomSDK.getInstance().getDirectShareServiceHelper();
    }

    @Override
    public boolean isDisabledPMI() {
        // Reads the flag from a new profile object on each call.
        return new PTUserProfile().isDisablePMI();
    }
}

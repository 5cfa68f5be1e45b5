package us.zoom.sdk;

import com.belrozo.stub.PTEngine;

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
    private final ListenerList listeners = new ListenerList();

    @Override
    public void addListener(PreMeetingServiceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PreMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public MobileRTCSDKError listMeeting() {
        if (!PTEngine.isSignedIn()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        List<Long> ids = new ArrayList<>();
        for (PTEngine.Meeting meeting : PTEngine.meetings()) {
            ids.add(meeting.id);
        }
        for (IListener l : listeners.getAll()) {
            ((PreMeetingServiceListener) l).onListMeeting(PreMeetingError.PreMeetingError_Success, ids);
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MeetingItem getMeetingItemByUniqueId(long uniqueMeetingId) {
        PTEngine.Meeting meeting = PTEngine.meeting(uniqueMeetingId);
        if (meeting == null) {
            return null;
        }
        MeetingItem item = new MeetingItem();
        item.meetingUniqueId = meeting.id;
        item.meetingNumber = Long.parseLong(meeting.number);
        item.setMeetingTopic(meeting.topic);
        item.setPassword(meeting.password);
        item.setStartTime(meeting.startTime);
        item.setDurationInMinutes(meeting.duration);
        return item;
    }

    @Override
    public MobileRTCSDKError deleteMeeting(long uniqueMeetingId) {
        if (!PTEngine.deleteMeeting(uniqueMeetingId)) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        for (IListener l : listeners.getAll()) {
            ((PreMeetingServiceListener) l).onDeleteMeeting(PreMeetingError.PreMeetingError_Success);
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MeetingItem createScheduleMeetingItem() {
        return new MeetingItem();
    }

    private static ScheduleOrEditMeetingError check(MeetingItem item) {
        if (!PTEngine.isSignedIn()) {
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
        PTEngine.Meeting meeting = PTEngine.scheduleMeeting(item.getMeetingTopic(), item.getPassword(),
                item.getStartTime(), item.getDurationInMinutes());
        item.meetingUniqueId = meeting.id;
        item.meetingNumber = Long.parseLong(meeting.number);
        ZMLog.i(TAG, "scheduled meeting %s", meeting.number);
        for (IListener l : listeners.getAll()) {
            ((PreMeetingServiceListener) l).onScheduleMeeting(PreMeetingError.PreMeetingError_Success, meeting.id);
        }
        return error;
    }

    @Override
    public ScheduleOrEditMeetingError editMeeting(MeetingItem item) {
        ScheduleOrEditMeetingError error = check(item);
        if (error != ScheduleOrEditMeetingError.SUCCESS) {
            return error;
        }
        if (!PTEngine.editMeeting(item.getMeetingUniqueId(), item.getMeetingTopic(), item.getPassword(),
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
        return ZoomSDK.getInstance().getDirectShareServiceHelper();
    }

    @Override
    public boolean isDisabledPMI() {
        return PTEngine.account.pmiDisabled;
    }
}

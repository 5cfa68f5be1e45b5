package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * The account engine's events about room systems: the result of a pairing code and the status of a room call; and
 * the arrival of the meeting list.
 */
public class PTUI {

    private static PTUI instance;
    private final ListenerList paringCodeListeners = new ListenerList();
    private final ListenerList roomCallListeners = new ListenerList();
    private final ListenerList meetingListListeners = new ListenerList();

    public static synchronized PTUI getInstance() {
        if (instance == null) {
            instance = new PTUI();
        }
        return instance;
    }

    public void addParingCodeListener(IParingCodeListener listener) {
        paringCodeListeners.add(listener);
    }

    public void addRoomCallListener(IRoomCallListener listener) {
        roomCallListeners.add(listener);
    }

    /** A pairing code sent for this meeting was taken (result 0) or refused. */
    public void onParingCodeEvent(long meetingNumber, long result, boolean successful) {
        for (IListener listener : paringCodeListeners.getAll()) {
            ((IParingCodeListener) listener).onParingCodeEvent(meetingNumber, result, successful);
        }
    }

    /** A room call's command and status changed. */
    public void onRoomCallEvent(int cmd, long status, boolean successful) {
        for (IListener listener : roomCallListeners.getAll()) {
            ((IRoomCallListener) listener).onRoomCallEvent(cmd, status, successful);
        }
    }

    public interface IParingCodeListener extends IListener {
        void onParingCodeEvent(long meetingNumber, long lResult, boolean successful);
    }

    public interface IRoomCallListener extends IListener {
        void onRoomCallEvent(int cmd, long status, boolean successful);
    }

    public void addMeetingListListener(IMeetingListListener listener) {
        meetingListListeners.add(listener);
    }

    public void removeMeetingListListener(IMeetingListListener listener) {
        meetingListListeners.remove(listener);
    }

    /** The meeting list asked for came, from the cloud or from the calendar. */
    public void onMeetingListLoaded(boolean calendar) {
        for (IListener listener : meetingListListeners.getAll()) {
            ((IMeetingListListener) listener).onMeetingListLoaded(calendar);
        }
    }

    public interface IMeetingListListener extends IListener {
        void onMeetingListLoaded(boolean calendar);
    }
}

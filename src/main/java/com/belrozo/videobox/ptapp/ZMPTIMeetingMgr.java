package com.belrozo.videobox.ptapp;

import com.belrozo.stub.PTEngine;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * Asks the account engine for the user's meeting lists and tells the views showing them when a list came.
 */
public class ZMPTIMeetingMgr implements PTUI.IMeetingListListener {

    public enum SourceMeetingList {
        CLOUD, CALENDAR
    }

    public interface IMeetingStatusListener extends IListener {
        void onMeetingListLoadDone(SourceMeetingList source);
    }

    private static ZMPTIMeetingMgr instance;
    private final ListenerList statusListeners = new ListenerList();

    public static synchronized ZMPTIMeetingMgr getInstance() {
        if (instance == null) {
            instance = new ZMPTIMeetingMgr();
        }
        return instance;
    }

    public void addMySelfToMeetingMgrListener() {
        PTUI.getInstance().addMeetingListListener(this);
    }

    public void removeMySelfFromMeetingMgrListener() {
        PTUI.getInstance().removeMeetingListListener(this);
    }

    public void addIMeetingStatusListener(IMeetingStatusListener listener) {
        statusListeners.add(listener);
    }

    public void removeIMeetingStatusListener(IMeetingStatusListener listener) {
        statusListeners.remove(listener);
    }

    public void pullCloudMeetings() {
        PTEngine.listMeetings(false);
    }

    /** Reads the calendar integration again, and with it the calendar's meetings. */
    public void pullCalendarIntegrationConfig() {
        PTEngine.listMeetings(true);
    }

    @Override
    public void onMeetingListLoaded(boolean calendar) {
        SourceMeetingList source = calendar ? SourceMeetingList.CALENDAR : SourceMeetingList.CLOUD;
        for (IListener listener : statusListeners.getAll()) {
            ((IMeetingStatusListener) listener).onMeetingListLoadDone(source);
        }
    }
}

/*
 * Passes PTUI's meeting-list event on to two sets of listeners of its own.
 * addMySelfToMeetingMgrListener subscribes the singleton to PTUI; each onMeetingListLoaded then
 * becomes a CLOUD or CALENDAR source for every IMeetingStatusListener, and pullCloudMeetings and
 * pullCalendarIntegrationConfig start those loads. A separate lambda, registered by
 * addMySelfToPTUIListener, turns only calendar loads into onCalendarConfigReady calls on the
 * IPTUIStatusListeners. Events from PTUI reach a listener set only after its matching addMySelf
 * method has registered with PTUI.
 */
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

    /**
     * Its result comes back through onMeetingListLoaded with calendar false.
     */
    public void pullCloudMeetings() {
        PTEngine.listMeetings(false);
    }

    /** Reads the calendar integration again, and with it the calendar's meetings. */
    public void pullCalendarIntegrationConfig() {
        PTEngine.listMeetings(true);
    }

    @Override
    public void onMeetingListLoaded(boolean calendar) {
        // False, as pullCloudMeetings sends, maps to CLOUD; true, from the calendar pull, maps to
        // CALENDAR.
        SourceMeetingList source = calendar ? SourceMeetingList.CALENDAR : SourceMeetingList.CLOUD;
        for (IListener listener : statusListeners.getAll()) {
            ((IMeetingStatusListener) listener).onMeetingListLoadDone(source);
        }
    }

    /** Told of the account's calendar and call states. */
    public interface IPTUIStatusListener extends IListener {
        void onCalendarConfigReady(long callIndex);

        void onCallStatusChanged(long callIndex);

        void onWebLogin(long callIndex);

        void onRefreshMyNotes();
    }

    private final ListenerList ptuiListeners = new ListenerList();
    /**
     * Held in a field so that removeMySelfFromPTUIListener gives PTUI the same object that was
     * added.
     */
    private final PTUI.IMeetingListListener calendarListener = calendar -> {
        // Cloud loads are ignored; each calendar load passes 0 as the call index.
        if (calendar) {
            for (IListener listener : ptuiListeners.getAll()) {
                ((IPTUIStatusListener) listener).onCalendarConfigReady(0);
            }
        }
    };

    /** The calendar's meeting list coming tells the status listeners that the calendar integration is ready. */
    public void addMySelfToPTUIListener() {
        PTUI.getInstance().addMeetingListListener(calendarListener);
    }

    public void removeMySelfFromPTUIListener() {
        PTUI.getInstance().removeMeetingListListener(calendarListener);
    }

    public void addIPTUIStatusListener(IPTUIStatusListener listener) {
        ptuiListeners.add(listener);
    }

    public void removeIPTUIStatusListener(IPTUIStatusListener listener) {
        ptuiListeners.remove(listener);
    }
}

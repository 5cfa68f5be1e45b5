package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * The messaging engine's events.
 */
public class ZoomMessengerUI {

    private static ZoomMessengerUI instance;
    private final ListenerList listeners = new ListenerList();

    public static synchronized ZoomMessengerUI getInstance() {
        if (instance == null) {
            instance = new ZoomMessengerUI();
        }
        return instance;
    }

    public void addListener(IZoomMessengerUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IZoomMessengerUIListener listener) {
        listeners.remove(listener);
    }

    /** A buddy's profile changed. */
    public void onIndicateBuddyInfoUpdated(String buddyJid) {
        for (IListener listener : listeners.getAll()) {
            ((IZoomMessengerUIListener) listener).onIndicateBuddyInfoUpdated(buddyJid);
        }
    }

    /** The information kept for a jid (its numbers among it) changed. */
    public void onIndicateInfoUpdatedWithJID(String jid) {
        for (IListener listener : listeners.getAll()) {
            ((IZoomMessengerUIListener) listener).onIndicateInfoUpdatedWithJID(jid);
        }
    }

    public interface IZoomMessengerUIListener extends IListener {
        void onIndicateBuddyInfoUpdated(String buddyJid);

        void onIndicateInfoUpdatedWithJID(String jid);
    }

    /** Overrides only the events it needs. */
    public static class SimpleZoomMessengerUIListener implements IZoomMessengerUIListener {
        @Override
        public void onIndicateBuddyInfoUpdated(String buddyJid) {
        }

        @Override
        public void onIndicateInfoUpdatedWithJID(String jid) {
        }
    }
}

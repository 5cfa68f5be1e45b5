package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import java.util.List;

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

    /** Something was done to a chat group (GroupAction type 2 or 5: it is gone for this user). */
    public void onGroupAction(GroupAction action) {
        for (IListener listener : listeners.getAll()) {
            ((IZoomMessengerUIListener) listener).onGroupAction(action);
        }
    }

    /** A message arrived in a session, or this user sent one there. */
    public void onIndicateMessageReceived(String sessionId, String messageId) {
        for (IListener listener : listeners.getAll()) {
            ((IZoomMessengerUIListener) listener).onIndicateMessageReceived(sessionId, messageId);
        }
    }

    /** The answer to a search of this user's contacts and groups: the JIDs and group ids found. */
    public void onIndicateLocalSearchContactResponse(String requestId, List<String> ids) {
        for (IListener listener : listeners.getAll()) {
            ((IZoomMessengerUIListener) listener).onIndicateLocalSearchContactResponse(requestId, ids);
        }
    }

    /** A search of the company's directory is done (result 0); its buddies are the messenger's search data. */
    public void onSearchBuddyByKey(String key, int result) {
        for (IListener listener : listeners.getAll()) {
            ((IZoomMessengerUIListener) listener).onSearchBuddyByKey(key, result);
        }
    }

    public interface IZoomMessengerUIListener extends IListener {
        void onIndicateBuddyInfoUpdated(String buddyJid);

        void onIndicateInfoUpdatedWithJID(String jid);

        void onGroupAction(GroupAction action);

        void onIndicateMessageReceived(String sessionId, String messageId);

        void onIndicateLocalSearchContactResponse(String requestId, List<String> ids);

        void onSearchBuddyByKey(String key, int result);
    }

    /** Overrides only the events it needs. */
    public static class SimpleZoomMessengerUIListener implements IZoomMessengerUIListener {
        @Override
        public void onIndicateBuddyInfoUpdated(String buddyJid) {
        }

        @Override
        public void onIndicateInfoUpdatedWithJID(String jid) {
        }

        @Override
        public void onGroupAction(GroupAction action) {
        }

        @Override
        public void onIndicateMessageReceived(String sessionId, String messageId) {
        }

        @Override
        public void onIndicateLocalSearchContactResponse(String requestId, List<String> ids) {
        }

        @Override
        public void onSearchBuddyByKey(String key, int result) {
        }
    }
}

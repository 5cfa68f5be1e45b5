/*
 * Fans message events out to the registered IPBXMessageEventListener objects. Each engine-facing
 * On* method, and each of the app's own, takes a snapshot of the listener list and calls the
 * matching lower-case method on every listener in it. The shared singleton holds the one listener
 * list, so a listener added through getInstance receives both kinds of event. Listeners that need
 * only a few events extend the adapter, whose empty methods ignore the rest and whose
 * onNotifySubscribeRequest answers false.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * The PBX messages' events: those of the engine, and those the app raises for its own (local) changes.
 */
public class IPBXMessageEventSinkUI {

    /**
     * Created lazily by the synchronized getInstance, so every caller shares one listener list.
     */
    private static IPBXMessageEventSinkUI instance;
    private final ListenerList listeners = new ListenerList();

    public static synchronized IPBXMessageEventSinkUI getInstance() {
        if (instance == null) {
            instance = new IPBXMessageEventSinkUI();
        }
        return instance;
    }

    public void addListener(IPBXMessageEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IPBXMessageEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Copies ListenerList.getAll into a new typed array. The cast holds because addListener
     * accepts only IPBXMessageEventListener. Each dispatcher loops over this new array, so a
     * listener that adds or removes listeners during an event does not change who receives that
     * event.
     */
    private IPBXMessageEventListener[] all() {
        IListener[] all = listeners.getAll();
        IPBXMessageEventListener[] result = new IPBXMessageEventListener[all.length];
        for (int i = 0; i < all.length; i++) {
            result[i] = (IPBXMessageEventListener) all[i];
        }
        return result;
    }

    // ---- the engine's events

    public void OnNewMessageReceived(String sessionId, String messageId) {
        // Delivers in the array's order; a listener that throws stops delivery to the listeners
        // after it.
        for (IPBXMessageEventListener l : all()) {
            l.onNewMessageReceived(sessionId, messageId);
        }
    }


    public void OnMessagesUpdated(int result, String sessionId, String messageId, List<String> messageIds) {
        for (IPBXMessageEventListener l : all()) {
            l.onMessagesUpdated(result, sessionId, messageId, messageIds);
        }
    }

    /**
     * IPBXMessageAPI.syncSessions raises this with result 0 without any engine round trip.
     */
    public void OnSessionsSynced(int result) {
        for (IPBXMessageEventListener l : all()) {
            l.onSessionsSynced(result);
        }
    }

    /**
     * IPBXMessageAPI.refreshSession calls this with result 0 and the ids of all the session's
     * stored messages.
     */
    public void OnSessionMessagesSynced(int result, String sessionId, List<String> messageIds) {
        for (IPBXMessageEventListener l : all()) {
            l.onSessionMessagesSynced(result, sessionId, messageIds);
        }
    }

    // ---- the app's own

    /** True when a listener takes the new message over, so that no notification is shown for it. */
    public boolean OnNotifySubscribeRequest(String sessionId, String messageId) {
        // Stops at the first listener that returns true, so later listeners are never asked. With
        // no listeners, or when every listener answers false, the result is false.
        for (IPBXMessageEventListener l : all()) {
            if (l.onNotifySubscribeRequest(sessionId, messageId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Carries no count. A listener that needs the new total must read it itself, for example from
     * IPBXMessageDataAPI.getUnreadMessageCount.
     */
    public void OnTotalUnreadCountChanged() {
        for (IPBXMessageEventListener l : all()) {
            l.onTotalUnreadCountChanged();
        }
    }

    public void OnSessionUpdated(String sessionId) {
        for (IPBXMessageEventListener l : all()) {
            l.onSessionUpdated(sessionId);
        }
    }

    /**
     * The local events below carry only ids; each listener looks the session or message up itself.
     */
    public void OnNewLocalSessionCreated(String sessionId) {
        for (IPBXMessageEventListener l : all()) {
            l.onNewLocalSessionCreated(sessionId);
        }
    }

    public void OnLocalSessionDeleted(String sessionId) {
        for (IPBXMessageEventListener l : all()) {
            l.onLocalSessionDeleted(sessionId);
        }
    }

    public void OnNewLocalSessionMessageCreated(String sessionId, String messageId) {
        for (IPBXMessageEventListener l : all()) {
            l.onNewLocalSessionMessageCreated(sessionId, messageId);
        }
    }

    public void OnLocalSessionMessageDeleted(String sessionId, String messageId) {
        for (IPBXMessageEventListener l : all()) {
            l.onLocalSessionMessageDeleted(sessionId, messageId);
        }
    }

    /**
     * Extends IListener so its instances can sit in the shared ListenerList. An implementer must
     * supply every method, or extend the adapter below.
     */
    public interface IPBXMessageEventListener extends IListener {
        void onNewMessageReceived(String sessionId, String messageId);

        void onSessionUnreadCountUpdated(PTAppProtos.PBXSessionUnreadCountList unreadCounts);

        void onMarkMessageAsRead(int result, String sessionId, String messageId);

        void onMessagesUpdated(int result, String sessionId, String messageId, List<String> messageIds);

        void onSessionsSynced(int result);

        void onSessionMessagesSynced(int result, String sessionId, List<String> messageIds);

        void onMessagesChanged(int result, String sessionId, List<String> added, List<String> updated,
                               List<String> deleted);

        void onSessionMessagesDeleted(int result, String sessionId, List<String> messageIds);

        void onSessionsDeleted(List<String> sessionIds);

        /**
         * The only method that answers. Returning true claims the new message and ends the
         * dispatch loop in OnNotifySubscribeRequest.
         */
        boolean onNotifySubscribeRequest(String sessionId, String messageId);

        void onTotalUnreadCountChanged();

        void onSessionUpdated(String sessionId);

        void onNewLocalSessionCreated(String sessionId);

        void onLocalSessionDeleted(String sessionId);

        void onNewLocalSessionMessageCreated(String sessionId, String messageId);

        void onLocalSessionMessageDeleted(String sessionId, String messageId);
    }

    /** Overrides only the events it needs. */
    public static class IPBXMessageEventListenerAdapter implements IPBXMessageEventListener {
        @Override
        public void onNewMessageReceived(String sessionId, String messageId) {
        }

        @Override
        public void onSessionUnreadCountUpdated(PTAppProtos.PBXSessionUnreadCountList unreadCounts) {
        }

        @Override
        public void onMarkMessageAsRead(int result, String sessionId, String messageId) {
        }

        @Override
        public void onMessagesUpdated(int result, String sessionId, String messageId, List<String> messageIds) {
        }

        @Override
        public void onSessionsSynced(int result) {
        }

        @Override
        public void onSessionMessagesSynced(int result, String sessionId, List<String> messageIds) {
        }

        @Override
        public void onMessagesChanged(int result, String sessionId, List<String> added, List<String> updated,
                                      List<String> deleted) {
        }

        @Override
        public void onSessionMessagesDeleted(int result, String sessionId, List<String> messageIds) {
        }

        @Override
        public void onSessionsDeleted(List<String> sessionIds) {
        }

        /**
         * False lets dispatch go on to the next listener, so an adapter-based listener never
         * claims a message unless it overrides this.
         */
        @Override
        public boolean onNotifySubscribeRequest(String sessionId, String messageId) {
            return false;
        }

        @Override
        public void onTotalUnreadCountChanged() {
        }

        @Override
        public void onSessionUpdated(String sessionId) {
        }

        @Override
        public void onNewLocalSessionCreated(String sessionId) {
        }

        @Override
        public void onLocalSessionDeleted(String sessionId) {
        }

        @Override
        public void onNewLocalSessionMessageCreated(String sessionId, String messageId) {
        }

        @Override
        public void onLocalSessionMessageDeleted(String sessionId, String messageId) {
        }
    }
}

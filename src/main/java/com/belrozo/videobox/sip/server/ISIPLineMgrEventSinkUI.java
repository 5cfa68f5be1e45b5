/*
 * Hands line registration results to registered listeners through one lazily created shared
 * instance; OnRegisterResult wraps the raw status in a SIPLineInfo before dispatch.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.sip.SIPLineInfo;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * The phone engine's line events, handed to the listeners.
 */
public class ISIPLineMgrEventSinkUI {

    private static ISIPLineMgrEventSinkUI instance;
    private final ListenerList listeners = new ListenerList();

    /**
     * Synchronized, so two threads asking first cannot create two sinks with separate listener
     * lists.
     */
    public static synchronized ISIPLineMgrEventSinkUI getInstance() {
        if (instance == null) {
            instance = new ISIPLineMgrEventSinkUI();
        }
        return instance;
    }

    public void addListener(ILineMgrEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ILineMgrEventListener listener) {
        listeners.remove(listener);
    }

    public void OnRegisterResult(String lineId, int status) {
        // One SIPLineInfo is built per event, and the same object reaches every listener.
        SIPLineInfo result = new SIPLineInfo(status);
        for (IListener listener : listeners.getAll()) {
            ((ILineMgrEventListener) listener).onRegisterResult(lineId, result);
        }
    }

    public interface ILineMgrEventListener extends IListener {
        void onRegisterResult(String lineId, SIPLineInfo result);
    }

    /** Overrides only the events it needs. */
    public static class LineMgrEventAdapter implements ILineMgrEventListener {
        /**
         * The body is empty, so a subclass that ignores registration results need not override it.
         */
        @Override
        public void onRegisterResult(String lineId, SIPLineInfo result) {
        }
    }
}

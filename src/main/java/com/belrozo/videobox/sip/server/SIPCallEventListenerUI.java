/*
 * Dispatches the phone engine's call events to every registered listener through one lazily
 * created shared instance. Each On... method takes a typed snapshot of the listeners from all()
 * and calls the matching interface method on each in turn, with the arguments unchanged.
 * CallEventListener gives every callback an empty body, so a listener can extend it and override
 * only what it handles.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.List;
import com.belrozo.videobox.ptapp.PhoneProtos;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * The phone engine's call events, handed to the listeners in the order they registered.
 */
public class SIPCallEventListenerUI {

    private static SIPCallEventListenerUI instance;
    private final ListenerList listeners = new ListenerList();

    /**
     * Synchronized, so concurrent first calls still yield a single listener list.
     */
    public static synchronized SIPCallEventListenerUI getInstance() {
        if (instance == null) {
            instance = new SIPCallEventListenerUI();
        }
        return instance;
    }

    public void addListener(ISIPCallEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ISIPCallEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Copies the listeners into a new typed array before any callback runs, so a listener that
     * adds or removes listeners while handling an event does not change who receives that event.
     * The casts hold because addListener accepts only ISIPCallEventListener.
     */
    private ISIPCallEventListener[] all() {
        IListener[] all = listeners.getAll();
        ISIPCallEventListener[] result = new ISIPCallEventListener[all.length];
        for (int i = 0; i < all.length; i++) {
            result[i] = (ISIPCallEventListener) all[i];
        }
        return result;
    }

    /**
     * With no listeners, all() is empty and the event is dropped.
     */
    public void OnNewCallGenerate(String callId, int status) {
        for (ISIPCallEventListener l : all()) {
            l.OnNewCallGenerate(callId, status);
        }
    }

    public void OnCallStatusUpdate(String callId, int status) {
        for (ISIPCallEventListener l : all()) {
            l.OnCallStatusUpdate(callId, status);
        }
    }

    /**
     * The error code is passed on from the engine unchanged; nothing here interprets it.
     */
    public void OnCallTerminate(String callId, int errorCode) {
        for (ISIPCallEventListener l : all()) {
            l.OnCallTerminate(callId, errorCode);
        }
    }

    public void OnMonitorCallItemResult(String callId, int action, int resultCode) {
        for (ISIPCallEventListener l : all()) {
            l.OnMonitorCallItemResult(callId, action, resultCode);
        }
    }

    /** A supervisor started or changed monitoring this user's call. */
    public void OnCallRemoteMonitorEvent(PhoneProtos.CmmSIPCallRemoteMonitorInfoProto remoteInfo) {
        for (ISIPCallEventListener l : all()) {
            l.OnCallRemoteMonitorEvent(remoteInfo);
        }
    }

    public interface ISIPCallEventListener extends IListener {
        void OnNewCallGenerate(String callId, int status);

        void OnCallStatusUpdate(String callId, int status);

        void OnCallTerminate(String callId, int errorCode);

        void OnMonitorCallItemResult(String callId, int action, int resultCode);

        /**
         * Dispatched by the outer class's OnPBXFeatureOptionsChanged, which is declared after
         * CallEventListener.
         */
        void OnPBXFeatureOptionsChanged(List<PTAppProtos.CmmPBXFeatureOptionBit> changedOptions);
        void OnCallRemoteMonitorEvent(PhoneProtos.CmmSIPCallRemoteMonitorInfoProto remoteInfo);
    }

    /** Overrides only the events it needs. */
    public static class CallEventListener implements ISIPCallEventListener {
        @Override
        public void OnNewCallGenerate(String callId, int status) {
        }

        @Override
        public void OnCallStatusUpdate(String callId, int status) {
        }

        @Override
        public void OnCallTerminate(String callId, int errorCode) {
        }

        @Override
        public void OnMonitorCallItemResult(String callId, int action, int resultCode) {
        }

        @Override
        public void OnCallRemoteMonitorEvent(PhoneProtos.CmmSIPCallRemoteMonitorInfoProto remoteInfo) {
        }
        public void OnPBXFeatureOptionsChanged(List<PTAppProtos.CmmPBXFeatureOptionBit> changedOptions) {
        }
    }

    /** The account's PBX feature bits changed; each changed bit once. */
    public void OnPBXFeatureOptionsChanged(List<PTAppProtos.CmmPBXFeatureOptionBit> changedOptions) {
        // Every listener receives the same list object.
        for (ISIPCallEventListener l : all()) {
            l.OnPBXFeatureOptionsChanged(changedOptions);
        }
    }
}

/*
 * Process-wide receiver for monitor events. A lazily created singleton owns a native sink handle,
 * keeps a list of MonitorEventListener objects and fans each event out to them. Each public On...
 * entry point wraps its Impl method, so any Throwable goes to the default uncaught-exception
 * handler instead of escaping. User events pass id lists through unchanged, while call-item events
 * arrive as bytes that are parsed once into a CmmSIPAgentStatusItemProto, and that same object
 * goes to every listener. ISIPMonitorMgrAPI.setMonitorEventSink passes this sink's handle to the
 * native manager.
 */
package com.belrozo.videobox.sip.monitor;

import com.belrozo.videobox.ptapp.PhoneProtos.CmmSIPAgentStatusItemProto;

import java.util.List;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.ZMLog;

public class ISIPMonitorMgrEventSinkUI {

    private static final String TAG = "ISIPMonitorMgrEventSinkUI";

    /**
     * Listeners are read through getAll snapshots, so dispatch loops iterate an array rather than
     * the live list.
     */
    private ListenerList mListenerList = new ListenerList();
    /**
     * Stays zero until nativeInit succeeds; initialized() and finalize both depend on this value.
     */
    private long mNativeHandle = 0;
    private static ISIPMonitorMgrEventSinkUI instance = null;

    private ISIPMonitorMgrEventSinkUI() {
        init();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. If an earlier native
     * init failed and left the handle at 0, each call retries init.
     */
    public synchronized static ISIPMonitorMgrEventSinkUI getInstance() {
        if (instance == null) {
            instance = new ISIPMonitorMgrEventSinkUI();
        }
        if (!instance.initialized()) {
            instance.init();
        }
        return instance;
    }

    /**
     * True once a nonzero native handle has been obtained.
     */
    private boolean initialized() {
        return mNativeHandle != 0;
    }

    /**
     * Any Throwable from nativeInit, including linkage errors, is logged and swallowed. The handle
     * then stays at 0, so getInstance can retry later.
     */
    private void init() {
        try {
            mNativeHandle = nativeInit();
        } catch (Throwable e) {
            ZMLog.e(TAG, e,"init SIPCallEventListenerUI failed");
        }
    }

    /**
     * Returns 0 when native init has not succeeded.
     */
    public long getNativeHandle() {
        return mNativeHandle;
    }

    /**
     * Releases the native sink only if one was created; nothing else in this class frees it.
     */
    @Override
    protected void finalize() throws Throwable {
        if (mNativeHandle != 0) {
            nativeUninit(mNativeHandle);
        }
        super.finalize();
    }

    /**
     * A null listener is ignored. Any existing registration of this same object, compared by
     * identity, is removed first, and then the object is added once.
     */
    public void addListener(MonitorEventListener l) {
        if (l == null) {
            return;
        }

        IListener[] listeners = mListenerList.getAll();
        for (int i = 0; i < listeners.length; ++i) {
            if (listeners[i] == l) {
                removeListener((MonitorEventListener)listeners[i]);
            }
        }
        mListenerList.add(l);
    }

    public void removeListener(MonitorEventListener l) {
        mListenerList.remove(l);
    }

    /**
     * Throwables from listeners or logging are reported to the default uncaught-exception handler
     * on the current thread instead of propagating to the caller. All three user events and all
     * three call-item events follow this pattern.
     */
    public void OnUserCreated(List<String> userIds) {
        try {
            OnUserCreatedImpl(userIds);
        } catch (Throwable e) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
        }
    }

    public void OnUserCreatedImpl(List<String> userIds) {
        // Logs -1 as the size for a null id list. The list, even when null, is passed to every
        // listener unchanged.
        ZMLog.i(TAG, "OnUserCreatedImpl begin, size:%d", (userIds == null ? -1 : userIds.size()));
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((MonitorEventListener)l).onUserCreated(userIds);
            }
        }
        ZMLog.i(TAG, "OnUserCreatedImpl end");
    }

    public void OnUserDeleted(List<String> userIds) {
        try {
            OnUserDeletedImpl(userIds);
        } catch (Throwable e) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Dispatches deleted ids in the same way OnUserCreatedImpl dispatches created ids.
     */
    public void OnUserDeletedImpl(List<String> userIds) {
        ZMLog.i(TAG, "OnUserDeletedImpl begin, size:%d", (userIds == null ? -1 : userIds.size()));
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((MonitorEventListener)l).onUserDeleted(userIds);
            }
        }
        ZMLog.i(TAG, "OnUserDeletedImpl end");
    }

    public void OnUserUpdated(List<String> userIds) {
        try {
            OnUserUpdatedImpl(userIds);
        } catch (Throwable e) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
        }
    }

    public void OnUserUpdatedImpl(List<String> userIds) {
        ZMLog.i(TAG, "OnUserUpdatedImpl begin, size:%d", (userIds == null ? -1 : userIds.size()));
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((MonitorEventListener)l).onUserUpdated(userIds);
            }
        }
        ZMLog.i(TAG, "OnUserUpdatedImpl end");
    }

    public void OnMonitorCallItemCreated(byte[] data) {
        try {
            OnMonitorCallItemCreatedImpl(data);
        } catch (Throwable e) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Null or empty data returns before parsing, so no listener runs and the end log line is
     * skipped. This check only runs when a listener snapshot exists.
     */
    public void OnMonitorCallItemCreatedImpl(byte[] data) {
        ZMLog.i(TAG, "OnMonitorCallItemCreatedImpl begin");

        IListener[] listeners = mListenerList.getAll();

        if (listeners != null) {
            if (data == null || data.length <= 0) {
                return;
            }
            try {
                // The payload is parsed once, and every listener receives the same proto object in
                // snapshot order.
                CmmSIPAgentStatusItemProto item = CmmSIPAgentStatusItemProto.parseFrom(data);
                ZMLog.i(TAG, "OnMonitorCallItemCreatedImpl, %s,%s,%s,%s, %d, %d",
                        item.getMonitorId(), item.getAgentId(),
                        item.getCustomerName(), item.getCustomerNumber(),
                        item.getBlfStatus(), item.getCallBeginTime());

                for (IListener l : listeners) {
                    ((MonitorEventListener)l).onMonitorCallItemCreated(item);
                }
            } catch (InvalidProtocolBufferException e) {
                // A malformed payload is only logged, and no listener is called for it.
                ZMLog.e(TAG, e,"[OnMonitorCallItemCreatedImpl] exception");
            }
        }

        ZMLog.i(TAG, "OnMonitorCallItemCreatedImpl end");
    }

    public void OnMonitorCallItemTerminated(byte[] data) {
        try {
            OnMonitorCallItemTerminatedImpl(data);
        } catch (Throwable e) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
        }
    }

    public void OnMonitorCallItemTerminatedImpl(byte[] data) {
        ZMLog.i(TAG, "OnMonitorCallItemTerminatedImpl begin");

        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            if (data == null || data.length <= 0) {
                return;
            }
            try {
                CmmSIPAgentStatusItemProto item = CmmSIPAgentStatusItemProto.parseFrom(data);
                // Terminated and updated events log fewer fields than created events but dispatch
                // the same way.
                ZMLog.i(TAG, "OnMonitorCallItemTerminatedImpl, %s,%s, %d",
                        item.getMonitorId(), item.getAgentId(), item.getBlfStatus());

                for (IListener l : listeners) {
                    ((MonitorEventListener)l).onMonitorCallItemTerminated(item);
                }
            } catch (InvalidProtocolBufferException e) {
                ZMLog.e(TAG, e,"[OnMonitorCallItemTerminated] exception");
            }
        }

        ZMLog.i(TAG, "OnMonitorCallItemTerminatedImpl end");
    }

    public void OnMonitorCallItemUpdated(byte[] data) {
        try {
            OnMonitorCallItemUpdatedImpl(data);
        } catch (Throwable e) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
        }
    }

    public void OnMonitorCallItemUpdatedImpl(byte[] data) {
        ZMLog.i(TAG, "OnMonitorCallItemUpdatedImpl begin");

        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            if (data == null || data.length <= 0) {
                return;
            }
            try {
                CmmSIPAgentStatusItemProto item = CmmSIPAgentStatusItemProto.parseFrom(data);
                ZMLog.i(TAG, "OnMonitorCallItemUpdatedImpl, %s,%s, %d",
                        item.getMonitorId(), item.getAgentId(), item.getBlfStatus());

                for (IListener l : listeners) {
                    ((MonitorEventListener)l).onMonitorCallItemUpdated(item);
                }
            } catch (InvalidProtocolBufferException e) {
                ZMLog.e(TAG, e,"[OnMonitorCallItemUpdatedImpl] exception");
            }
        }

        ZMLog.i(TAG, "OnMonitorCallItemUpdatedImpl end");
    }

    /**
     * Create and release the native sink whose handle is stored in mNativeHandle.
     */
    private native long nativeInit();
    private native void nativeUninit(long nativeHandle);

    /**
     * Ignores every event; extending it lets a listener override only the callbacks it needs.
     */
    public static class NoOpMonitorEventSink implements MonitorEventListener {
        @Override
        public void onUserCreated(List<String> userIds) {

        }

        @Override
        public void onUserDeleted(List<String> userIds) {

        }

        @Override
        public void onUserUpdated(List<String> userIds) {

        }

        @Override
        public void onMonitorCallItemCreated(CmmSIPAgentStatusItemProto item) {

        }

        @Override
        public void onMonitorCallItemUpdated(CmmSIPAgentStatusItemProto item) {

        }

        @Override
        public void onMonitorCallItemTerminated(CmmSIPAgentStatusItemProto item) {

        }
    }

    /**
     * Extends IListener so that ListenerList can hold it. Dispatch casts each stored entry back to
     * this type.
     */
    public static interface MonitorEventListener extends IListener {
        public void onUserCreated(List<String> userIds);
        public void onUserDeleted(List<String> userIds);
        public void onUserUpdated(List<String> userIds);

        public void onMonitorCallItemCreated(CmmSIPAgentStatusItemProto item);
        public void onMonitorCallItemUpdated(CmmSIPAgentStatusItemProto item);
        public void onMonitorCallItemTerminated(CmmSIPAgentStatusItemProto item);
    }
}

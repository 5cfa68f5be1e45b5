/*
 * Singleton that passes meeting events from a native handle to every registered Java listener.
 * Callers get it from getInstance, which creates it lazily and retries native setup while the
 * handle is still 0. Each public on... entry calls its sink...Impl method, which loops over a
 * snapshot of the listener list. Any Throwable raised there goes to the default uncaught-exception
 * handler instead of back to the caller. The XMPP result is also sent to SdkConfUIBridge once the
 * listeners have run.
 */
package com.belrozo.videobox.confapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.ZMLog;

/**
 * SDKMeetingEventSink.
 * <p>
 * to receive the meeting notification callback of SDK.
 */
public class SDKMeetingEventSinkUI {
    /**
     * Log tag used by init and initialize.
     */
    private static final String TAG = SDKMeetingEventSinkUI.class.getSimpleName();

    /**
     * for all event.
     */
    public interface ISDKMeetingEventSinkUIListener extends IListener {

        /**
         * Notifies whether video may be started now.
         *
         * @param isAllow Indicates whether you can transmit any video now.
         */
        public void onAllowDisallowStartVideoNotification(boolean isAllow);

        /**
         * Notifies that the talk status changes.
         *
         * @param userID       the user id.
         * @param isSelfAction whether operated from yourself.
         * @param isCTAllowed  the status after operation.
         */
        public void onAttendeeCanTalkStatusChanged(long userID, boolean isSelfAction, boolean isCTAllowed);

        /**
         * Notifies that a customized UI subscription failed.
         *
         * @param iFailCode the failure code.
         * @param iRecvID   the failed recipient user id.
         */
        public void onCustomizedUISubscribeFailNotification(int iFailCode, int iDetailNotice, long iRecvID);

        /**
         * Notifies that the result of connecting with XMPP server.
         *
         * @param isSuccess true: Success, false: Fail
         */
        public void onXMPPConnectResult(boolean isSuccess);
    }

    /**
     * Simple version of ISDKMeetingEventSinkUIListener.
     */
    public static abstract class SimpleSDKMeetingEventSinkUIListener implements ISDKMeetingEventSinkUIListener {
        /**
         * Every override is empty, so a subclass overrides only the events it needs.
         */
        @Override
        public void onAllowDisallowStartVideoNotification(boolean isAllow) {
        }

        @Override
        public void onAttendeeCanTalkStatusChanged(long userID, boolean isSelfAction, boolean isCTAllowed) {

        }

        @Override
        public void onCustomizedUISubscribeFailNotification(int iFailCode, int iDetailNotice, long iRecvID) {

        }

        @Override
        public void onXMPPConnectResult(boolean isSuccess) {
        }

    }

    /**
     * Zero means native setup has not run or failed; nativeInit sets it and finalize releases it.
     */
    private long mNativeHandle = 0;
    private ListenerList mListenerList = new ListenerList();

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SDKMeetingEventSinkUI instance = null;

    /*
     * @return true if native handle is initialized
     */
    private boolean initialized() {
        // getInstance uses this check to decide whether to run init again.
        return mNativeHandle != 0;
    }

    private SDKMeetingEventSinkUI() {
        init();
    }

    /**
     * Catches any Throwable, including link errors from the native call, and logs it. The handle
     * stays 0, so a later getInstance tries again.
     */
    private void init() {
        try {
            mNativeHandle = nativeInit();
        } catch (Throwable e) {
            ZMLog.e(TAG, e, "init SDKMeetingEventSinkUI failed");
        }

    }

    protected long getNativeHandle() {
        return mNativeHandle;
    }

    @Override
    protected void finalize() throws Throwable {
        // Skips the release when setup never produced a handle.
        if (mNativeHandle != 0) {
            nativeUninit(mNativeHandle);
        }
        super.finalize();
    }

    private native long nativeInit();
    private native void nativeUninit(long nativeHandle);

    /**
     * A null listener is ignored.
     */
    public void addListener(ISDKMeetingEventSinkUIListener listener) {
        if (listener == null)
            return;

        // reduce duplicated listener
        IListener[] listeners = mListenerList.getAll();
        // Removes an earlier registration of the same reference, so a repeated add leaves one
        // entry at the end of the list. Example: with [A, B], adding A gives [B, A]. The loop
        // walks an array snapshot, so removing inside it does not disturb the iteration.
        for (int i = 0; i < listeners.length; ++i) {
            if (listeners[i] == listener) {
                removeListener((ISDKMeetingEventSinkUIListener) listeners[i]);
            }
        }

        mListenerList.add(listener);
    }

    public void removeListener(ISDKMeetingEventSinkUIListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * Unlike init, nothing is caught here, so a failure from nativeInit reaches the caller.
     */
    public void initialize()
    {
        ZMLog.i(TAG, "initialize");
        mNativeHandle = nativeInit();
    }

    /**
     * Synchronized, so threads that call at the same time share one instance and setup runs in
     * only one thread at a time.
     */
    public synchronized static SDKMeetingEventSinkUI getInstance() {
        if (instance == null) {
            instance = new SDKMeetingEventSinkUI();
        }

        if (!instance.initialized()) {
            instance.init();
        }

        return instance;
    }

    /**
     * The same wrap-and-report pattern appears in every on... entry. The event is not rethrown, so
     * the listener loop stops at the first listener that throws.
     */
    public void onXMPPConnectResult(boolean isSuccess) {
        try {
            sinkXMPPConnectResultImpl(isSuccess);
        } catch (Throwable t) {
            Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
            h.uncaughtException(Thread.currentThread(), t);
        }
    }

    public void sinkXMPPConnectResultImpl(boolean isSuccess) {
        // Works on a snapshot, so listeners added or removed during dispatch do not affect this
        // round.
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((ISDKMeetingEventSinkUIListener) listener).onXMPPConnectResult(isSuccess);
            }
        }
        // Runs only if no listener threw, because an exception skips this call.
        SdkConfUIBridge.getInstance().onXMPPConnectResult(isSuccess);
    }

    public void onAllowDisallowStartVideoNotification(boolean isAllow) {
        try {
            sinkAllowDisallowStartVideoNotificationImpl(isAllow);
        } catch (Throwable t) {
            Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
            h.uncaughtException(Thread.currentThread(), t);
        }
    }

    public void sinkAllowDisallowStartVideoNotificationImpl(boolean isAllow) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((ISDKMeetingEventSinkUIListener) listener).onAllowDisallowStartVideoNotification(isAllow);
            }
        }
    }

    public void onAttendeeCanTalkStatusChanged(long userID, boolean isSelfAction, boolean isCTAllowed) {
        try {
            sinkAttendeeCanTalkStatusChangedImpl(userID, isSelfAction, isCTAllowed);
        } catch (Throwable t) {
            Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
            h.uncaughtException(Thread.currentThread(), t);
        }
    }

    public void sinkAttendeeCanTalkStatusChangedImpl(long userID, boolean isSelfAction, boolean isCTAllowed) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((ISDKMeetingEventSinkUIListener) listener).onAttendeeCanTalkStatusChanged(userID, isSelfAction, isCTAllowed);
            }
        }
    }

    /**
     * Private, unlike the other entries, so no Java code outside this class can call it.
     */
    private void onCustomizedUISubscribeFailNotification(int iFailCode, int iDetailNotice, long iRecvID) {
        try {
            sinkCustomizedUISubscribeFailNotificationImpl(iFailCode, iDetailNotice, iRecvID);
        } catch (Throwable t) {
            Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
            h.uncaughtException(Thread.currentThread(), t);
        }
    }

    private void sinkCustomizedUISubscribeFailNotificationImpl(int iFailCode, int iDetailNotice, long iRecvID) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((ISDKMeetingEventSinkUIListener) listener).onCustomizedUISubscribeFailNotification(iFailCode, iDetailNotice, iRecvID);
            }
        }
    }
}

/*
 * Singleton that holds a native handle and forwards conference notifications to the
 * SdkConfUIBridge singleton. initialize stores the handle from nativeInit. clearInstance releases
 * the handle only if it is non-zero, then drops the singleton, so the next getInstance call builds
 * a fresh object whose handle is 0 until initialize runs again. Batch user-status notifications
 * catch any Throwable and pass it to the default uncaught-exception handler, while silent-mode
 * notifications let exceptions reach the caller.
 */
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.confapp.SdkConfUIBridge;

import java.util.List;

import us.zoom.androidlib.util.ZMLog;

public final class SdkConfInjectorMgr {

    private static final String TAG = "SdkConfInjectorMgr";

    /**
     * Stays 0 until initialize runs; clearInstance skips nativeUnInit while it is 0.
     */
    private long mNativeHandle;

    private static SdkConfInjectorMgr instance;

    private SdkConfInjectorMgr() {
    }

    public final void initialize() {
        mNativeHandle = nativeInit();
    }

    public synchronized static SdkConfInjectorMgr getInstance() {
        if (instance == null) {
            instance = new SdkConfInjectorMgr();
        }

        return instance;
    }

    public synchronized final void clearInstance() {
        if (null != instance && 0 != mNativeHandle) {
            instance.nativeUnInit(mNativeHandle);
        }

        instance = null;
    }

    protected final void onBatchUserStatusChangedNotification(int action, long indicator,
                                                              int usersCount) {
        try {
            ZMLog.i(TAG, "onBatchUserStatusChangedNotification " + action + ":" + indicator + ":"
                    + usersCount);

            SdkConfUIBridge.getInstance().onBatchUserStatusChangedNotification(action, indicator, usersCount);
        } catch (Throwable e) {
            // Sends the error to the thread's default uncaught handler instead of throwing it back
            // to the caller.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
    
    /**
     * There is no try/catch here, so an exception from the bridge reaches the caller.
     */
    protected final void onConfSilentModeChangedNotification(boolean attendee_on, List<Long> userIds, boolean still_on) {
        SdkConfUIBridge.getInstance().onConfSilentModeChangedNotification(attendee_on, userIds, still_on);
    }

    private void sinkConfSilentModeChangedNotificationImpl(boolean attendee_on,List<Long> userIds){
    }

    private native long nativeInit();
    private native void nativeUnInit(long nativeHandle);
}

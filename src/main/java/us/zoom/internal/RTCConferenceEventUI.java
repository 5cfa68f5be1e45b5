/*
 * Process-wide sink for conference raw-data events. It owns a native handle obtained from
 * nativeInit and fans one-way audio, mixed audio and device-running callbacks out to every
 * registered listener. The audio and share helpers read the handle through getNativeHandle and
 * pass it to their native start calls. While the handle is still 0, each getInstance call retries
 * native initialization.
 */
package us.zoom.internal;

import android.os.Handler;

import java.nio.ByteBuffer;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.ZMLog;

public class RTCConferenceEventUI {
    private static final String TAG = RTCConferenceEventUI.class.getSimpleName();
    private static RTCConferenceEventUI instance = null;

    private long mNativeHandle;
    private Handler mHandler;

    /**
     * Listeners are stored as IListener. addListener accepts only IRTCConferenceEventUIListener,
     * which is what makes the casts in the dispatch methods hold for listeners added through it.
     */
    private ListenerList mListenerList = new ListenerList();

    public void addListener(IRTCConferenceEventUIListener l) {
        if (l == null) {
            return;
        }
        // Any existing entry that is the same object is removed first, so re-adding a listener
        // leaves it registered once rather than twice.
        IListener[] listeners = mListenerList.getAll();
        for (int i = 0; i < listeners.length; i++) {
            IListener iListener = listeners[i];
            if (iListener == l) {
                removeListener((IRTCConferenceEventUIListener) iListener);
            }
        }

        mListenerList.add(l);
    }

    public void removeListener(IRTCConferenceEventUIListener l) {
        mListenerList.remove(l);
    }

    private RTCConferenceEventUI() {
        // new Handler() binds to the current thread's Looper, so the first getInstance must run on
        // a thread that has one.
        mHandler = new Handler();
        init();
    }

    public static synchronized RTCConferenceEventUI getInstance() {
        if (instance == null) {
            instance = new RTCConferenceEventUI();
        }

        if (!instance.initialized()) {
            instance.init();
        }

        return instance;
    }

    private boolean initialized() {
        return mNativeHandle != 0;
    }

    private void init() {
        try {
            // Any Throwable, including a missing native method, is logged and swallowed.
            // mNativeHandle then stays at 0, so getInstance will retry.
            mNativeHandle = nativeInit();
        } catch (Throwable e) {
            ZMLog.e(TAG, e, "init RTCConferenceEventUI failed");
        }
    }

    private void onOneWayAudioRawDataReceived(ByteBuffer data, int rawData, int length, int sampleRate, int channelNum, long timestamp) {
        onOneWayAudioRawDataReceivedImpl(data, rawData, length, sampleRate, channelNum, timestamp);
    }

    private void onMixedAudioRawDataReceived(ByteBuffer data, int length, int sampleRate, int channelNum, long timestamp) {
        onMixedAudioRawDataReceivedImpl(data, length, sampleRate, channelNum, timestamp);
    }

    /**
     * Each listener is called in turn on the thread that invoked this method, with the buffer and
     * format values passed through unchanged. An exception from one listener stops delivery to the
     * rest.
     */
    private void onOneWayAudioRawDataReceivedImpl(ByteBuffer data, int rawData, int length, int sampleRate, int channelNum, long timestamp) {
        ZMLog.d(TAG, "onOneWayAudioRawDataReceivedImpl begin");
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((RTCConferenceEventUI.IRTCConferenceEventUIListener) l).onOneWayAudioRawDataReceivedImpl(data, rawData, length, sampleRate, channelNum, timestamp);
            }
        }
        ZMLog.d(TAG, "onOneWayAudioRawDataReceivedImpl end");
    }

    /**
     * Same fan-out as the one-way path, but without the rawData argument, and it calls
     * onMixedAudioRawDataReceived on each listener.
     */
    private void onMixedAudioRawDataReceivedImpl(ByteBuffer data,
                                                 int length,
                                                 int sampleRate,
                                                 int channelNum,
                                                 long timestamp) {
        ZMLog.d(TAG, "onOneWayAudioRawDataReceivedImpl begin");
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((RTCConferenceEventUI.IRTCConferenceEventUIListener) l).onMixedAudioRawDataReceived(data, length, sampleRate, channelNum, timestamp);
            }
        }
        ZMLog.d(TAG, "onMixedAudioRawDataReceivedImpl end");
    }

    private void onDeviceRunning(long timestamp) {
        onDeviceRunningImpl(timestamp);
    }

    /**
     * Forwards the timestamp unchanged to each listener's onDeviceRunning.
     */
    private void onDeviceRunningImpl(long timestamp) {
        ZMLog.d(TAG, "onDeviceRunningImpl begin");
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((RTCConferenceEventUI.IRTCConferenceEventUIListener) l).onDeviceRunning(timestamp);
            }
        }
        ZMLog.d(TAG, "onDeviceRunningImpl end");
    }


    private native long nativeInit();

    private native void nativeUninit(long nativeHandle);

    /**
     * Returns 0 when native initialization has not succeeded. Callers pass this value straight to
     * native start calls.
     */
    public long getNativeHandle() {
        return mNativeHandle;
    }

    /**
     * No-op implementation, so a listener can override only the callbacks it needs.
     */
    public static class SimpleRTCConferenceEventUIListener implements IRTCConferenceEventUIListener {

        @Override
        public void onOneWayAudioRawDataReceivedImpl(ByteBuffer data, int rawData, int length, int sampleRate, int channelNum, long timestamp) {

        }

        @Override
        public void onMixedAudioRawDataReceived(ByteBuffer data, int length, int sampleRate, int channelNum, long timestamp) {
        }

        @Override
        public void onDeviceRunning(long timestamp) {
        }
    }

    public interface IRTCConferenceEventUIListener extends IListener {
        void onOneWayAudioRawDataReceivedImpl(ByteBuffer data, int rawData, int length, int sampleRate, int channelNum, long timestamp);

        void onMixedAudioRawDataReceived(ByteBuffer data, int length, int sampleRate, int channelNum, long timestamp);

        void onDeviceRunning(long timestamp);
    }
}

/*
 * Binds a native raw-data receiver, created in the constructor, to one Java listener held by weak
 * reference, and forwards each callback to that listener. The callbacks cover video and share raw
 * data, pre-processing values, subscription on, off and left events, and data-source lifecycle
 * events. The native handle is exposed through getRecevHandle and passed to nativeUninit by
 * release, with finalize as a fallback. Once the listener has been garbage collected, every
 * callback is dropped without error.
 */
package us.zoom.internal;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;

public class RTCVideoRawDataDelegate {
    private static final String TAG = RTCVideoRawDataDelegate.class.getSimpleName();

    /**
     * 0 means there is no native receiver: either nativeInit returned 0 or release has already
     * run.
     */
    private long recevHandle = 0;

    /**
     * The reference is weak, so the delegate does not keep the listener alive, and the caller must
     * hold its own strong reference for callbacks to arrive. The field is package-private and
     * non-final, so each forwarding method checks it for null before use.
     */
    WeakReference<RTCVideoRawDataListener> listenerRef;
    /**
     * Empty implementation of every callback, so callers can subclass it and override only the
     * events they handle.
     */
    public static class SimpleRTCVideoRawDataListener implements RTCVideoRawDataListener{
        @Override
        public void onVideoRawDataReceived(ByteBuffer y_buffer, ByteBuffer u_buffer, ByteBuffer v_buffer, boolean isLandscape, int height, int h264Len, int streamLen, long rawDataHandle) {

        }

        @Override
        public void onPreProcessRawData(int d, int format, int length, int nWidth, int nHeight, int lineSize, boolean isLandscape, long sample_time_ns) {

        }

        @Override
        public void onShareRawDataReceived(ByteBuffer y_buffer, ByteBuffer u_buffer, ByteBuffer v_buffer, boolean isLandscape, int height, int h264Len, int streamLen, long rawDataHandle) {

        }

        @Override
        public void onSubscribedVideoUserDataOn() {

        }

        @Override
        public void onSubscribedVideoUserDataOff() {

        }

        @Override
        public void onSubscribedVideoUserLeft() {

        }

        @Override
        public void onSubscribedShareUserDataOn() {

        }

        @Override
        public void onSubscribedShareUserDataOff() {

        }

        @Override
        public void onSubscribedShareUserLeft() {

        }

        @Override
        public void onInitialize(long dataSourceHandleRef, List<VideoCapabilityItem> items, VideoCapabilityItem videoCapabilityItem) {

        }

        @Override
        public void onPropertyChange(List<VideoCapabilityItem> items, VideoCapabilityItem videoCapabilityItem) {

        }

        @Override
        public void onUninitialize() {

        }

        @Override
        public void onStartSend() {

        }

        @Override
        public void onStopSend() {

        }
    }

    public RTCVideoRawDataDelegate(RTCVideoRawDataListener listener) {
        // The weak reference is stored before nativeInit. A null listener is accepted, and every
        // callback is then dropped.
        listenerRef = new WeakReference<>(listener);
        recevHandle = nativeInit();
        ZMLog.d(TAG, "RTCVideoRawDataDelegate:init " + recevHandle);
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs at garbage collection if release was never called. Because release checks for zero,
        // it does no harm whether an explicit release came before or comes after.
        ZMLog.d(TAG, "RTCVideoRawDataDelegate:finalize " + this);
        release();
        super.finalize();
    }

    public void release() {
        // Zeroing the handle after nativeUninit makes release idempotent, so a finalize after an
        // explicit release does not uninit the same handle twice.
        if (recevHandle != 0) {
            ZMLog.d(TAG, "RTCVideoRawDataDelegate:release " + recevHandle);
            nativeUninit(recevHandle);
            recevHandle = 0;
        }
    }

    /**
     * Returns 0 before a successful init and after release.
     */
    public long getRecevHandle() {
        return recevHandle;
    }

    private native long nativeInit();

    private native void nativeUninit(long handle);


    /**
     * Passes the three buffers and the raw-data handle through unchanged. The delegate neither
     * reads the buffers nor adds or releases a reference on the handle.
     */
    protected void onVideoRawDataReceived(ByteBuffer y_buffer,
                                          ByteBuffer u_buffer,
                                          ByteBuffer v_buffer,
                                          boolean isLandscape,
                                          int height,
                                          int h264Len, int streamLen,
                                          long rawDataHandle) {
        // The listener is read once into a local variable, so it cannot be cleared between the
        // null check and the call.
        if (listenerRef != null) {
            final RTCVideoRawDataListener listener = listenerRef.get();
            if (null != listener) {
                listener.onVideoRawDataReceived(y_buffer, u_buffer, v_buffer, isLandscape, height, h264Len
                , streamLen, rawDataHandle);
            }
        }
    }

    /**
     * The first parameter becomes the listener's first argument, and the remaining values,
     * including the nanosecond sample time, are passed on in the same order.
     */
    protected void onPreProcessRawData(int padding,
                                       int format,
                                       int length,
                                       int nWidth,
                                       int nHeight,
                                       int lineSize,
                                       boolean isLandscape,
                                       long sample_time_ns) {
        if (listenerRef != null) {
            final RTCVideoRawDataListener listener = listenerRef.get();
            if (null != listener) {
                listener.onPreProcessRawData(padding, format, length, nWidth, nHeight, lineSize, isLandscape
                , sample_time_ns);
            }
        }
    }

    /**
     * Same forwarding as onVideoRawDataReceived, but delivered to the listener's share callback.
     */
    protected void onShareRawDataReceived(ByteBuffer y_buffer,
                                          ByteBuffer u_buffer,
                                          ByteBuffer v_buffer,
                                          boolean isLandscape,
                                          int height,
                                          int h264Len,
                                          int streamLen,
                                          long rawDataHandle) {
        if (listenerRef != null){
            final RTCVideoRawDataListener listener = listenerRef.get();
            if (null != listener){
                listener.onShareRawDataReceived(y_buffer, u_buffer, v_buffer, isLandscape, height, h264Len
                , streamLen, rawDataHandle);
            }
        }
    }

    /**
     * The video subscription-state callbacks carry no data, and each is forwarded only while the
     * listener is still reachable.
     */
    protected void onSubscribedVideoUserDataOn() {
        if (listenerRef != null) {
            final RTCVideoRawDataListener listener = listenerRef.get();
            if (null != listener) {
                listener.onSubscribedVideoUserDataOn();
            }
        }
    }

    protected void onSubscribedVideoUserDataOff() {
        if (listenerRef != null) {
            final RTCVideoRawDataListener listener = listenerRef.get();
            if (null != listener) {
                listener.onSubscribedVideoUserDataOff();
            }
        }
    }

    protected void onSubscribedVideoUserLeft() {
        if (listenerRef != null) {
            final RTCVideoRawDataListener listener = listenerRef.get();
            if (null != listener) {
                listener.onSubscribedVideoUserLeft();
            }
        }
    }

    /**
     * The share counterparts of the three video subscription callbacks, forwarded the same way.
     */
    protected void onSubscribedShareUserDataOn() {
        if (listenerRef != null) {
            final RTCVideoRawDataListener listener = listenerRef.get();
            if (null != listener) {
                listener.onSubscribedShareUserDataOn();
            }
        }
    }

    protected void onSubscribedShareUserDataOff() {
        if (listenerRef != null) {
            final RTCVideoRawDataListener listener = listenerRef.get();
            if (null != listener) {
                listener.onSubscribedShareUserDataOff();
            }
        }
    }

    protected void onSubscribedShareUserLeft() {
        if (listenerRef != null) {
            final RTCVideoRawDataListener listener = listenerRef.get();
            if (null != listener) {
                listener.onSubscribedShareUserLeft();
            }
        }
    }

    /**
     * The data-source handle, the capability list and the single item are handed to the listener
     * as the same references, without copying.
     */
    protected void onInitialize(long dataSourceHandleRef, List<VideoCapabilityItem> items, VideoCapabilityItem videoCapabilityItem) {
        if (listenerRef != null) {
            final RTCVideoRawDataListener listener = listenerRef.get();
            if (null != listener) {
                listener.onInitialize(dataSourceHandleRef, items, videoCapabilityItem);
            }
        }
    }

    /**
     * Forwards the updated capability list and item in the same way as onInitialize.
     */
    protected void onPropertyChange(List<VideoCapabilityItem> items, VideoCapabilityItem videoCapabilityItem) {
        if (listenerRef != null) {
            final RTCVideoRawDataListener listener = listenerRef.get();
            if (null != listener) {
                listener.onPropertyChange(items, videoCapabilityItem);
            }
        }
    }

    /**
     * onUninitialize, onStartSend and onStopSend carry no arguments and are forwarded only while
     * the listener is still reachable.
     */
    protected void onUninitialize() {
        if (listenerRef != null) {
            final RTCVideoRawDataListener listener = listenerRef.get();
            if (null != listener) {
                listener.onUninitialize();
            }
        }
    }

    protected void onStartSend() {
        if (listenerRef != null) {
            final RTCVideoRawDataListener listener = listenerRef.get();
            if (null != listener) {
                listener.onStartSend();
            }
        }
    }

    protected void onStopSend() {
        if (listenerRef != null) {
            final RTCVideoRawDataListener listener = listenerRef.get();
            if (null != listener) {
                listener.onStopSend();
            }
        }
    }

    /**
     * The contract the delegate forwards to: raw-data callbacks for video and share, a
     * pre-processing callback, subscription state for video and share, and data-source lifecycle
     * callbacks. Implement it directly, or extend SimpleRTCVideoRawDataListener to override only
     * some callbacks.
     */
    public interface RTCVideoRawDataListener {

        void onVideoRawDataReceived(ByteBuffer y_buffer,
                                    ByteBuffer u_buffer,
                                    ByteBuffer v_buffer,
                                    boolean isLandscape,
                                    int height,
                                    int h264Len,
                                    int streamLen,
                                    long rawDataHandle);

        /**
         * Receives the pre-processing values in the order the delegate passes them. The delegate's
         * first argument, named padding there, arrives here as d.
         */
        void onPreProcessRawData(int d, int format, int length, int nWidth, int nHeight,
                                 int lineSize, boolean isLandscape, long sample_time_ns);

        void onShareRawDataReceived(ByteBuffer y_buffer,
                                    ByteBuffer u_buffer,
                                    ByteBuffer v_buffer,
                                    boolean isLandscape,
                                    int height,
                                    int h264Len,
                                    int streamLen,
                                    long rawDataHandle);

        /**
         * These subscription callbacks have no arguments, so nothing in the call itself says which
         * subscription changed.
         */
        void onSubscribedVideoUserDataOn();

        void onSubscribedVideoUserDataOff();

        void onSubscribedVideoUserLeft();

        void onSubscribedShareUserDataOn();

        void onSubscribedShareUserDataOff();

        void onSubscribedShareUserLeft();

        /**
         * Receives the data-source handle, a list of capability items and one further item.
         * onPropertyChange later delivers a new list and item.
         */
        void onInitialize(long dataSourceHandleRef, List<VideoCapabilityItem> items, VideoCapabilityItem videoCapabilityItem);

        void onPropertyChange(List<VideoCapabilityItem> items, VideoCapabilityItem videoCapabilityItem);

        void onUninitialize();

        void onStartSend();

        void onStopSend();

    }
}

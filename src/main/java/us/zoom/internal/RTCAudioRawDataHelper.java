/*
 * Starts and stops audio raw-data delivery in native code and manages reference counts on native
 * raw-data handles. It stops itself when the conference bridge reports event 1. The native start
 * call receives the handle from RTCConferenceEventUI and a memory mode read from RTCConference.
 */
package us.zoom.internal;

import com.belrozo.videobox.confapp.SdkConfUIBridge;

import us.zoom.androidlib.util.ZMLog;

public class RTCAudioRawDataHelper {
    private final static String TAG = RTCAudioRawDataHelper.class.getSimpleName();
    private boolean isStart = false;
    public RTCAudioRawDataHelper() {
        // The listener field is initialized before this constructor body runs, so the listener
        // registered here is not null.
        SdkConfUIBridge.getInstance().addListener(mSDKConfUIListener);
    }
    public int start(){
        int ret = startImpl(RTCConferenceEventUI.getInstance().getNativeHandle(),
                RTCConference.getInstance().isAudioRawDataMemoryModeHeap() ? 1 : 0);
        ZMLog.i(TAG, "start: ret=%d", ret);
        isStart = true;
        return ret;
    }
    private native int startImpl(long nativeHandle, int memoryMode);

    public int stop() {
        int ret = stopImpl();
        ZMLog.i(TAG, "stop: ret=%d", ret);
        isStart = false;
        return ret;
    }

    private native int stopImpl();

    public boolean canAddRef(long handle) {
        // -1 marks an invalid handle. For -1, canAddRef returns false, addRef does nothing and
        // releaseRef returns 0, and none of them calls native code.
        if (handle == -1) {
            return false;
        }
        return canAddRefImpl(handle);
    }

    private native boolean canAddRefImpl(long handle);

    public void addRef(long handle) {
        if (handle == -1) {
            return;
        }
        addRefImpl(handle);
    }

    private native void addRefImpl(long handle);

    public int releaseRef(long handle) {
        if (handle == -1) {
            return 0;
        }
        return releaseRefImpl(handle);
    }

    private native int releaseRefImpl(long handle);

    private SdkConfUIBridge.ISDKConfUIListener mSDKConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int event, long data) {
            if(event == 1){
                if (isStart) {
                    stop();
                }
            }
            return true;
        }
    };
}

/*
 * Starts share raw-data delivery in native code on demand and subscribes or unsubscribes to share
 * streams. It stops when the conference bridge reports event 1. Unlike the audio helper, it sets
 * isStart to true only when native start returns 0.
 */
package us.zoom.internal;

import com.belrozo.videobox.confapp.SdkConfUIBridge;

import us.zoom.androidlib.util.ZMLog;

public class RTCShareRawDataHelper {
    private final static String TAG = RTCShareRawDataHelper.class.getSimpleName();
    private boolean isStart = false;
    public RTCShareRawDataHelper() {
        SdkConfUIBridge.getInstance().addListener(mSDKConfUIListener);
    }
    public int start(){
        int ret = startImpl(RTCConferenceEventUI.getInstance().getNativeHandle(),
                RTCConference.getInstance().isShareRawDataMemoryModeHeap() ? 1 : 0);
        if(ret == 0){
            isStart = true;
        }
        return ret;
    }

    public int subscribe(int type, int width, long height) {

        // Delivery starts lazily. A nonzero start code is returned as is and no subscription is
        // made, so the next subscribe tries start again.
        if (!isStart) {
            int startRet = start();
            if (startRet != 0) {
                ZMLog.i(TAG, "start:fail" + startRet);
                return startRet;
            }
        }

        int ret = subscribeImpl(type, width, height);

        ZMLog.i(TAG, "subscribe: userId=%d,ret=%d", type, ret);
        return ret;
    }

    public int unSubscribe(int type, long height) {
        // Native unsubscribe is called whether or not delivery was started.
        int ret = unSubscribeImpl(type, height);

        ZMLog.i(TAG, "subscribe: userId=%d,ret=%d", type, ret);
        return ret;
    }

    public int stop() {
        // isStart is cleared before stopImpl runs, so the next subscribe restarts delivery even if
        // the native stop fails.
        isStart = false;
        return stopImpl();
    }

    private native int startImpl(long nativeHandle, int memoryMode);
    private native int subscribeImpl(int magic, int width, long height);
    private native int unSubscribeImpl(int magic, long height);
    private native int stopImpl();

    private SdkConfUIBridge.ISDKConfUIListener mSDKConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int event, long data) {
            if(event == 1){
                // stop runs on event 1 even when delivery was never started.
                stop();
            }
            return true;
        }
    };
}

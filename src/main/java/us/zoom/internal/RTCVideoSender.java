/*
 * Passes video frames from an SDK caller to the raw-data helper under a native handle. It stops
 * passing them once the handle is cleared by release or by conference status event 1, and both of
 * these also unregister the listener.
 */
package us.zoom.internal;

import com.belrozo.videobox.confapp.ConfUI;

import java.nio.ByteBuffer;

import us.zoom.sdk.ZoomSDKVideoSender;

public class RTCVideoSender implements ZoomSDKVideoSender {
    /**
     * Both 0 and -1 mean no usable handle, and sendVideoFrame then drops the frame.
     */
    private long nativeHandle = -1;

    public RTCVideoSender(long nativeHandle) {
        this.nativeHandle = nativeHandle;
        ConfUI.getInstance().addListener(simpleConfUIListener);
    }

    public void release() {
        nativeHandle = 0;
        ConfUI.getInstance().removeListener(simpleConfUIListener);
    }

    @Override
    public void sendVideoFrame(ByteBuffer y, int w, int h, int stride, int fmt) {
        if (nativeHandle == 0 || nativeHandle == -1) {
            return;
        }
        RTCConference.getInstance().getVideoRawDataHelper().sendRawData(nativeHandle, y, w, h, stride, fmt);
    }

    ConfUI.SimpleConfUIListener simpleConfUIListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int ret, long reason) {
            if (1 == ret) {
                nativeHandle = 0;
                ConfUI.getInstance().removeListener(simpleConfUIListener);
            }
            return true;
        }
    };
}

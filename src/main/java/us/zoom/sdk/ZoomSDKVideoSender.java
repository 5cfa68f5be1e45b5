package us.zoom.sdk;

import java.nio.ByteBuffer;

/**
 * Sends the frames of a custom video source into the meeting.
 */
public interface ZoomSDKVideoSender {
    /**
     * @param y the I420 frame: the Y plane, then U and V
     */
    void sendVideoFrame(ByteBuffer y, int w, int h, int stride, int fmt);
}

/*
 * Carries the Y, U and V plane buffers and the frame size that the renderer's callbacks build. The
 * buffer references are stored as given, and no field changes after construction.
 */
package us.zoom.sdk;

import java.nio.ByteBuffer;

/**
 * One I420 frame of a subscribed user's video or share, valid during the callback.
 */
public class ZoomSDKVideoRawData {

    private final ByteBuffer y, u, v;
    private final int width, height;

    ZoomSDKVideoRawData(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        this.y = y;
        this.u = u;
        this.v = v;
        this.width = width;
        this.height = height;
    }

    public ByteBuffer getyBuffer() {
        return y;
    }

    public ByteBuffer getuBuffer() {
        return u;
    }

    public ByteBuffer getvBuffer() {
        return v;
    }

    public int getStreamWidth() {
        return width;
    }

    public int getStreamHeight() {
        return height;
    }
}

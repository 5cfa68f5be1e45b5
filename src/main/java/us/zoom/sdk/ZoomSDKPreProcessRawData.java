/*
 * Describes one camera frame as its caller builds it: which camera, format, size, frame length,
 * rotation, data type and the engine's buffer address. All fields are set only in the constructor,
 * and width is the one value read back.
 */
package us.zoom.sdk;

/**
 * A camera frame handed to a {@link ZoomSDKPreProcessor}; yuvPtr is the engine's frame buffer.
 */
public class ZoomSDKPreProcessRawData {
    private boolean isFrontCamera;
    private int format;
    private int width;
    private int height;
    private int frameLength;
    private int rotation;
    private int rawDataType;
    private long yuvPtr;

    public ZoomSDKPreProcessRawData(boolean isFrontCamera, int format, int width, int height, int frameLength,
                                    int rotation, int rawDataType, long yuvPtr) {
        this.isFrontCamera = isFrontCamera;
        this.format = format;
        this.width = width;
        this.height = height;
        this.frameLength = frameLength;
        this.rotation = rotation;
        this.rawDataType = rawDataType;
        this.yuvPtr = yuvPtr;
    }

    public int getWidth() {
        return width;
    }
}

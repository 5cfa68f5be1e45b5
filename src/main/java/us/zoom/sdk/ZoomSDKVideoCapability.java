package us.zoom.sdk;

/**
 * A video size and frame rate that a custom video source may send.
 */
public class ZoomSDKVideoCapability {
    public int width;
    public int height;
    public int frame;

    public ZoomSDKVideoCapability(int width, int height, int frame) {
        this.width = width;
        this.height = height;
        this.frame = frame;
    }
}

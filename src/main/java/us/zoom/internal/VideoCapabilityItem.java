/*
 * Mutable width, height and frame values, copied field by field into ZoomSDKVideoCapability.
 */
package us.zoom.internal;

public class VideoCapabilityItem {
    public int width;
    public int height;
    public int frame;

    public VideoCapabilityItem(int width, int height, int frame) {
        this.width = width;
        this.height = height;
        this.frame = frame;
    }
}

package us.zoom.sdk;

/**
 * Where a unit shows in a MobileRTCVideoView, in percent of the view's width and height (0 to 100).
 */
public class MobileRTCRenderInfo {

    public int xPercent, yPercent, widthPercent, heightPercent;

    public MobileRTCRenderInfo(int xPercent, int yPercent, int widthPercent, int heightPercent) {
        this.xPercent = xPercent;
        this.yPercent = yPercent;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
    }
}

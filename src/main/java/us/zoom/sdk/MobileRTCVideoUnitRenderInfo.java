package us.zoom.sdk;

/**
 * Where a video unit shows in a MobileRTCVideoView, in percent of the view's size.
 */
public class MobileRTCVideoUnitRenderInfo extends MobileRTCRenderInfo {

    public MobileRTCVideoUnitRenderInfo(int xPercent, int yPercent, int widthPercent, int heightPercent) {
        super(xPercent, yPercent, widthPercent, heightPercent);
    }
}

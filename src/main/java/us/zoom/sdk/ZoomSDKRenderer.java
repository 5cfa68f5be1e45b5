/*
 * Lets an app subscribe one renderer to a single user's raw video or share stream and receive its
 * frames. The constructor wraps the app's delegate in an engine-side delegate, whose receive
 * handle identifies this renderer to the conference's video or share helper. Frames of either kind
 * reach the app as ZoomSDKVideoRawData. rawDataType doubles as the subscribed flag: subscribe
 * needs it null, and unSubscribe needs it set.
 */
package us.zoom.sdk;

import java.nio.ByteBuffer;

import us.zoom.internal.ErrorCodeMapping;
import us.zoom.internal.RTCConference;
import us.zoom.internal.RTCVideoRawDataDelegate;

/**
 * The app's renderer of one user's raw video or share: frames and on/off changes reach its delegate.
 */
public class ZoomSDKRenderer implements IZoomSDKRenderer {

    private final RTCVideoRawDataDelegate rtcDelegate;
    /**
     * Read only by a video subscribe, so changing it while subscribed takes effect at the next
     * subscribe.
     */
    private ZoomSDKVideoResolution resolution = ZoomSDKVideoResolution.VideoResolution_360P;
    private ZoomSDKRawDataType rawDataType;
    private long userId;

    public ZoomSDKRenderer(final IZoomSDKVideoRawDataDelegate delegate) {
        rtcDelegate = new RTCVideoRawDataDelegate(new RTCVideoRawDataDelegate.SimpleRTCVideoRawDataListener() {
            @Override
            public void onVideoRawDataReceived(ByteBuffer y, ByteBuffer u, ByteBuffer v, boolean isLandscape, int height,
                                               int width, int length, long handle) {
                // The engine passes height before width, and the frame constructor takes width
                // first, so they are matched by name here; isLandscape, length and handle are
                // dropped.
                delegate.onVideoRawDataFrame(new ZoomSDKVideoRawData(y, u, v, width, height));
            }

            @Override
            public void onShareRawDataReceived(ByteBuffer y, ByteBuffer u, ByteBuffer v, boolean isLandscape, int height,
                                               int width, int length, long handle) {
                delegate.onVideoRawDataFrame(new ZoomSDKVideoRawData(y, u, v, width, height));
            }

            @Override
            public void onSubscribedVideoUserDataOn() {
                delegate.onUserRawDataStatusChanged(IZoomSDKVideoRawDataDelegate.UserRawDataStatus.RawData_On);
            }

            @Override
            public void onSubscribedVideoUserDataOff() {
                delegate.onUserRawDataStatusChanged(IZoomSDKVideoRawDataDelegate.UserRawDataStatus.RawData_Off);
            }

            @Override
            public void onSubscribedShareUserDataOn() {
                // Share on/off is routed through the video handlers, so the delegate gets the same
                // On/Off status and cannot tell which stream changed.
                onSubscribedVideoUserDataOn();
            }

            @Override
            public void onSubscribedShareUserDataOff() {
                onSubscribedVideoUserDataOff();
            }
        });
    }

    @Override
    public void setRawDataResolution(ZoomSDKVideoResolution resolution) {
        this.resolution = resolution;
    }

    @Override
    public MobileRTCRawDataError subscribe(long userid, ZoomSDKRawDataType type) {
        if (rawDataType != null) {
            return MobileRTCRawDataError.MobileRTCRawData_WrongUsage;
        }
        // Video passes the resolution's ordinal (the default VideoResolution_360P gives 2), while
        // share always passes 0; the user id is narrowed to int for both.
        int ret = type == ZoomSDKRawDataType.RAW_DATA_TYPE_VIDEO
                ? RTCConference.getInstance().getVideoRawDataHelper().subscribe((int) userid, resolution.ordinal(), rtcDelegate.getRecevHandle())
                : RTCConference.getInstance().getShareRawDataHelper().subscribe((int) userid, 0, rtcDelegate.getRecevHandle());
        // The user and type are recorded only when the engine returns 0, so a failed subscribe
        // leaves the renderer free to try again.
        if (ret == 0) {
            rawDataType = type;
            userId = userid;
        }
        return ErrorCodeMapping.mapping(ret);
    }

    @Override
    public MobileRTCRawDataError unSubscribe() {
        if (rawDataType == null) {
            return MobileRTCRawDataError.MobileRTCRawData_WrongUsage;
        }
        int ret = rawDataType == ZoomSDKRawDataType.RAW_DATA_TYPE_VIDEO
                ? RTCConference.getInstance().getVideoRawDataHelper().unSubscribe((int) userId, rtcDelegate.getRecevHandle())
                : RTCConference.getInstance().getShareRawDataHelper().unSubscribe((int) userId, rtcDelegate.getRecevHandle());
        // Cleared whatever the engine returned, so the renderer can subscribe again even after a
        // failed unsubscribe; userId keeps its last value.
        rawDataType = null;
        return ErrorCodeMapping.mapping(ret);
    }

    @Override
    public ZoomSDKVideoResolution getResolution() {
        return resolution;
    }

    @Override
    public ZoomSDKRawDataType getRawDataType() {
        return rawDataType;
    }

    @Override
    public long getUserId() {
        return userId;
    }
}

package us.zoom.sdk;

/**
 * The resolution at which a renderer asks for a user's raw video.
 */
public enum ZoomSDKVideoResolution {
    VideoResolution_90P,
    VideoResolution_180P,
    VideoResolution_360P,
    VideoResolution_720P
}

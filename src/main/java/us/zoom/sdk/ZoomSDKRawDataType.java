package us.zoom.sdk;

/**
 * What a renderer subscribes to of a user: the camera's video or the shared screen.
 */
public enum ZoomSDKRawDataType {
    RAW_DATA_TYPE_VIDEO,
    RAW_DATA_TYPE_SHARE
}

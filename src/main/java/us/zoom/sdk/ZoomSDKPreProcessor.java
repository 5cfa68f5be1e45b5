package us.zoom.sdk;

/**
 * Sees each camera frame before it is sent.
 */
public interface ZoomSDKPreProcessor {
    void onPreProcessRawData(ZoomSDKPreProcessRawData rawData);
}

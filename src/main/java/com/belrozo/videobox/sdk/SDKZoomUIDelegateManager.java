package com.belrozo.videobox.sdk;

import us.zoom.sdk.ZoomUIDelegate;

/**
 * The app's delegate for the meeting's screens, if it shows them itself.
 */
public class SDKZoomUIDelegateManager {

    private static SDKZoomUIDelegateManager instance;
    private ZoomUIDelegate delegate;

    public static synchronized SDKZoomUIDelegateManager getInstance() {
        if (instance == null) {
            instance = new SDKZoomUIDelegateManager();
        }
        return instance;
    }

    public void setZoomUIDelegate(ZoomUIDelegate zoomUIDelegate) {
        delegate = zoomUIDelegate;
    }
}

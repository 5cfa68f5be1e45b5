package us.zoom.sdk;

import java.util.List;

/**
 * A custom video source: the app's frames are sent in place of the camera's.
 */
public interface ZoomSDKVideoSource {
    void onInitialize(ZoomSDKVideoSender sender, List<ZoomSDKVideoCapability> supportCapabilityList, ZoomSDKVideoCapability suggestCapability);

    void onPropertyChange(List<ZoomSDKVideoCapability> supportCapabilityList, ZoomSDKVideoCapability suggestCapability);

    void onStartSend();

    void onStopSend();

    void onUninitialized();
}

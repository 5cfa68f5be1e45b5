package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

/**
 * Hears a MobileRTCVideoView in the app's own meeting UI: whether it shows, and the user's gestures on it.
 */
public interface ICustomizedVideoSink extends IListener {

    void onVisibleStateChanged(boolean visible);

    void onScroll(float distanceX, float distanceY);

    void onFling(float velocityX, float velocityY);

    void onDoubleTap(float x, float y);
}

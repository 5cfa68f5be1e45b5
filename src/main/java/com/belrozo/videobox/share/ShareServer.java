package com.belrozo.videobox.share;

/**
 * Sends this user's share to the meeting: frames from its unit listener, when that is a {@link ShareCacheProvider}.
 */
public interface ShareServer {

    void setShareUnitListener(ShareUnitListener listener);

    /** Starts this user's share; autoCapture sends frames all the time, for content that changes by itself. */
    void start(boolean autoCapture) throws ShareException;

    void stop();

    /** Sends a new frame. */
    void refresh();
}

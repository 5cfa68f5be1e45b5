package com.belrozo.videobox.share;

import android.graphics.Bitmap;

/**
 * Gives the share server the frame to send: the shared content with its annotations.
 */
public interface ShareCacheProvider {

    /** The frame; null when there is none to send. */
    Bitmap getCacheDrawingView();
}

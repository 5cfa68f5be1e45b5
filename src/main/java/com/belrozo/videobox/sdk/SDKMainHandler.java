/*
 * Hands every caller one shared main-looper Handler, created on first use; synchronization keeps
 * concurrent first calls from making two.
 */
package com.belrozo.videobox.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's handler of the main thread.
 */
public class SDKMainHandler {

    private static Handler sHandler;

    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }
}

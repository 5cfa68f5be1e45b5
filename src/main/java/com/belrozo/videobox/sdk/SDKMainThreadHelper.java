package com.belrozo.videobox.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler, on which the SDK calls the app's listeners.
 */
public class SDKMainThreadHelper {

    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}

package com.selnotro.atwork.infrastructure.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts services on every API level.
 */
public class ServiceCompat {

    private static final String TAG = "ServiceCompat";

    /**
     * From API 26 a background app may not start a service; it is then started as a foreground service.
     */
    public static void startServiceCompat(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtil.w(TAG, "background start refused, starting as foreground service");
                context.startForegroundService(intent);
            } else {
                throw e;
            }
        }
    }
}

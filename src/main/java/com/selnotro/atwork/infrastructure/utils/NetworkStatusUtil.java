/*
 * Tells whether the device's active network is Wi-Fi that is connected or connecting.
 */
package com.selnotro.atwork.infrastructure.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetworkStatusUtil {

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnectedOrConnecting(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network yields a null info and so false; any other network type is false even
        // when connected.
        return null != info && ConnectivityManager.TYPE_WIFI == info.getType() && info.isConnectedOrConnecting();
    }
}

/*
 * Answers the getWifiInfo action from JavaScript with the BSSID and SSID of the current Wi-Fi
 * connection. It first checks through NetworkStatusUtil that Wi-Fi is connected or connecting. It
 * then reads the connection info from the system WifiManager on the application context and trims
 * quotes from the SSID. CordovaHelper.doSuccess receives a GetWifiInfoResponse with mKeyId set to
 * the BSSID and mName set to the SSID. Any other action returns false, so Cordova treats it as
 * unhandled.
 */
package com.selnotro.atwork.cordova.plugin;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.selnotro.atwork.cordova.plugin.model.GetWifiInfoResponse;
import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.infrastructure.utils.NetworkStatusUtil;
import com.selnotro.atwork.utils.CordovaHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class NetInfoPlugin extends CordovaPlugin {

    public static final String GET_WIFI_INFO = "getWifiInfo";

    @Override
    public boolean execute(String name, String args, final CallbackContext callbackContext) throws JSONException {

        if (GET_WIFI_INFO.equals(name)) { //如果是getWifiInfo

            // With no Wi-Fi there is no connection to describe, so the call fails early with an
            // empty message. It still returns true, because the action itself was recognised.
            if (!NetworkStatusUtil.isWifiConnectedOrConnecting(BaseApplicationLike.baseContext)) {
                callbackContext.error("");
                return true;
            }

            final WifiManager wifi = (WifiManager) BaseApplicationLike.baseContext.getSystemService(Context.WIFI_SERVICE);
            if (null != wifi) {
                WifiInfo info = wifi.getConnectionInfo();
                String bssid = info.getBSSID();
                String ssid = info.getSSID();
                // Android reports a UTF-8 SSID wrapped in double quotes; stripping the surrounding pair
                // gives the bare name, e.g. "office" becomes office.
                if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1); // 去掉ssid两边的引号
                }
                GetWifiInfoResponse getWifiInfoResponse = new GetWifiInfoResponse();
                getWifiInfoResponse.mKeyId = bssid;
                getWifiInfoResponse.mName = ssid;
                CordovaHelper.doSuccess(getWifiInfoResponse, callbackContext);
            } else {
                callbackContext.error("");
            }
            return true;
        }

        return false;
    }
}

/*
 * Calls the NetInfo plugin's getWifiInfo from a web page screen, with the connectivity and Wi-Fi
 * state set through Robolectric shadows. On Wi-Fi the page gets a JSON object with the BSSID and
 * the network name; on any other connection it gets one ERROR result.
 */
package com.selnotro.atwork.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.selnotro.atwork.modules.app.WebAppScreen;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetInfoPluginTest {

    /**
     * Each call opens a new web screen, runs the call through its plugin manager and returns the
     * results that call produced.
     */
    private static List<PluginResult> getWifiInfo() {
        return WebAppScreen.exec(WebAppScreen.open().getPluginManager(), "NetInfo", "getWifiInfo", "[]");
    }

    @Test
    public void pageGetsTheBssidAndTheUnquotedNameOfTheWifi() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The active network has to be a connected network of type WIFI; the second test sets
        // TYPE_MOBILE instead.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setBSSID("02:1a:11:f0:5c:01");
        // The SSID is set here without quotes, and the name expected below is the same plain
        // string.
        shadowOf(wifiInfo).setSSID("office-5g");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        List<PluginResult> results = getWifiInfo();

        assertEquals(1, results.size());
        JSONObject wifi = new JSONObject(results.get(0).getMessage());
        // The BSSID comes back under the key key_id, and the SSID comes back under name.
        assertEquals("02:1a:11:f0:5c:01", wifi.getString("key_id"));
        assertEquals("office-5g", wifi.getString("name"));
    }

    @Test
    public void notOnWifiGivesAnEmptyError() {
        Context context = RuntimeEnvironment.getApplication();
        // A mobile connection, with no Wi-Fi info set at all.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        List<PluginResult> results = getWifiInfo();

        assertEquals(1, results.size());
        assertEquals(PluginResult.Status.ERROR, results.get(0).getStatus());
        // The error carries an empty message.
        assertEquals("", results.get(0).getMessage());
    }
}

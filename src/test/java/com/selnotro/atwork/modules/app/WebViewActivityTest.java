/*
 * Checks the web screen opened from the main screen's "Web app" entry. The first test shows that
 * it loads the bundled asset page, registers every plugin of its config, and answers an unknown
 * service with a class-not-found result. The second test goes through the JavaScript bridge the
 * page itself uses. Results are queued per callback id, and taking them as a JSON array empties
 * that queue, so each result reaches the page only once.
 */
package com.selnotro.atwork.modules.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.selnotro.atwork.modules.app.activity.WebViewActivity;
import com.velbevan.webview.x5.tbs.CordovaFragment;

import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void webAppEntryShowsTheAssetPageWithEveryPluginOfConfigXml() {
        CordovaFragment fragment = WebAppScreen.open();

        // The web view's last loaded URL must be the bundled asset page.
        assertEquals(WebViewActivity.ASSET_PAGE, shadowOf((WebView) fragment.getWebView()).getLastLoadedUrl());
        PluginManager host = fragment.getPluginManager();
        for (String service : new String[]{"NetInfo", "Org", "Pay", "Theme", "UserAuth", "Voice", "Zebra"}) {
            assertNotNull(service, host.getPlugin(service));
        }
        // "Camera" is not among the registered plugins, so the call fails as class not found.
        assertEquals(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION,
                WebAppScreen.exec(host, "Camera", "take", "[]").get(0).getStatus());
    }

    @Test
    public void pageTakesEachResultOfItsCallbacksOnceThroughTheBridge() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A connected mobile network with no Wi-Fi, so the Wi-Fi query has nothing to report.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The plugin host is also the object registered under "_cordovaNative", the bridge the
        // page calls.
        PluginManager bridge = (PluginManager) shadowOf((WebView) WebAppScreen.open().getWebView())
                .getJavascriptInterface("_cordovaNative");

        bridge.exec("NetInfo", "getWifiInfo", "wifi1", "[]");
        bridge.exec("Theme", "getTheme", "theme1", "[]");
        // Both calls answer once the main looper is idle.
        ShadowLooper.idleMainLooper();

        JSONArray wifi = new JSONArray(bridge.takeResults("wifi1"));
        assertEquals(1, wifi.length());
        // On a mobile network the Wi-Fi query ends in an error.
        assertEquals("ERROR", wifi.getJSONObject(0).getString("status"));
        JSONObject theme = new JSONArray(bridge.takeResults("theme1")).getJSONObject(0);
        assertEquals("OK", theme.getString("status"));
        assertNotNull(new JSONObject(theme.getString("message")).getString("theme"));
        // Taking results empties the queue, so a second take for wifi1 is an empty array.
        assertEquals(0, new JSONArray(bridge.takeResults("wifi1")).length());
        // Results already taken for theme1 are gone from the host too.
        assertTrue(bridge.getResults("theme1").isEmpty());
    }
}

package com.selnotro.atwork.modules.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.selnotro.atwork.modules.app.activity.WebViewActivity;
import com.velbevan.webview.x5.tbs.CordovaFragment;

import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void webAppEntryShowsTheAssetPageWithEveryPluginOfConfigXml() {
        CordovaFragment fragment = WebAppScreen.open();

        assertEquals(WebViewActivity.ASSET_PAGE, shadowOf((WebView) fragment.getWebView()).getLastLoadedUrl());
        PluginManager host = fragment.getPluginManager();
        for (String service : new String[]{"NetInfo", "Org", "Pay", "Theme", "UserAuth", "Voice", "Zebra"}) {
            assertNotNull(service, host.getPlugin(service));
        }
        assertEquals(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION,
                WebAppScreen.exec(host, "Camera", "take", "[]").get(0).getStatus());
    }
}

package com.velbevan.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import java.net.ServerSocket;

import com.selnotro.atwork.infrastructure.shared.CommonShareInfo;
import com.selnotro.atwork.infrastructure.utils.PreferencesUtils;
import com.selnotro.atwork.modules.app.WebAppScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebEngineTest {

    @Test
    public void cookiesAndCacheOfTheWebScreen() {
        View webView = WebAppScreen.open().getWebView();
        String url = "https://app.example/page";

        WebkitSdkUtil.setCookies(webView, url, "sid=42");
        assertEquals("sid=42", WebkitSdkUtil.getCookies(webView, url));
        WebkitSdkUtil.clearCookies();
        assertNull(WebkitSdkUtil.getCookies(webView, url));

        WebkitSdkUtil.clearResourceCache(webView);
        assertTrue(shadowOf((WebView) webView).wasClearCacheCalled());
    }

    /**
     * Without a loadable X5 core (none under Robolectric) the start never succeeds: reset, throttled re-download.
     * Its own sandbox (by its config): the X5 core's init state is process-wide.
     */
    @Test
    @Config(instrumentedPackages = "com.tencent.smtt")
    public void x5CoreInitAndReset() throws Exception {
        // The X5 library's own requests go to a closed port of this machine, never out.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "localhost");
            System.setProperty(scheme + ".proxyPort", String.valueOf(closedPort));
        }
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0, loadX5Status(app)); // the start lacked the storage permission

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebkitSdkUtil.init(app);
        assertEquals(1, loadX5Status(app));
        assertTrue(X5EngineUtil.needResetX5Init(app));
        X5EngineUtil.setLoadX5Successfully(app, 2);
        assertFalse(X5EngineUtil.needResetX5Init(app));
        X5EngineUtil.setLoadX5Successfully(app, 1);

        for (int i = 0; i < 80 && 0 == count("onViewInitFinished"); i++) {
            Thread.sleep(250);
            ShadowLooper.idleMainLooper();
        }
        X5EngineUtil.setModeCheckAndForcedToReset(true);
        assertFalse(X5EngineUtil.needResetX5Init(app));
        X5EngineUtil.checkInit(app);
        X5EngineUtil.checkInit(app);
        assertEquals(1, count("trigger reset"));
        assertEquals(1, count("控制频率"));
    }

    @After
    public void tearDown() {
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    private static int loadX5Status(Application app) {
        return PreferencesUtils.getInt(app, CommonShareInfo.SP_COMMON, "loadX5Status", 0);
    }

    private static long count(String text) {
        return ShadowLog.getLogsForTag("x5").stream().filter(item -> item.msg.contains(text)).count();
    }
}

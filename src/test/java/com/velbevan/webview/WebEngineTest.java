package com.velbevan.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import com.selnotro.atwork.infrastructure.shared.CommonShareInfo;
import com.selnotro.atwork.infrastructure.utils.PreferencesUtils;
import com.selnotro.atwork.modules.app.WebAppScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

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
     * The start lacks the storage permission, so the X5 core is neither started nor fetched; whether a start resets
     * it first goes by the mode and the load status kept, and no reset is forced before a start has finished.
     */
    @Test
    public void x5CoreIsNotStartedWithoutStorageAndIsResetAfterAStartThatNeverLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0, loadX5Status(app)); // the start lacked the storage permission
        assertFalse(X5EngineUtil.needResetX5Init(app)); // never in the forced-reset mode

        X5EngineUtil.refreshModeX5CoreCheck();
        try {
            assertFalse(X5EngineUtil.needResetX5Init(app)); // never started
            X5EngineUtil.setLoadX5Successfully(app, 1);
            assertTrue(X5EngineUtil.needResetX5Init(app)); // started, never loaded
            X5EngineUtil.setLoadX5Successfully(app, 2);
            assertFalse(X5EngineUtil.needResetX5Init(app));

            X5EngineUtil.setModeCheckAndForcedToReset(true);
            assertFalse(X5EngineUtil.needResetX5Init(app));
            X5EngineUtil.checkInit(app);
            assertEquals(0, count("trigger reset"));
        } finally {
            X5EngineUtil.setModeCheckAndForcedToReset(true);
        }
    }

    private static int loadX5Status(Application app) {
        return PreferencesUtils.getInt(app, CommonShareInfo.SP_COMMON, "loadX5Status", 0);
    }

    private static long count(String text) {
        return ShadowLog.getLogsForTag("x5").stream().filter(item -> item.msg.contains(text)).count();
    }
}

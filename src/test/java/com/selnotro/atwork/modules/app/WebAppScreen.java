package com.selnotro.atwork.modules.app;

import static org.robolectric.Shadows.shadowOf;

import com.selnotro.atwork.modules.app.activity.WebViewActivity;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.velbevan.webview.x5.tbs.CordovaFragment;

import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Opens the web screen from the main screen's "Web app" entry and calls its plugins as the page would.
 */
public final class WebAppScreen {

    private static int sCalls;

    private WebAppScreen() {
    }

    public static CordovaFragment open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.open("Web app");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        return (CordovaFragment) web.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Calls the plugin's action and returns the results its callback got, once the main looper is idle. */
    public static List<PluginResult> exec(PluginManager host, String service, String action, String rawArgs) {
        String callbackId = service + (++sCalls);
        host.exec(service, action, callbackId, rawArgs);
        ShadowLooper.idleMainLooper();
        return host.getResults(callbackId);
    }
}

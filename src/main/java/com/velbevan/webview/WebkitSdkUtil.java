/*
 * Thin static facade that forwards each cookie, cache and X5 startup call unchanged to SdkEngine,
 * so callers need not name the engine class.
 */
package com.velbevan.webview;

import android.content.Context;
import android.view.View;

public class WebkitSdkUtil {

    public static void clearCookies() {
        SdkEngine.clearCookies();
    };

    public static void clearResourceCache(View view) {
        SdkEngine.clearResourceCache(view);
    }

    public static void setCookies(View view, String url, String cookies) {
        SdkEngine.setCookies(view, url, cookies);
    }

    public static String getCookies(View view, String url) {
        return SdkEngine.getCookies(view, url);
    }

    public static void init(Context context) {
        SdkEngine.init(context);
    }

    public static boolean isX5Init() {
        return SdkEngine.isX5Init();
    }
}

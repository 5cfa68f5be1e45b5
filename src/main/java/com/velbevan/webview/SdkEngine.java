/*
 * Hides whether a view is the X5 web view or the system one. It sends cookie and cache calls to
 * whichever engine matches, and passes X5 startup to X5EngineUtil. Clearing cookies always runs on
 * both engines because it takes no view.
 */
package com.velbevan.webview;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.CookieSyncManager;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.QbSdk;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.x5engine.X5CookieManager;
import org.apache.cordova.x5engine.X5WebView;

/**
 * 区分 系统webkit 和 x5 webKit
 *
 */
public class SdkEngine {

    /**
     * 清理 cookies
     */
    public static void clearCookies() {
        //兼容X5 webview
        CookieManager.getInstance().removeAllCookie();

        //兼容系统Webview
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        // removeAllCookies with a null callback exists only from Lollipop; older levels use the
        // synchronous removeAllCookie.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }

    }

    /**
     * 清理缓存
     */
    public static void clearResourceCache(View view) {
        // A view of any other type is silently left alone.
        if(view instanceof X5WebView) {
            ((X5WebView)view).clearCache(true);
        } else if(view instanceof SystemWebView) {
            ((SystemWebView)view).clearCache(true);
        }
    }

    public static void setCookies(View view, String url, String cookies) {
        if(view instanceof X5WebView) {
            X5CookieManager cookieManager = new X5CookieManager((X5WebView)view);
            cookieManager.setCookiesEnabled(true);
            cookieManager.setCookie(url, cookies);
        } else if(view instanceof SystemWebView) {
            SystemWebView systemWebView = (SystemWebView)view;

            // Before Lollipop the system cookie store needs a CookieSyncManager instance before it
            // can be written.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(systemWebView.getContext());
            }

            android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.setCookie(url, cookies);
        }
    }

    /**
     * A view that is neither engine's web view yields an empty string, not null.
     */
    public static String getCookies(View view, String url) {
        if(view instanceof X5WebView) {
            X5CookieManager cookieManager = new X5CookieManager((X5WebView)view);
            return cookieManager.getCookie(url);
        } else if(view instanceof SystemWebView) {
            android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            return cookieManager.getCookie(url);
        }

        return "";
    }

    public static void init(Context context) {
        X5EngineUtil.init(context, true);
    }

    /**
     * True only once the X5 core itself has finished initializing, whatever init returned.
     */
    public static boolean isX5Init() {
        return QbSdk.isTbsCoreInited();
    }
}

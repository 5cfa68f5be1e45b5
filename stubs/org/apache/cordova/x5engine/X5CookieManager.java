/*
 * Stand-in for the web module's Cordova fork (not served): the X5 engine's cookie manager; see the class comment.
 */
package org.apache.cordova.x5engine;

import com.tencent.smtt.sdk.CookieManager;

/**
 * Stand-in of the Cordova X5 engine plugin's cookie manager of a web view, on the X5 web core's cookie store.
 */
public class X5CookieManager {

    private final CookieManager cookieManager = CookieManager.getInstance();

    public X5CookieManager(X5WebView webView) {
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    public void setCookiesEnabled(boolean accept) {
        cookieManager.setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        cookieManager.setCookie(url, value);
    }

    public String getCookie(String url) {
        return cookieManager.getCookie(url);
    }
}

/*
 * Stand-in for the web module's Cordova fork (not served): the web view on the system's WebView; see the class comment.
 */
package org.apache.cordova.engine;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in of the Cordova fork's web view on the system's WebView engine.
 */
public class SystemWebView extends WebView {

    public SystemWebView(Context context) {
        super(context);
    }
}

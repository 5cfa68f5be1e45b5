/*
 * Stand-in for the web module's Cordova fork (not served): the X5 engine's web view; see the class comment.
 */
package org.apache.cordova.x5engine;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * Stand-in of the Cordova X5 engine plugin's web view, on the X5 web core's WebView.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }
}

/*
 * Stand-in for the web module's Cordova fragment (not served): the page's web view and its plugin host; see the
 * class comment.
 */
package com.velbevan.webview.x5.tbs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.QbSdk;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.x5engine.X5WebView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in of the web module's Cordova fragment: a web view on the X5 core when it is loaded, else on the system's
 * WebView, with the Cordova host ({@link PluginManager}) of the app's config.xml bridged to the page as
 * "_cordovaNative". It loads the page of its "url" argument.
 */
public class CordovaFragment extends Fragment implements CordovaInterface {

    public static final String ARG_URL = "url";

    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private PluginManager pluginManager;
    private View webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pluginManager = new PluginManager(this, requireContext());
        String url = null == getArguments() ? null : getArguments().getString(ARG_URL);
        if (QbSdk.isTbsCoreInited()) {
            X5WebView x5WebView = new X5WebView(requireContext());
            x5WebView.getSettings().setJavaScriptEnabled(true);
            x5WebView.addJavascriptInterface(pluginManager, "_cordovaNative");
            x5WebView.loadUrl(url);
            webView = x5WebView;
        } else {
            SystemWebView systemWebView = new SystemWebView(requireContext());
            systemWebView.getSettings().setJavaScriptEnabled(true);
            systemWebView.addJavascriptInterface(pluginManager, "_cordovaNative");
            systemWebView.loadUrl(url);
            webView = systemWebView;
        }
        return webView;
    }

    @Override
    public void onDestroy() {
        threadPool.shutdown();
        super.onDestroy();
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public View getWebView() {
        return webView;
    }
}

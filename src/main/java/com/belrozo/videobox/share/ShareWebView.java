package com.belrozo.videobox.share;

import android.content.Context;
import android.view.Gravity;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * A shared web page, with a progress circle while it loads.
 */
public class ShareWebView extends ShareBaseView {

    private final WebView mWebView;
    private final ProgressBar mProgress;

    public ShareWebView(Context context) {
        super(context);
        mWebView = new WebView(context);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mProgress.setVisibility(GONE);
            }
        });
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The SDK's web share has no bookmark star; the app's own share screen has. */
    public void setBookmarkBtnVisibility(boolean visible) {
    }

    /** False for an address that is not http or https. */
    public boolean load(String url, boolean showCircleProgress) {
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        mProgress.setVisibility(showCircleProgress ? VISIBLE : GONE);
        mWebView.loadUrl(url);
        return true;
    }

    @Override
    public int getShareContentWidth() {
        return getWidth();
    }

    @Override
    public int getShareContentHeight() {
        return getHeight();
    }

    @Override
    public void stop() {
        mWebView.stopLoading();
    }
}

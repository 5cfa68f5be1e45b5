package com.selnotro.atwork.modules.app.model;

import java.io.Serializable;

/**
 * What the web screen shows: the page, its title, and whether the title bar and the share action show.
 */
public class WebViewControlAction implements Serializable {

    public String mUrl;

    public String mTitle;

    public boolean mNeedShare;

    public boolean mHideTitle;

    public static WebViewControlAction newAction() {
        return new WebViewControlAction();
    }

    public WebViewControlAction setUrl(String url) {
        mUrl = url;
        return this;
    }

    public WebViewControlAction setTitle(String title) {
        mTitle = title;
        return this;
    }

    public WebViewControlAction setNeedShare(boolean needShare) {
        mNeedShare = needShare;
        return this;
    }

    public WebViewControlAction setHideTitle(boolean hideTitle) {
        mHideTitle = hideTitle;
        return this;
    }
}

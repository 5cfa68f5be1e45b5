package com.selnotro.atwork.modules.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selnotro.atwork.modules.app.model.WebViewControlAction;
import com.selnotro.atwork.support.SingleFragmentActivity;
import com.velbevan.webview.CordovaEngineFragment;
import com.velbevan.webview.x5.tbs.CordovaFragment;

/**
 * The web screen: the page of its {@link WebViewControlAction}, or the app's own web app from its assets, in the
 * Cordova fragment with the plugins of config.xml.
 */
public class WebViewActivity extends SingleFragmentActivity {

    public static final String DATA_WEB_VIEW_CONTROL_ACTION = "DATA_WEB_VIEW_CONTROL_ACTION";

    /** The app's own web app, shown when the action gives no page. */
    public static final String ASSET_PAGE = "file:///android_asset/www/index.html";

    public static Intent getIntent(Context context, WebViewControlAction webViewControlAction) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(DATA_WEB_VIEW_CONTROL_ACTION, webViewControlAction);
        return intent;
    }

    private WebViewControlAction mWebViewControlAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mWebViewControlAction = (WebViewControlAction) getIntent().getSerializableExtra(DATA_WEB_VIEW_CONTROL_ACTION);
        if (null == mWebViewControlAction) {
            mWebViewControlAction = WebViewControlAction.newAction().setUrl(ASSET_PAGE);
        }
        super.onCreate(savedInstanceState);
        if (mWebViewControlAction.mHideTitle && null != getSupportActionBar()) {
            getSupportActionBar().hide();
        } else if (null != mWebViewControlAction.mTitle) {
            setTitle(mWebViewControlAction.mTitle);
        }
    }

    @Override
    protected Fragment createFragment() {
        Bundle arguments = new Bundle();
        arguments.putString(CordovaFragment.ARG_URL,
                null != mWebViewControlAction.mUrl ? mWebViewControlAction.mUrl : ASSET_PAGE);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The web screen's Cordova fragment. */
    public static class WebFragment extends CordovaEngineFragment {
    }
}

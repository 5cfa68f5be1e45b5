package com.selnotro.atwork.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.selnotro.atwork.cordova.plugin.WxPlugin;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Opened by WeChat with the answer to a payment; hands it to the page's waiting pay call.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WxPlugin.Companion.getAppId()).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WxPlugin.Companion.onResp(resp);
    }
}

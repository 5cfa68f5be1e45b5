/*
 * Registers the app with the WeChat SDK, using the app ID from AtworkConfig, whenever any
 * broadcast reaches this receiver.
 */
package com.selnotro.atwork.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnotro.atwork.infrastructure.support.AtworkConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信注册广播
 */
public class WXRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // No app ID is given here. The registerApp call on the next line supplies it. The intent's
        // action is never checked.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(AtworkConfig.WX_APP_ID);
    }
}

/*
 * Exercises the Pay plugin's wxPay call against the WXAPIFactory stub. It checks which WeChat app
 * id a pay request is sent and registered under, how the answer reaches the page through the pay
 * entry screen, and the error given when a call carries no request. Before each test a BeeWorks
 * config naming wx-share-app is stored and loaded, and a new web screen is opened whose plugin
 * manager runs the calls.
 */
package com.selnotro.atwork.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.selnotro.atwork.infrastructure.beeworks.BeeWorks;
import com.selnotro.atwork.infrastructure.shared.BeeWorksTestApiData;
import com.selnotro.atwork.modules.app.WebAppScreen;
import com.selnotro.atwork.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velbevan.webview.x5.tbs.CordovaFragment;

import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayPluginTest {

    /**
     * This is the web screen whose activity starts the pay entry intent.
     */
    private CordovaFragment mScreen;
    /**
     * The screen's plugin manager runs each call and keeps its results under the call's callback
     * id.
     */
    private PluginManager mHost;

    /** The app's BeeWorks config shares through the WeChat app wx-share-app. */
    @Before
    public void openWithSharedWechatApp() {
        Context context = RuntimeEnvironment.getApplication();
        BeeWorksTestApiData.getInstance().setBeeWorksTestApiData(context, "wx", "{\"config\":{\"share\":{\"wx\":{\"appId\":\"wx-share-app\"}}}}");
        BeeWorksTestApiData.getInstance().setCurrentTestApiDataKey(context, "wx");
        // BeeWorks.init loads the config that was just stored, so the plugin sees wx-share-app.
        BeeWorks.init(context);
        mScreen = WebAppScreen.open();
        mHost = mScreen.getPluginManager();
    }

    /**
     * The stub's lists grow with every call, and the newest entry is the one the current test
     * produced.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void wechatPayIsSentUnderTheSharedAppAndAnsweredCancelledThroughThePayEntryScreen() throws Exception {
        // Results are collected under the callback id pay1. The arguments carry no app_id, so the
        // app id from the config is expected.
        mHost.exec("Pay", "wxPay", "pay1", "[{\"data\":{\"partnerId\":\"1900000109\",\"prepayId\":\"wx-prepay-1\",\"packageValue\":\"Sign=WXPay\"}}]");
        ShadowLooper.idleMainLooper();

        WXAPIFactory.SentReq sent = last(WXAPIFactory.getSentReqs());
        assertEquals("wx-share-app", sent.appId);
        assertEquals("wx-prepay-1", ((PayReq) sent.req).prepayId);
        assertEquals("wx-share-app", last(WXAPIFactory.getRegisteredAppIds()));
        // No result has arrived yet at this point; the answer comes only through the pay entry
        // screen.
        assertTrue(mHost.getResults("pay1").isEmpty());

        // Building WXPayEntryActivity from the intent the screen's activity started delivers
        // WeChat's reply to the page, and the test expects err_code -2, the cancel named in the
        // test.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(mScreen.requireActivity()).getNextStartedActivity()).setup();

        List<PluginResult> results = mHost.getResults("pay1");
        assertEquals(1, results.size());
        assertEquals(-2, new JSONObject(results.get(0).getMessage()).getInt("err_code"));
    }

    @Test
    public void payRequestWithItsOwnAppIdIsSentUnderIt() {
        // An app_id given in the arguments is used instead of the one from the config, both for
        // sending and for registration.
        WebAppScreen.exec(mHost, "Pay", "wxPay", "[{\"app_id\":\"wx-merchant\",\"data\":{\"prepayId\":\"wx-prepay-2\"}}]");

        assertEquals("wx-merchant", last(WXAPIFactory.getSentReqs()).appId);
        assertEquals("wx-merchant", last(WXAPIFactory.getRegisteredAppIds()));
    }

    @Test
    public void payCallWithoutARequestIsAnsweredWithAnError() {
        // The argument array is empty, so the call carries no pay request.
        mHost.exec("Pay", "wxPay", "pay3", "[]");
        ShadowLooper.idleMainLooper();

        List<PluginResult> results = mHost.getResults("pay3");
        assertEquals(1, results.size());
        assertEquals(PluginResult.Status.ERROR, results.get(0).getStatus());
    }
}

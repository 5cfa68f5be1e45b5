/*
 * Sends WeChat's refresh broadcast to the app and checks that the app registers the WeChat app id
 * from the active BeeWorks config with the stubbed WXAPIFactory.
 */
package com.selnotro.atwork.broadcast;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.selnotro.atwork.infrastructure.shared.BeeWorksTestApiData;
import com.selnotro.atwork.infrastructure.support.AtworkConfig;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXRegisterTest {

    @Test
    public void wechatRefreshBroadcastRegistersTheAppsWechatId() {
        Context context = RuntimeEnvironment.getApplication();
        BeeWorksTestApiData.getInstance().setBeeWorksTestApiData(context, "wx", "{\"config\":{\"share\":{\"wx\":{\"appId\":\"wx-atwork\"}}}}");
        BeeWorksTestApiData.getInstance().setCurrentTestApiDataKey(context, "wx");
        // AtworkConfig.init reads the config that was just stored, so the receiver works from
        // wx-atwork.
        AtworkConfig.init(context);

        context.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // The broadcast is delivered on the main looper, and idling it runs the receiver.
        ShadowLooper.idleMainLooper();

        List<String> registered = WXAPIFactory.getRegisteredAppIds();
        // Only the newest registration is compared, so ids registered earlier in the list do not
        // affect the result.
        assertEquals("wx-atwork", registered.get(registered.size() - 1));
    }
}

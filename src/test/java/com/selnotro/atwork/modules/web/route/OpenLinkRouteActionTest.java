/*
 * Checks that an openLink route starts the web screen for its percent-encoded url parameter with
 * the title hidden, and starts nothing when the parameter is absent. Robolectric's shadow of the
 * main activity records each started intent, and the test reads those intents back in order.
 */
package com.selnotro.atwork.modules.web.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.selnotro.atwork.modules.app.activity.WebViewActivity;
import com.selnotro.atwork.modules.app.model.WebViewControlAction;
import com.selnotro.atwork.modules.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class OpenLinkRouteActionTest {

    @Test
    public void openLinkOpensTheWebScreenForItsUrl() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The url query value is percent-encoded, and the started screen must receive it decoded.
        new OpenLinkRouteAction(Uri.parse("workplus://openLink?url=https%3A%2F%2Fnews.example%2Fa%3Fb%3D1")).action(main);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewControlAction action = (WebViewControlAction) intent.getSerializableExtra(WebViewActivity.DATA_WEB_VIEW_CONTROL_ACTION);
        assertEquals("https://news.example/a?b=1", action.mUrl);
        assertTrue(action.mHideTitle);

        // Without a url parameter no activity is started, so the shadow has no next intent.
        new OpenLinkRouteAction(Uri.parse("workplus://openLink")).action(main);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

/*
 * Sets the current org directly in PersonalShareInfo, without a server or a login, and checks that
 * a page's Org.getCurrentOrgCode call gives exactly one result with that code under org_code.
 */
package com.selnotro.atwork.cordova.plugin;

import static org.junit.Assert.assertEquals;

import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo;
import com.selnotro.atwork.modules.app.WebAppScreen;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrgPluginTest {

    @Test
    public void pageGetsTheCurrentOrganization() throws Exception {
        PersonalShareInfo.getInstance().setCurrentOrg(RuntimeEnvironment.getApplication(), "org-sales");

        List<PluginResult> results = WebAppScreen.exec(WebAppScreen.open().getPluginManager(), "Org", "getCurrentOrgCode", "[]");

        assertEquals(1, results.size());
        assertEquals("org-sales", new JSONObject(results.get(0).getMessage()).getString("org_code"));
    }
}

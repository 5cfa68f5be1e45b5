/*
 * Checks that the web page's Theme plugin stores a theme per organization and reports only the
 * current organization's theme as the skin in use. The setup records the user as a member of org-a
 * and org-b, makes org-a current, then opens the web screen to get its plugin host. changeTheme
 * waits on the asynchronous answer, while getTheme reads the current skin through a call that
 * finishes once the main looper is idle. A second test shows that an organization the user does
 * not belong to gets an error and keeps no setting.
 */
package com.selnotro.atwork.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.db.daoService.OrganizationDaoService;
import com.selnotro.atwork.infrastructure.model.orgization.Organization;
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo;
import com.selnotro.atwork.manager.OrganizationSettingsHelper;
import com.selnotro.atwork.modules.app.WebAppScreen;

import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemePluginTest {

    /**
     * Plugin host of the web screen opened in setup; each test sends its plugin calls through it.
     */
    private PluginManager mHost;

    /** The user is in org-a (the current one) and org-b, as the login stored them. */
    @Before
    public void openAsMemberOfTwoOrganizations() {
        Context context = RuntimeEnvironment.getApplication();
        List<Organization> organizations = new ArrayList<>();
        for (String orgCode : new String[]{"org-a", "org-b"}) {
            Organization organization = new Organization();
            organization.mOrgCode = orgCode;
            organizations.add(organization);
        }
        // The organizations must be stored before the screen opens, so the plugin can tell which
        // organizations the user belongs to.
        OrganizationDaoService.getInstance().batchInsertOrganizations(organizations);
        // org-a becomes the current organization, so its theme is the one getTheme reports.
        PersonalShareInfo.getInstance().setCurrentOrg(context, "org-a");
        mHost = WebAppScreen.open().getPluginManager();
    }

    /**
     * The organization code is part of the callback id, so two calls for different organizations
     * never read each other's results.
     */
    private PluginResult changeTheme(String orgCode, String themeName) throws InterruptedException {
        String callbackId = "changeTheme-" + orgCode;
        // The codes are spliced into the JSON argument without escaping, so they must not contain
        // quotes or backslashes.
        mHost.exec("Theme", "changeTheme", callbackId, "[{\"org_code\":\"" + orgCode + "\",\"theme_name\":\"" + themeName + "\"}]");
        // changeTheme answers off the main looper, so this polls until the callback has a result
        // instead of idling the looper.
        LocalServer.waitFor(() -> !mHost.getResults(callbackId).isEmpty());
        return mHost.getResults(callbackId).get(0);
    }

    private String getTheme() throws Exception {
        // The reply message is a JSON object whose "theme" field names the skin in use.
        return new JSONObject(WebAppScreen.exec(mHost, "Theme", "getTheme", "[]").get(0).getMessage()).getString("theme");
    }

    @Test
    public void themeOfTheCurrentOrganizationBecomesTheSkinInUse() throws Exception {
        assertEquals(PluginResult.Status.OK, changeTheme("org-a", "dark").getStatus());
        assertEquals("dark", getTheme());

        // Another organization of the user keeps its setting; the skin stays the current one's.
        assertEquals(PluginResult.Status.OK, changeTheme("org-b", "green").getStatus());
        // org-b's setting is read straight from the settings store, because getTheme only reports
        // the current organization.
        assertEquals("green", OrganizationSettingsHelper.getInstance().getThemeSetting(RuntimeEnvironment.getApplication(), "org-b"));
        assertEquals("dark", getTheme());
    }

    @Test
    public void organizationTheUserIsNotInGetsAnError() throws Exception {
        // org-x is not among the stored organizations, so the change is refused.
        assertEquals(PluginResult.Status.ERROR, changeTheme("org-x", "dark").getStatus());
        // A null setting shows the refused change left nothing behind for org-x.
        assertNull(OrganizationSettingsHelper.getInstance().getThemeSetting(RuntimeEnvironment.getApplication(), "org-x"));
    }
}

package com.selnotro.atwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.belrozo.stub.PTEngine;
import com.selnotro.atwork.component.AtWorkGridView;
import com.selnotro.atwork.db.daoService.OrganizationDaoService;
import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.infrastructure.manager.BehaviorLogManager;
import com.selnotro.atwork.infrastructure.manager.bugFix.W6sBugFixManager;
import com.selnotro.atwork.infrastructure.shared.BeeWorksTestApiData;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo;
import com.selnotro.atwork.modules.app.WebAppScreen;
import com.selnotro.atwork.modules.workbench.activity.WorkbenchActivity;
import com.selnotro.atwork.stub.AppServerStub;
import com.velbevan.workplus.inter.UpsInterceptor;
import com.selnotro.atwork.modules.main.activity.MainActivity;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndMainScreenShowsItsEntries() {
        // Robolectric builds the manifest's Application, so AtworkApplication's startup has
        // already run when the test begins.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AtworkApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplicationLike.baseContext);
        assertNotNull(BehaviorLogManager.INSTANCE.getAgency());
        assertFalse(W6sBugFixManager.INSTANCE.getAgency().fixedSessionTopAndShieldData());
        assertNotNull(UpsInterceptor.Companion.getUpsInterceptor());
        // The list of API keys is not empty even though this test sets no config of its own.
        assertTrue(BeeWorksTestApiData.getInstance().getTestApiKeyList(RuntimeEnvironment.getApplication()).size() > 0);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        assertTrue(list.isShown());
        // The list has one row for each ENTRIES entry.
        assertEquals(MainActivity.ENTRIES.size(), list.getAdapter().getCount());
    }

    @Test
    public void startSignsTheStoredUserInToTheMeetingSdk() {
        // Only the login store is filled and no server is started, so the stored id and name are
        // all the meeting sign-in can draw on.
        LoginUserInfo.getInstance().setLoginUser(RuntimeEnvironment.getApplication(), "u-7", "atwork", "lina", "token-7");
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("u-7", PTEngine.userId);
        assertEquals("lina", PTEngine.userName);
    }

    @Test
    public void startKeepsTheUsersOrganizationsWithTheFirstAsCurrentForTheWebPagesAndTheWorkbench() throws Exception {
        AppServerStub server = LocalServer.startLoggedIn();
        server.addOrganization("org-sales", LocalServer.DOMAIN_ID, "Sales", LocalServer.USER_ID);
        // Two organizations are added in this order. The assertions expect the first one,
        // org-sales, to be current and the stored list to keep the same order.
        server.addOrganization("org-ops", LocalServer.DOMAIN_ID, "Operations", LocalServer.USER_ID);
        // Only org-sales gets a card: one SHORTCUT card with one sub-module, so the grid is
        // expected to hold exactly one child.
        server.setWorkbenchCards("org-sales", "[{\"id\":1,\"type\":\"SHORTCUT_1\",\"display_definitions\":"
                + "{\"sub_modules\":[{\"id\":\"s1\",\"name\":\"Expenses\"}]}}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The organizations are set up asynchronously after start, so the test waits until a
        // current org exists before it checks anything.
        LocalServer.waitFor(() -> !PersonalShareInfo.getInstance().getCurrentOrg(main).isEmpty());

        assertEquals("org-sales", PersonalShareInfo.getInstance().getCurrentOrg(main));
        List<List<String>> stored = new ArrayList<>();
        // The query answers through a callback, possibly after it returns, so the answer is
        // collected into a list and the test waits for it.
        OrganizationDaoService.getInstance().queryLoginOrgCodeList(main, stored::add);
        LocalServer.waitFor(() -> !stored.isEmpty());
        assertEquals(List.of("org-sales", "org-ops"), stored.get(0));
        // Opens a web page screen and calls the Org plugin the way a page would; the first result
        // carries the current org as JSON.
        PluginResult org = WebAppScreen.exec(WebAppScreen.open().getPluginManager(), "Org", "getCurrentOrgCode", "[]").get(0);
        assertEquals("org-sales", new JSONObject(org.getMessage()).getString("org_code"));

        main.open("Workbench");
        // Robolectric does not launch the activity that main.open starts, so the started intent is
        // taken from the shadow and the workbench is built from it.
        WorkbenchActivity workbench = Robolectric.buildActivity(WorkbenchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AtWorkGridView grid = workbench.findViewById(R.id.workbench_grid);
        // The grid fills only after its cards are fetched. waitFor gives up after ten seconds
        // without failing, so the assertion below is what fails the test.
        LocalServer.waitFor(() -> grid.getChildCount() == 1);
        assertEquals(1, grid.getChildCount());
        server.stop();
    }
}

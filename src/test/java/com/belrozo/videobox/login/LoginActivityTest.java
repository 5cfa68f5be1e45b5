/*
 * Drives the sign-in screen after opening it from the main screen's "Meeting sign-in" entry, with
 * the account engine's static fields as the fake backend. Tests fill those fields with known SSO
 * domains, social accounts and cloud lists. They then click provider buttons or the SSO form and
 * read back what the engine recorded and what the screen shows. They also check that a restriction
 * bundle or a login-type extra hides providers, that a Chinese locale swaps in a panel whose tabs
 * and pages move together, and how the SSO cloud radio buttons follow the engine's cloud index.
 */
package com.belrozo.videobox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.login.view.ZmChinaLoginPanel;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private AppServerStub server;

    /**
     * The engine fields are static and outlive each test, so every collection is emptied and the
     * cloud index is reset here. Without this, a domain or account added by one test would change
     * the outcome of the next.
     */
    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        PTEngine.ssoDomains.clear();
        PTEngine.cloudSwitchList.clear();
        PTEngine.socialAccounts.clear();
        PTEngine.socialRequests.clear();
        PTEngine.ssoCloud = -1;
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The main screen only starts the sign-in activity through an intent. The next started intent
     * is captured and used to build the activity, so it sees the same extras as a real launch.
     */
    private LoginActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.open("Meeting sign-in");
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * The SSO form appears through work posted to the main looper. Idling the looper makes its
     * fields exist before the caller looks them up.
     */
    private void openSso(LoginActivity login) {
        login.findViewById(R.id.linkSSOLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Leaves the main looper alone, so the caller checks the result right after the click.
     */
    private void signInSso(LoginActivity login, String domain) {
        ((EditText) login.findViewById(R.id.edtDomain)).setText(domain);
        login.findViewById(R.id.btnSsoSignIn).performClick();
    }

    @Test
    public void internationalActionsReachTheAccountEngine() {
        // Only this SSO domain and a Google account are known to the engine. Facebook sign-in and
        // any other domain are therefore refused.
        PTEngine.ssoDomains.add("acme.example");
        PTEngine.socialAccounts.put("google", "ann@example.com");
        LoginActivity login = openFromMain();

        login.findViewById(R.id.btnLoginFacebook).performClick();
        assertEquals("Sign-in refused.", ShadowToast.getTextOfLatestToast());
        openSso(login);
        signInSso(login, "other.example");
        assertEquals("Sign-in refused.", ShadowToast.getTextOfLatestToast());
        // A refused SSO sign-in keeps the screen open. Only the known domain sets the engine's
        // domain and finishes the activity.
        assertFalse(login.isFinishing());
        signInSso(login, "acme.example");
        assertEquals("acme.example", PTEngine.domainId);
        assertTrue(login.isFinishing());
        login.findViewById(R.id.btnLoginGoogle).performClick();
        assertEquals("ann@example.com", PTEngine.userId);
        // The engine logs every social request in order, the refused Facebook attempt included.
        assertEquals(Arrays.asList("facebook", "google"), PTEngine.socialRequests);
    }

    @Test
    public void providersHideByPolicyAndLoginType() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Bundle policies = new Bundle();
        // With this restriction key set to true, only the Google button is hidden. Facebook and
        // the SSO link stay visible.
        policies.putBoolean("6", true);
        shadowOf((RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE))
                .setApplicationRestrictions(policies);
        LoginActivity login = openFromMain();
        assertEquals(View.GONE, login.findViewById(R.id.btnLoginGoogle).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLoginFacebook).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.linkSSOLogin).getVisibility());

        // Login type 1 hides the whole provider panel and the SSO link, whatever the restrictions
        // are.
        Intent intent = new Intent(context, LoginActivity.class).putExtra(LoginActivity.EXTRA_LOGIN_TYPE, 1);
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.panelActions).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.linkSSOLogin).getVisibility());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chinaPanelKeepsTabsAndPagesInStep() {
        LoginActivity login = openFromMain();
        assertTrue(login.findViewById(R.id.panelLogin) instanceof ZmChinaLoginPanel);
        TabHost tabs = login.findViewById(android.R.id.tabhost);
        ViewPager pager = login.findViewById(R.id.viewpager);
        assertEquals("phone", tabs.getCurrentTabTag());
        assertEquals(0, pager.getCurrentItem());

        tabs.setCurrentTabByTag("sso");
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals("phone", tabs.getCurrentTabTag());
        assertEquals("By signing in you agree to the privacy policy.",
                ((TextView) login.findViewById(R.id.txtCnPrivacy)).getText().toString());
    }

    @Test
    public void switchingTheSsoCloudReachesTheEngine() {
        // Cloud index 1 shows as the left radio button being checked, so the two list entries map
        // to indices 1 and 2.
        PTEngine.cloudSwitchList.addAll(Arrays.asList("cloud-a.example", "cloud-b.example"));
        PTEngine.ssoCloud = 1;
        LoginActivity login = openFromMain();
        openSso(login);
        RadioButton left = login.findViewById(R.id.radioZoomLeftDomain);
        assertTrue(left.isChecked());

        ((EditText) login.findViewById(R.id.edtDomain)).setText("acme.example");
        ((RadioButton) login.findViewById(R.id.radioZoomRightDomain)).performClick();
        // Clicking the right button sets the engine's cloud to 2, sends the typed domain as the
        // SSO URL, and puts the second cloud's name in the domain field's hint.
        assertEquals(2, PTEngine.ssoCloud);
        assertEquals("acme.example", PTEngine.ssoUrl);
        assertEquals("Company domain on cloud-b.example",
                ((EditText) login.findViewById(R.id.edtDomain)).getHint().toString());
    }

    @Test
    public void anEmptyCloudListShowsNoCloud() {
        // With cloud index 0 and no clouds listed, the radio group stays visible but both of its
        // buttons are gone.
        PTEngine.ssoCloud = 0;
        LoginActivity login = openFromMain();
        openSso(login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.zmRadioGroupDomain).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.radioZoomLeftDomain).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.radioZoomRightDomain).getVisibility());
    }
}

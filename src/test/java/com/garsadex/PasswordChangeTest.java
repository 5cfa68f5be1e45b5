/*
 * A user whose password breaks the gateway's policy (at least 8 characters with a digit) logs in
 * with a new password given up front. A new password that meets the policy must succeed and become
 * the stored login password, and one that breaks it must fail and leave the old password stored.
 */
package com.garsadex;

import static org.junit.Assert.assertEquals;

import com.garsadex.ssl.IVpnDelegate;
import com.garsadex.ssl.easyl3vpn.GarsadexL3vpnAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class PasswordChangeTest {

    private VpnHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = new VpnHost(false);
    }

    @After
    public void tearDown() {
        mHost.close();
    }

    @Test
    public void passwordOutsideThePolicyIsChangedToTheNewOneAtLogin() {
        // At least 8 characters with a digit
        mHost.gateway.addUser("gina", "short").passwordPolicy(8, 1 | 1 << 6);
        mHost.connect();
        mHost.login(IVpnDelegate.AUTH_TYPE_PASSWORD, IVpnDelegate.PASSWORD_AUTH_USERNAME, "gina",
                IVpnDelegate.PASSWORD_AUTH_PASSWORD, "short", IVpnDelegate.PASSWORD_AUTH_PASSWORD_NEW, "longer-pass-7");
        mHost.grantVpnConsent();
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, 17);
        // After success, the stored login password is the new one.
        assertEquals("longer-pass-7",
                GarsadexL3vpnAuth.getInstance().getLoginParam(IVpnDelegate.PASSWORD_AUTH_PASSWORD, null));
    }

    @Test
    public void refusedNewPasswordIsNotStoredAsTheLoginPassword() {
        mHost.gateway.addUser("gina", "short").passwordPolicy(8, 1 | 1 << 6);
        mHost.connect();
        mHost.login(IVpnDelegate.AUTH_TYPE_PASSWORD, IVpnDelegate.PASSWORD_AUTH_USERNAME, "gina",
                IVpnDelegate.PASSWORD_AUTH_PASSWORD, "short", IVpnDelegate.PASSWORD_AUTH_PASSWORD_NEW, "no-digits-here");
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_FAIL, -1);
        // After the failure, the old password remains the stored one.
        assertEquals("short",
                GarsadexL3vpnAuth.getInstance().getLoginParam(IVpnDelegate.PASSWORD_AUTH_PASSWORD, null));
    }
}

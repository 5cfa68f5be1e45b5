/*
 * Login proceeds through password, a token code and then a RADIUS challenge reply. Each
 * intermediate success carries the next factor's type, and VPN consent is granted only before the
 * final step.
 */
package com.garsadex;

import com.garsadex.ssl.IVpnDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class SecondFactorLoginTest {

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
    public void tokenThenRadiusChallengeLogin() {
        mHost.gateway.addUser("carol", "Secret-3").token("735142").challenge("Favourite colour?", "blue");
        mHost.connect();
        mHost.login(IVpnDelegate.AUTH_TYPE_PASSWORD, IVpnDelegate.PASSWORD_AUTH_USERNAME, "carol",
                IVpnDelegate.PASSWORD_AUTH_PASSWORD, "Secret-3");
        // The second argument names the next factor expected, here a token.
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, IVpnDelegate.AUTH_TYPE_TOKEN);

        mHost.login(IVpnDelegate.AUTH_TYPE_TOKEN, IVpnDelegate.TOKEN_AUTH_CODE, "735142");
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, IVpnDelegate.AUTH_TYPE_RADIUS);

        // The reply answers the challenge question set on the user.
        mHost.login(IVpnDelegate.AUTH_TYPE_RADIUS, IVpnDelegate.CHALLENGE_AUTH_REPLY, "blue");
        mHost.grantVpnConsent();
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, 17);
    }
}

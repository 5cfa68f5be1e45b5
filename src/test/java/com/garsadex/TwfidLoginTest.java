/*
 * After a password login, a local logout leaves the session on the gateway, and a fresh connection
 * then logs in with the saved twfid alone.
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
public class TwfidLoginTest {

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
    public void twfidLoginResumesASessionLeftOnTheGateway() {
        mHost.gateway.addUser("frank", "Secret-6");
        mHost.connect();
        mHost.login(IVpnDelegate.AUTH_TYPE_PASSWORD, IVpnDelegate.PASSWORD_AUTH_USERNAME, "frank",
                IVpnDelegate.PASSWORD_AUTH_PASSWORD, "Secret-6");
        mHost.grantVpnConsent();
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, 17);
        // The twfid must be read before the logout, since the second login needs it.
        String twfid = mHost.auth.getTwfid();
        // A local logout leaves the session on the gateway
        mHost.auth.vpnLogoutInTime();
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_LOGOUT, 17);

        // Connecting again starts a fresh exchange before the twfid login.
        mHost.connect();
        mHost.login(IVpnDelegate.AUTH_TYPE_TWFID, IVpnDelegate.TWF_AUTH_TWFID, twfid);
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, 17);
    }
}

/*
 * A user flagged for a device check logs in, the gateway refuses the check, and the client must
 * report the failure with the timer-check error text, then log out on its own and fall back to the
 * initialised status.
 */
package com.garsadex;

import static org.junit.Assert.assertEquals;

import com.garsadex.ssl.IVpnDelegate;
import com.garsadex.ssl.common.Values;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class DeviceAuthorizationCheckTest {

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
    public void refusedDeviceAuthorizationForcesALogout() {
        // The device-check flag set on the user is what makes the gateway refuse authorisation
        // after the password step.
        mHost.gateway.addUser("hana", "Secret-8").deviceCheck();
        mHost.connect();
        mHost.login(IVpnDelegate.AUTH_TYPE_PASSWORD, IVpnDelegate.PASSWORD_AUTH_USERNAME, "hana",
                IVpnDelegate.PASSWORD_AUTH_PASSWORD, "Secret-8");

        // The failure result must arrive before the logout result awaited below.
        mHost.await(IVpnDelegate.RESULT_VPN_AUTHOR_CHECK_FAILED, IVpnDelegate.AUTH_AUTHORIZATION);
        assertEquals(Values.strings.AUTHOR_TIMER_CHECK_ERROR, mHost.auth.vpnGeterr());
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_LOGOUT, 17);
        // The status returns to initialised rather than authenticated.
        assertEquals(IVpnDelegate.VPN_STATUS_INIT_OK, mHost.auth.vpnQueryStatus());
    }
}

/*
 * A password login on a gateway with one resource and a DNS server must bring the tunnel up with a
 * /32 address, that DNS server and routes for the DNS host and the resource range, and logout must
 * stop the VPN service and return to the initialised status.
 */
package com.garsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garsadex.ssl.IVpnDelegate;
import com.garsadex.ssl.l3vpn.service.SvpnServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class L3vpnTunnelTest {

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
    public void tunnelComesUpWithTheResourceRoutesAndGoesDownAtLogout() {
        mHost.gateway.addUser("alice", "Secret-1");
        // This range is 65536 addresses, which becomes the single /16 route checked below.
        mHost.gateway.addResource("intranet", "10.1.0.0~10.1.255.255", "1~65535");
        mHost.gateway.setDnsServer("10.1.0.53");
        mHost.connect();
        mHost.login(IVpnDelegate.AUTH_TYPE_PASSWORD, IVpnDelegate.PASSWORD_AUTH_USERNAME, "alice",
                IVpnDelegate.PASSWORD_AUTH_PASSWORD, "Secret-1");
        mHost.grantVpnConsent();
        // Three results come in order: authentication success, L3VPN success, then the tunnel-OK
        // result.
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, 17);
        mHost.await(IVpnDelegate.RESULT_VPN_L3VPN_SUCCESS, 0);
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, IVpnDelegate.VPN_TUNNEL_OK);

        assertEquals(IVpnDelegate.VPN_STATUS_AUTH_OK, mHost.auth.vpnQueryStatus());
        assertTrue(SvpnServiceManager.getInstance().isServiceRun());
        // The shadow keeps the builder that last established a tun, so its recorded lists describe
        // this tunnel.
        ShadowVpnBuilder tun = ShadowVpnBuilder.established;
        assertEquals(List.of("10.240.0.2/32"), tun.addresses);
        assertEquals(List.of("10.1.0.53"), tun.dnsServers);
        // The DNS server's host route comes before the resource route.
        assertEquals(List.of("10.1.0.53/32", "10.1.0.0/16"), tun.routes);

        mHost.auth.vpnLogout();
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_LOGOUT, 17);
        // Logout must stop the VPN service, not only change the status.
        assertFalse(SvpnServiceManager.getInstance().isServiceRun());
        assertEquals(IVpnDelegate.VPN_STATUS_INIT_OK, mHost.auth.vpnQueryStatus());
    }
}

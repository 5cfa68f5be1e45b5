/*
 * Drives one whole VPN session through the GarsadexAuth singleton against the gateway that VpnHost
 * starts, printing each step. VpnHost records every callback as a "what,arg" string, and await
 * runs the main looper until the wanted pair arrives, then removes it. The steps run in a fixed
 * order: init, password login, SMS login, VPN consent, tunnel up, status query, logout. The test
 * grants consent before it waits for the tunnel callbacks.
 */
package com.garsadex;

import com.garsadex.ssl.GarsadexAuth;
import com.garsadex.ssl.IVpnDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's VPN SDK example, run under Robolectric against the gateway stand-in: mvn -B test -Dtest=VpnExample.
 * It logs in with a password and an SMS code, brings the L3VPN tunnel up, queries the status and logs out,
 * printing each callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class VpnExample {

    @Test
    public void run() throws Exception {
        // Passing true makes VpnHost print each vpnCallback as it arrives.
        VpnHost host = new VpnHost(true);
        // The user is given a phone number, so the password step is followed by an SMS step, and
        // lastSms reads the code sent to that phone.
        host.gateway.addUser("alice", "Secret-1").sms("13800001234");
        host.gateway.addResource("intranet", "10.1.0.0~10.1.255.255", "1~65535");
        GarsadexAuth auth = GarsadexAuth.getInstance();

        System.out.println("vpnInit " + host.gateway.getUrl());
        auth.vpnInit(host.gateway.getIp(), host.gateway.getPort());
        host.await(IVpnDelegate.RESULT_VPN_INIT_SUCCESS, 17);

        System.out.println("vpnLogin password");
        auth.setLoginParam(IVpnDelegate.PASSWORD_AUTH_USERNAME, "alice");
        auth.setLoginParam(IVpnDelegate.PASSWORD_AUTH_PASSWORD, "Secret-1");
        auth.vpnLogin(IVpnDelegate.AUTH_TYPE_PASSWORD);
        // The password stage is expected to answer with arg AUTH_TYPE_SMS, the SMS stage, and not
        // with the final login.
        host.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, IVpnDelegate.AUTH_TYPE_SMS);

        String code = host.gateway.lastSms("13800001234");
        System.out.println("vpnLogin SMS code " + code + " sent to " + auth.getSmsPhoneNum());
        auth.setLoginParam(IVpnDelegate.SMS_AUTH_CODE, code);
        auth.vpnLogin(IVpnDelegate.AUTH_TYPE_SMS);

        System.out.println("VPN consent granted");
        // grantVpnConsent waits for the consent request, answers it with RESULT_OK and runs the
        // VPN service the SDK starts; the two waits below expect their callbacks only after this.
        host.grantVpnConsent();
        host.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, 17);
        host.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, IVpnDelegate.VPN_TUNNEL_OK);
        System.out.println("tunnel " + ShadowVpnBuilder.established.addresses + " routes "
                + ShadowVpnBuilder.established.routes);
        System.out.println("vpnQueryStatus " + auth.vpnQueryStatus());

        System.out.println("vpnLogout");
        auth.vpnLogout();
        host.await(IVpnDelegate.RESULT_VPN_AUTH_LOGOUT, 17);
        System.out.println("vpnQueryStatus " + auth.vpnQueryStatus());
        // close logs out again, quits the SDK and stops the gateway.
        host.close();
    }
}

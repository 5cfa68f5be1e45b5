/*
 * Password login for a user bound to a hardware ID succeeds once the gateway has approved the
 * device's ID. The first test approves the ID that HardIdAuth computes from the context. The
 * second removes phone-state permission and approves a 32-digit uppercase MD5 hex of a fixed
 * string, so login succeeds only if the device presents that value.
 */
package com.garsadex;

import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.garsadex.ssl.IVpnDelegate;
import com.garsadex.ssl.service.auth.HardIdAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class HardwareIdLoginTest {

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
    public void hardwareIdLoginOfAnApprovedDevice() {
        mHost.gateway.addUser("erin", "Secret-5").hardwareId(false);
        // The ID is computed before connecting, so the gateway already knows it when the login
        // arrives.
        mHost.gateway.approveHardwareId("erin", HardIdAuth.getHardwareIdByContext(mHost.app));
        mHost.connect();
        mHost.login(IVpnDelegate.AUTH_TYPE_PASSWORD, IVpnDelegate.PASSWORD_AUTH_USERNAME, "erin",
                IVpnDelegate.PASSWORD_AUTH_PASSWORD, "Secret-5");
        mHost.grantVpnConsent();
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, 17);
    }

    @Test
    public void approvedAndroidIdLogsInWithoutPhoneStatePermission() throws Exception {
        // The permission is removed before login, so the client cannot use phone identifiers when
        // building its ID.
        shadowOf(mHost.app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        mHost.gateway.addUser("erin", "Secret-5").hardwareId(false);
        // Uppercase %032X, unlike the lowercase hash in the device ID test, so the approved ID
        // must match that case.
        mHost.gateway.approveHardwareId("erin", String.format("%032X",
                new BigInteger(1, MessageDigest.getInstance("MD5").digest("5c2f1a7e9b04d3e8".getBytes()))));
        mHost.connect();
        mHost.login(IVpnDelegate.AUTH_TYPE_PASSWORD, IVpnDelegate.PASSWORD_AUTH_USERNAME, "erin",
                IVpnDelegate.PASSWORD_AUTH_PASSWORD, "Secret-5");
        mHost.grantVpnConsent();
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, 17);
    }
}

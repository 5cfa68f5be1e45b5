/*
 * A password login on a gateway that requires a captcha reaches the authenticated status and
 * yields a non-null twfid.
 */
package com.garsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.garsadex.ssl.IVpnDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class PasswordLoginTest {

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
    public void passwordLoginWithTheCaptchaOfTheGateway() {
        mHost.gateway.addUser("alice", "Secret-1");
        mHost.gateway.setCaptcha(true);
        mHost.connect();

        // The captcha is requested before login, and awaitCaptcha waits for the code that the
        // gateway returns.
        mHost.auth.vpnGetRndCode();
        String captcha = mHost.awaitCaptcha();
        mHost.login(IVpnDelegate.AUTH_TYPE_PASSWORD, IVpnDelegate.PASSWORD_AUTH_USERNAME, "alice",
                IVpnDelegate.PASSWORD_AUTH_PASSWORD, "Secret-1", IVpnDelegate.SET_RND_CODE_STR, captcha);
        mHost.grantVpnConsent();

        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, 17);
        assertEquals(IVpnDelegate.VPN_STATUS_AUTH_OK, mHost.auth.vpnQueryStatus());
        assertNotNull(mHost.auth.getTwfid());
    }
}

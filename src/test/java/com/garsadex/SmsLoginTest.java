/*
 * SMS login after a password: the client gets the masked phone number and a countdown, a wrong
 * code fails with the gateway's message, and the code actually sent then completes the login.
 */
package com.garsadex;

import static org.junit.Assert.assertEquals;

import com.garsadex.ssl.IVpnDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class SmsLoginTest {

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
    public void smsLoginRefusesAWrongCodeThenTakesTheOneSent() {
        mHost.gateway.addUser("bob", "Secret-2").sms("13800001234");
        mHost.connect();
        mHost.login(IVpnDelegate.AUTH_TYPE_PASSWORD, IVpnDelegate.PASSWORD_AUTH_USERNAME, "bob",
                IVpnDelegate.PASSWORD_AUTH_PASSWORD, "Secret-2");
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, IVpnDelegate.AUTH_TYPE_SMS);
        // Only the first three and last four digits are shown.
        assertEquals("138****1234", mHost.auth.getSmsPhoneNum());
        assertEquals("60", mHost.auth.getSmsCountDown());

        String sent = mHost.gateway.lastSms("13800001234");
        // Adding one modulo 10^6 always differs from the sent code and keeps six digits, for
        // example 999999 becomes 000000.
        String wrong = String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000);
        mHost.login(IVpnDelegate.AUTH_TYPE_SMS, IVpnDelegate.SMS_AUTH_CODE, wrong);
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_FAIL, -1);
        // The error text is the gateway's message for a wrong code.
        assertEquals("Wrong SMS code.", mHost.auth.vpnGeterr());

        // The SMS step can be retried after a failure without logging in with the password again.
        mHost.login(IVpnDelegate.AUTH_TYPE_SMS, IVpnDelegate.SMS_AUTH_CODE, sent);
        mHost.grantVpnConsent();
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, 17);
    }
}

/*
 * Issues a password-protected certificate for a gateway user, then checks that logging in with it
 * reaches success and that its subject can be read back with the same password.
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

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class CertificateTest {

    /**
     * A fresh host is built for each test and closed after it.
     */
    private VpnHost mHost;
    private File mCert;

    @Before
    public void setUp() throws Exception {
        mHost = new VpnHost(false);
        mHost.gateway.addUser("dave", "Secret-4");
        // The file lands in the app's files directory, and both tests repeat the same protection
        // password when they use it.
        mCert = mHost.gateway.issueCertificate("dave", mHost.app.getFilesDir(), "p12-pass");
    }

    @After
    public void tearDown() {
        mHost.close();
    }

    @Test
    public void certificateLogin() {
        mHost.connect();
        mHost.login(IVpnDelegate.AUTH_TYPE_CERTIFICATE, IVpnDelegate.CERT_P12_FILE_NAME, mCert.getPath(),
                IVpnDelegate.CERT_PASSWORD, "p12-pass");
        // VPN consent is granted before waiting, since the final success result is awaited only
        // afterwards.
        mHost.grantVpnConsent();
        mHost.await(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, 17);
    }

    @Test
    public void certificateSubject() {
        // The subject is expected as comma-separated name parts, common name first.
        assertEquals("CN=dave, OU=VPN Users, O=Example", mHost.auth.vpnGetCertSubject(mCert.getPath(), "p12-pass"));
    }
}

/*
 * Exercises two singletons: SettingManager keeps its values per gateway URL, so switching the URL
 * hides the previous gateway's values, and SystemConfiguration parses the login-auth and
 * configuration XML into the cipher, version, random bytes and public-user flag. It also checks
 * that the VPN host and port come from the stored line setting, and that parse rejects a document
 * of the wrong kind.
 */
package com.garsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.setting.SystemConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationStoresTest {

    @Test
    public void settingsPerGatewayAndTheGatewaysConfiguration() {
        // Destroying the singleton first keeps values from earlier tests in the same process out
        // of this one.
        SettingManager.destoryObject();
        SettingManager settings = SettingManager.getInstance();
        settings.setGlobalValue(SettingManager.GLOBAL_URL_KEY, "https://vpn.example.com");
        settings.set(SettingManager.SETTING_USERNAME, "alice");
        settings.set("settings.rdp.width", 1280);
        settings.set(SettingManager.TWFID_REALLINE, "https://10.0.0.1:4433");
        assertEquals("alice", settings.getString(SettingManager.SETTING_USERNAME, null));
        assertEquals(1280, settings.getInt("settings.rdp.width", 0));
        // After the URL changes, the username stored under the previous URL reads as null.
        settings.setGlobalValue(SettingManager.GLOBAL_URL_KEY, "https://other.example.com");
        assertNull(settings.get(SettingManager.SETTING_USERNAME));

        SystemConfiguration.destoryObject();
        SystemConfiguration conf = SystemConfiguration.getInstance();
        // The login-auth parse supplies the cipher and the version read below.
        conf.parse(SystemConfiguration.CONFIG_TYPE_LONGINAUTH,
                "<Auth><SSLCipherSuite><EC>ECDHE-RSA-AES128-SHA</EC></SSLCipherSuite><GMVERSION>2.0</GMVERSION></Auth>");
        conf.parse(SystemConfiguration.CONFIG_TYPE_CONF, "<Conf><Other><sslctx>"
                + "000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f</sslctx><isPubUser>1</isPubUser>"
                + "</Other></Conf>");
        assertEquals("ECDHE-RSA-AES128-SHA", conf.getAuthCipher());
        assertEquals("2.0", conf.getGMOpensslVersion());
        // The random bytes are taken from the sslctx hex, and the first one is expected to be
        // 0x10.
        assertEquals(0x10, conf.getRandomBytes()[0]);
        assertEquals(true, conf.isPublicUser());
        assertEquals("10.0.0.1", conf.getVpnInfo().getHost());
        assertEquals(4433, conf.getVpnInfo().getPort());
        // A configuration-type parse returns false when it is given an Auth document.
        assertFalse(conf.parse(SystemConfiguration.CONFIG_TYPE_CONF, "<Auth><Result>0</Result></Auth>"));
    }
}

/*
 * Checks how device IDs derive from the Android ID: the MAC hash is its lowercase MD5, the mobile
 * ID stays stable while the Android ID is unchanged and changes when it changes, and the same MAC
 * hash holds without phone-state permission.
 */
package com.garsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garsadex.ssl.common.DeviceIDManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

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
    public void deviceIdsComeFromTheAndroidId() throws Exception {
        DeviceIDManger ids = DeviceIDManger.getInstance();
        // Writing to the secure settings sets the Android ID that initDeviceId reads.
        Settings.Secure.putString(mHost.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ids.initDeviceId(mHost.app);
        String mobileId = ids.getMobileId();
        assertEquals(md5("a1b2c3d4e5f60718"), ids.getMacMd5());
        // The mobile ID is 32 lowercase hex digits.
        assertTrue(mobileId.matches("[0-9a-f]{32}"));
        assertTrue(ids.getDeviceName().length() > 0);

        // Initialising again with the same Android ID must give the same mobile ID.
        ids.initDeviceId(mHost.app);
        assertEquals(mobileId, ids.getMobileId());
        Settings.Secure.putString(mHost.app.getContentResolver(), Settings.Secure.ANDROID_ID, "0f0e0d0c0b0a0908");
        ids.initDeviceId(mHost.app);
        // A new Android ID must yield a new mobile ID.
        assertNotEquals(mobileId, ids.getMobileId());

        // Without the phone-state permission the Android ID still stands in
        shadowOf(mHost.app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        ids.initDeviceId(mHost.app);
        // Without phone-state permission the MAC hash still follows the current Android ID.
        assertEquals(md5("0f0e0d0c0b0a0908"), ids.getMacMd5());
    }

    private static String md5(String text) throws Exception {
        // The signum of 1 reads the digest as unsigned, and %032x pads with zeros, so a digest
        // whose first byte is 0x0a keeps its leading 0 and the result is always 32 digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes())));
    }
}

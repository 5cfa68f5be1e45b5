/*
 * Checks that an email setting whose mail signature names a string resource reads as that
 * resource's text, while plain text is kept and null JSON yields no instance.
 */
package com.selnotro.atwork.infrastructure.beeworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeeWorksEmailTest {

    @Test
    public void mailSignatureNamingAStringResourceReadsAsItsText() throws Exception {
        // "@string/app_name" is resolved through the app's resources, here to "Atwork".
        assertEquals("Atwork", BeeWorksEmail.createInstance(new JSONObject("{\"mailSignature\":\"@string/app_name\"}")).getMailSignature());
        assertEquals("Sent from my phone", BeeWorksEmail.createInstance(new JSONObject("{\"mailSignature\":\"Sent from my phone\"}")).getMailSignature());
        // Null JSON gives no settings object instead of an empty one.
        assertNull(BeeWorksEmail.createInstance(null));
    }
}

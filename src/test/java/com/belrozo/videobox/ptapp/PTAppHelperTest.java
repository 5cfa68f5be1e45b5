/*
 * Checks that opening a URL starts a view intent for another app carrying that URL, and that an
 * empty URL is refused.
 */
package com.belrozo.videobox.ptapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrozo.videobox.VideoBoxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PTAppHelperTest {

    @Test
    public void openUrlViewsItInAnotherApp() {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);

        assertTrue(PTAppHelper.openURL("https://example.com/meeting/812345678"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is a plain view intent whose data is exactly the given URL.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/meeting/812345678", intent.getDataString());
        // An empty string returns false.
        assertFalse(PTAppHelper.openURL(""));
    }
}

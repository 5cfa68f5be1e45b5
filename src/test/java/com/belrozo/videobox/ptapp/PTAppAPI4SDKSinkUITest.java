/*
 * Checks that the shared SDK sink delivers a notification once per registered listener and stops
 * after removal.
 */
package com.belrozo.videobox.ptapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PTAppAPI4SDKSinkUITest {

    @Test
    public void sinkNotifiesEachListenerOnceUntilRemoved() {
        // A one-element array gives the anonymous listener a counter it can change.
        final int[] destroyed = new int[1];
        PTAppAPI4SDKSinkUI.IPTAppAPI4SDKSinkUIListener listener = new PTAppAPI4SDKSinkUI.IPTAppAPI4SDKSinkUIListener() {
            @Override
            public void Notify_VideoConfInstanceDestroyed() {
                destroyed[0]++;
            }

            @Override
            public void Notify_AuthTokenExpiredNotification() {
            }
        };
        PTAppAPI4SDKSinkUI sink = PTAppAPI4SDKSinkUI.getInstance();
        sink.addListener(listener);
        // Adding the same listener twice still gives one notification, so duplicate registrations
        // are ignored.
        sink.addListener(listener);
        sink.notifyVideoConfInstanceDestroyed();
        assertEquals(1, destroyed[0]);

        sink.removeListener(listener);
        sink.notifyVideoConfInstanceDestroyed();
        // The count stays at 1 after removal, so the listener is fully unregistered.
        assertEquals(1, destroyed[0]);
    }
}

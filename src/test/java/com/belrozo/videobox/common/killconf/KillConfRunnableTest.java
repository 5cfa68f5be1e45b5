/*
 * Starts a meeting, registers a listener on the SDK sink and runs KillConfRunnable. It then checks
 * that the conference service and the meeting are gone, and that the destroyed notification
 * arrived before the runnable's own callback.
 */
package com.belrozo.videobox.common.killconf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTAppAPI4SDKSinkUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KillConfRunnableTest {

    @Test
    public void killingTheConferenceStopsItsServiceAndCallsBack() {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        ConfEngine.startMeeting("812345678", "Weekly", "secret", "Ann");
        final List<String> heard = new ArrayList<>();
        // Records only the destroyed notification; the token-expiry callback is left empty.
        PTAppAPI4SDKSinkUI.IPTAppAPI4SDKSinkUIListener account = new PTAppAPI4SDKSinkUI.IPTAppAPI4SDKSinkUIListener() {
            @Override
            public void Notify_VideoConfInstanceDestroyed() {
                heard.add("destroyed");
            }

            @Override
            public void Notify_AuthTokenExpiredNotification() {
            }
        };
        PTAppAPI4SDKSinkUI.getInstance().addListener(account);

        KillConfRunnable kill = new KillConfRunnable();
        // The lambda is the callback handed to init. The listener is removed right after run, so
        // the list holds only what happened during run.
        kill.init(() -> heard.add("killed"), true);
        kill.run();
        PTAppAPI4SDKSinkUI.getInstance().removeListener(account);

        assertFalse(ConfEngine.confServiceRunning);
        assertFalse(ConfEngine.inMeeting);
        // Order matters here: destroyed has to come first and killed second.
        assertEquals(List.of("destroyed", "killed"), heard);
    }
}

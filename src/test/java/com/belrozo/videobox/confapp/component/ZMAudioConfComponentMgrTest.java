/*
 * Checks that audio conference events fired through ConfEngine are passed on to an IAudioSink
 * registered with ZMAudioConfComponentMgr for an activity. It also checks that an event fired
 * while that activity is paused is held back and delivered after the activity resumes. The sink
 * only appends one label per callback to a list, so each assertion compares the whole sequence of
 * callbacks received so far.
 */
package com.belrozo.videobox.confapp.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.component.sink.audio.IAudioSink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;

@RunWith(RobolectricTestRunner.class)
public class ZMAudioConfComponentMgrTest {

    @Test
    public void audioEventsReachTheMeetingScreenWhileItIsActive() {
        // The second argument is passed as it stands; the test needs the application set up before
        // any ConfEngine event is fired.
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        final List<String> heard = new ArrayList<>();
        IAudioSink screen = new IAudioSink() {
            @Override
            public void sinkConfKmsKeyNotReady() {
                heard.add("key not ready");
            }

            @Override
            public void sinkPreemptionAudio(int result) {
                heard.add("preempted " + result);
            }
        };
        ActivityController<ZMActivity> controller = Robolectric.buildActivity(ZMActivity.class).setup();
        // The sink is registered against the activity that setup took through create, start and
        // resume, so the first events arrive while the screen is active.
        new ZMAudioConfComponentMgr().onActivityCreate(controller.get(), screen);

        ConfEngine.audioKeyNotReady();
        ConfEngine.preemptAudio(2);
        // The expected list holds only the key event: the preemption with result 2 is expected not
        // to reach the sink, while result 1 later does.
        assertEquals(List.of("key not ready"), heard);

        // while the screen is paused the event waits for it
        controller.pause();
        ConfEngine.preemptAudio(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The check is made after the main looper has run its queued work, so a delivery posted
        // during the pause would already have shown up here.
        assertTrue(heard.size() == 1);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming and idling again lets the held event through, appended after the earlier one.
        assertEquals(List.of("key not ready", "preempted 1"), heard);
    }
}

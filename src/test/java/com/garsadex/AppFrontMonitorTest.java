/*
 * Checks that the foreground monitor reports exactly one front switch and one background switch
 * while one activity opens over another and both then stop, and that it tracks the frontmost
 * activity between those switches.
 */
package com.garsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.garsadex.ssl.common.AppFrontMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppFrontMonitorTest {

    @Test
    public void frontAndBackgroundSwitchesOfTheApp() {
        // A monitor of this test's application; the process-wide one watches the first test's
        AppFrontMonitor monitor = ReflectionHelpers.callConstructor(AppFrontMonitor.class);
        // Binds the monitor to the running test application, so the activities built below are the
        // ones it observes.
        monitor.init(RuntimeEnvironment.getApplication());
        // Records callbacks in order, so a second front call when the second activity starts would
        // break the final comparison.
        List<String> switches = new ArrayList<>();
        monitor.addFrontCallback(() -> switches.add("front"));
        monitor.addBackGroundCallback(() -> switches.add("background"));

        // The second activity opens over the first, which stops after it has started
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // Pausing the first before setting up the second follows the platform order when one
        // activity opens over another.
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The first stops only after the second has started, so the app has not left the front and
        // no background callback may fire here.
        first.stop();
        assertSame(second.get(), monitor.getFrontActivity());
        // Stopping the second leaves no started activity, which is the one point where the
        // background callback must fire.
        second.pause().stop();

        assertEquals(List.of("front", "background"), switches);
        assertNull(monitor.getFrontActivity());
    }
}

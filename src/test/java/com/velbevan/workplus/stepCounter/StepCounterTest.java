/*
 * Feeds step-counter sensor events to TodayStepService and reads the results back through the step
 * plugin. The test binds the service that the app started at launch to a real service instance,
 * sends cumulative counter readings, then asks the plugin for today's count and for the steps on
 * today's date and on another date.
 */
package com.velbevan.workplus.stepCounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.infrastructure.model.step.TodayStepData;
import com.selnotro.atwork.infrastructure.plugin.WorkplusPluginHelper;
import com.selnotro.atwork.infrastructure.plugin.step.IStepCounterPlugin;
import com.today.step.lib.TodayStepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StepCounterTest {

    @Test
    public void stepSensorEventsGiveTodaysStepsAndTheStepsByDate() throws InterruptedException {
        // Keeps the run clear of midnight, so "today" stays the same for the sensor events and for
        // the date queried below.
        LocalServer.awayFromMidnight();
        Application app = RuntimeEnvironment.getApplication();
        // The app's start-up is expected to have started the step service, and that intent is
        // reused for binding.
        Intent service = shadowOf(app).getNextStartedService(); // started by the app's start
        assertEquals(TodayStepService.class.getName(), service.getComponent().getClassName());

        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(stepCounter);
        TodayStepService stepService = Robolectric.setupService(TodayStepService.class);
        // Binding with that intent now returns this service's binder, so the plugin talks to the
        // instance that got the sensor events.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(app, TodayStepService.class), stepService.onBind(service));
        // The counter reports a running total. Today's steps come out as 1040 - 1000 = 40, with
        // the first reading as the base.
        for (float counter : new float[]{1000, 1012, 1040}) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{counter}).build());
        }

        IStepCounterPlugin plugin = (IStepCounterPlugin) WorkplusPluginHelper.getPlugin(IStepCounterPlugin.class);
        List<Integer> steps = new ArrayList<>();
        List<List<? extends TodayStepData>> days = new ArrayList<>();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(System.currentTimeMillis());
        plugin.getCurrentTimeSportStep(app, count -> { steps.add(count); return null; });
        // The current-count callback is delivered through the main looper, so it is drained before
        // the date queries.
        ShadowLooper.idleMainLooper();
        plugin.getTodaySportStepArrayByDate(app, today, list -> { days.add(list); return null; });
        // A date with no recorded steps yields an empty list.
        plugin.getTodaySportStepArrayByDate(app, "2020-01-01", list -> { days.add(list); return null; });

        assertEquals(Integer.valueOf(40), steps.get(0));
        // The record for today carries the same yyyy-MM-dd string and the 40 steps.
        assertEquals(today, days.get(0).get(0).today);
        assertEquals(40, days.get(0).get(0).step);
        assertTrue(days.get(1).isEmpty());
    }
}

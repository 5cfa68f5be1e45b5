package com.garsadex;

import static org.junit.Assert.assertEquals;

import com.garsadex.ssl.common.ScheduleTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTimerTest {

    @Test
    public void pausedTimerSkipsItsRunsAndResumesWithTheRestOfThePeriod() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        ScheduleTimer timer = new ScheduleTimer();
        timer.start(runs::incrementAndGet, 0, 400);
        Thread.sleep(100);
        assertEquals(1, runs.get());

        timer.pause();
        assertEquals(ScheduleTimer.PAUSE, timer.getState());
        Thread.sleep(500);
        assertEquals(1, runs.get());

        // Paused 100 ms after the run: the next one comes 300 ms after resume
        timer.resume();
        Thread.sleep(150);
        assertEquals(1, runs.get());
        Thread.sleep(300);
        assertEquals(2, runs.get());

        timer.cancel();
        assertEquals(ScheduleTimer.INIT, timer.getState());
    }
}

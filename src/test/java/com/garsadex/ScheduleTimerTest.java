/*
 * Checks that a paused ScheduleTimer skips its due runs and, once resumed, runs after the rest of
 * the period rather than a whole period, and that cancelling returns it to INIT.
 */
package com.garsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garsadex.ssl.common.ScheduleTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTimerTest {

    private static final long PERIOD = 2000;

    /** Waits for the timer's run of this number, for at most ten seconds. */
    private static void waitForRun(List<Long> runs, int count) throws InterruptedException {
        // 1000 waits of 10 ms set the ten-second limit, and the assertion after the loop reports
        // the count reached if it times out.
        for (int i = 0; i < 1000 && runs.size() < count; i++) {
            Thread.sleep(10);
        }
        assertEquals(count, runs.size());
    }

    @Test
    public void pausedTimerSkipsItsRunsAndResumesWithTheRestOfThePeriod() throws Exception {
        List<Long> runs = Collections.synchronizedList(new ArrayList<>());
        ScheduleTimer timer = new ScheduleTimer();
        long started = System.currentTimeMillis();
        // A zero delay makes the first run come at once, followed by a run every 2000 ms.
        timer.start(() -> runs.add(System.currentTimeMillis()), 0, PERIOD);
        waitForRun(runs, 1);

        // Pausing about 1000 ms into a 2000 ms period leaves about 1000 ms still owed.
        Thread.sleep(PERIOD / 2);
        timer.pause();
        long paused = System.currentTimeMillis();
        assertEquals(ScheduleTimer.PAUSE, timer.getState());
        // Staying paused for a whole period would have let a run fall due, yet the count must stay
        // at 1.
        Thread.sleep(PERIOD);
        assertEquals(1, runs.size());

        // The next run comes the rest of the period after resume: no sooner, and well before a whole period.
        long resumed = System.currentTimeMillis();
        timer.resume();
        waitForRun(runs, 2);
        long wait = runs.get(1) - resumed;
        // For example, paused − started ≈ 1000 gives a lower bound of about 1000 ms. Because
        // started is read before start and paused after pause, this bound is never above the true
        // rest.
        assertTrue(wait >= PERIOD - (paused - started));
        assertTrue(wait < PERIOD);

        timer.cancel();
        assertEquals(ScheduleTimer.INIT, timer.getState());
    }
}

/*
 * Wraps java.util.Timer as a pausable fixed-rate timer. start only works from INIT, pause from
 * RUNNING and resume from PAUSE, while cancel returns to INIT from any state. On pause it records
 * how long it has been since the last run or start. resume subtracts that from the next wait so
 * the schedule keeps its phase. Each start or resume creates a fresh daemon Timer thread.
 */
package com.garsadex.ssl.common;

import com.garsadex.bugreport.logger.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ScheduleTimer {
    private static final String TAG = "RecordTimer";
    public static final int INIT = 0;
    public static final int RUNNING = 1;
    public static final int PAUSE = 2;
    public static final int CANCLE = 3;

    /**
     * True once the task has run since the last cancel; resume then waits out the period rather
     * than the initial delay.
     */
    boolean mTimerActived;
    private int mTimerState;
    /**
     * Milliseconds between the last activation and the pause.
     */
    private long mTimerRunTime = 0;
    /**
     * Time of the last start, resume or run; zero after a reset.
     */
    private long mActiveTime = 0;
    private long mDelay;
    private long mPeriod;

    private TimerTask mTimerTask;
    private Timer mTimer;
    private ScheduleTimerTask mScheduleTimerTask;

    public static interface ScheduleTimerTask {
        public void run();
    }

    public ScheduleTimer() {
        setTimerActiveTime(0);
        mTimerState = INIT;
    }

    public void start(ScheduleTimerTask task, long delay, long period) {
        if (mTimerState != INIT) {
            Log.debug(TAG, "can not start an timer when it at state : " + mTimerState);
            return;
        }
        mScheduleTimerTask = task;
        start(delay, period);
    }

    private void start(long delay, long period) {
        cancleTimerAndTask();
        startTimerTask(delay, period);
        mTimerState = RUNNING;
    }

    public void resume() {
        if (mTimerState != PAUSE) {
            Log.debug(TAG, "can not resume an timer when it at state : " + mTimerState);
            return;
        }
        long delay = getTimerResumeDelay();
        startTimerTask(delay, mPeriod);
        mTimerState = RUNNING;
    }

    public void pause() {
        if (mTimerState != RUNNING) {
            Log.debug(TAG, "can not pause an timer when it at state : " + mTimerState);
            return;
        }
        cancleTimerAndTask();
        updateTimerRunTime();
        mTimerState = PAUSE;
    }

    public void cancel() {
        cancleTimerAndTask();
        setTimerActiveTime(0);
        mTimerActived = false;
        mTimerState = INIT;
    }

    /**
     * Restarts with the new delay and period from RUNNING or PAUSE; cancel first clears the run
     * history.
     */
    public void changeTimerIntervalTime(long delay, long period) {
        if (mTimerState == INIT) {
            Log.debug(TAG, "must start timer at first");
            return;
        }
        cancel();
        start(delay, period);
    }

    public int getState() {
        return mTimerState;
    }

    private void cancleTimerAndTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void startTimerTask(long delay, long period) {
        mDelay = delay;
        mPeriod = period;
        setTimerActiveTime(System.currentTimeMillis());
        // Daemon thread, so the timer never keeps the JVM alive.
        mTimer = new Timer(true);
        mTimerTask = new ExecTimerTask();
        // Only a delay of zero or more with a positive period is scheduled, as scheduleAtFixedRate
        // requires; otherwise an error is logged and nothing runs.
        if (delay >= 0 && period > 0) {
            mTimer.scheduleAtFixedRate(mTimerTask, delay, period);
            Log.info(TAG, "set interval time : " + delay + "|" + period);
        } else {
            Log.error(TAG, "illegal interval time : " + delay + "|" + period);
        }
    }

    private class ExecTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread; the activation time is stamped only after the wrapped task
            // returns.
            mScheduleTimerTask.run();
            setTimerActiveTime(System.currentTimeMillis());
            mTimerActived = true;
        }
    }

    /**
     * Synchronized because both the Timer thread and callers write these; a non-positive time
     * resets both active time and run time.
     */
    private synchronized void setTimerActiveTime(long time) {
        if (time > 0l) {
            mActiveTime = time;
        } else {
            mActiveTime = 0;
            mTimerRunTime = 0;
        }
    }

    private synchronized void updateTimerRunTime() {
        mTimerRunTime = System.currentTimeMillis() - mActiveTime;
    }

    /**
     * Example: period 10000 and a pause 4000 ms after the last run give a resume delay of 6000; a
     * pause 12000 ms after is clamped to 0.
     */
    private synchronized long getTimerResumeDelay() {
        long delay = mTimerActived ? mPeriod : mDelay;
        delay -= mTimerRunTime;
        return delay < 0 ? 0 : delay;
    }
}

/*
 * Keeps the gateway session alive by fetching a fixed page every minute on a daemon timer thread.
 * start() and stop() replace and cancel the single timer under the instance lock, while query()
 * runs on the timer's thread and touches the shared failure count only under that lock. On the
 * third failure in a row it cancels its own timer and posts the logout to the main looper.
 */
package com.garsadex.ssl.service.timeqry;

import android.os.Handler;
import android.os.Looper;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.easyl3vpn.AuthController;
import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Session keep-alive. While started it queries the gateway every QUERY_INTERVAL ms; after
 * MAX_FAILED_QUERIES failed queries in a row it stops and, on the main thread, starts the
 * non-active logout that asks for a relogin (result 1 of AuthController's time query handler).
 */
public class TimeQryService {
    private static final String TAG = TimeQryService.class.getSimpleName();
    private static final String QUERY_URL = "/por/timeqry.csp?type=cs";
    /**
     * In ms. The first query also waits a full interval, so three failures in a row bring the
     * logout about three minutes after the last successful query.
     */
    private static final long QUERY_INTERVAL = 60 * 1000;
    private static final int MAX_FAILED_QUERIES = 3;

    private static TimeQryService instance = null;

    private Timer mTimer = null;
    private int mFailedCount = 0;

    private TimeQryService() {

    }

    public static synchronized TimeQryService getInstance() {
        if (instance == null) {
            instance = new TimeQryService();
        }
        return instance;
    }

    /**
     * A running query timer is restarted.
     */
    public synchronized void start() {
        stop();
        Log.debug(TAG, "start time query.");
        mFailedCount = 0;
        mTimer = new Timer(TAG, true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                query();
            }
        }, QUERY_INTERVAL, QUERY_INTERVAL);
    }

    public synchronized void stop() {
        if (mTimer != null) {
            Log.debug(TAG, "stop time query.");
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void query() {
        String host = (String) SettingManager.getInstance().getGlobalValue("global_host");
        String response = null;
        // A missing host counts as a failure, as do an exception and a null response.
        if (host != null) {
            try {
                response = new HttpConnect().requestStringWithURL(host + QUERY_URL, null, "GET");
            } catch (Exception e) {
                Log.warn(TAG, "time query failed.", e);
            }
        }

        // The request runs outside the lock, so start() and stop() never wait on the network; only
        // the count changes under it.
        synchronized (this) {
            if (response != null) {
                mFailedCount = 0;
                return;
            }
            mFailedCount++;
            Log.warn(TAG, "time query failed " + mFailedCount + " times.");
            if (mFailedCount < MAX_FAILED_QUERIES) {
                return;
            }
            // Cancelling from inside a task lets this run finish but schedules no further runs, so
            // no fourth query follows.
            stop();
        }
        // Posted outside the lock and onto the main looper, because this code runs on the timer
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AuthController.getInstance().svpnLogout(3);
            }
        });
    }
}

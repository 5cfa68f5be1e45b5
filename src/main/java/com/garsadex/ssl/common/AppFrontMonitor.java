/*
 * Tracks whether any of the app's activities is started, using a lifecycle callback that init
 * registers once. It fires the foreground listeners when the started-activity count leaves zero
 * and the background listeners when it drops back to zero. Started activities are kept in start
 * order, so the last entry is reported as the front activity. One lazily created instance is
 * shared through a holder class, and listener lists and counters belong to it for the process
 * lifetime.
 */
package com.garsadex.ssl.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AppFrontMonitor {
    private static final String TAG = "AppFrontMonitor";
    /**
     * Guards init so the lifecycle callback is registered at most once.
     */
    private boolean mIsinit;
    private boolean mIsOnFront;

    private AppFrontMonitor() {
    }

    /**
     * Activities that have started and not yet stopped, oldest first.
     */
    private List<Activity> mActivityList = new LinkedList<Activity>();

    /**
     * 监听
     */
    private final Application.ActivityLifecycleCallbacks ACTIVITY_MONITOR = new Application.ActivityLifecycleCallbacks() {
        // Count of started-but-not-stopped activities, changed only by the start and stop
        // callbacks below.
        private int activeActivty = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Going from zero to one started activity means the app came to the foreground, so
            // front listeners run before the count is raised.
            if (activeActivty == 0) {
                swithOnFront(true);
            }

            activeActivty++;

            mActivityList.add(activity);

        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activeActivty--;
            if (mActivityList.size() != 0) {
                // Drops the stopped activity, which is not the newest when another one has started
                // over it.
                mActivityList.remove(activity);
            }
            // Clamping to zero keeps an extra stop, such as one for an activity started before
            // init registered this callback, from leaving the count negative and blocking the next
            // foreground switch.
            if (activeActivty <= 0) {
                activeActivty = 0;
                swithOnFront(false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Later calls return early, even when given a different Application.
     */
    public void init(Application application) {
        if (mIsinit) {
            return;
        }
        application.registerActivityLifecycleCallbacks(ACTIVITY_MONITOR);
        mIsinit = true;
    }

    /**
     * Returns the most recently started activity that has not stopped, or null when none is
     * started.
     */
    public Activity getFrontActivity() {

        if (mActivityList.size() == 0) {
            return null;
        }
        return mActivityList.get(mActivityList.size() - 1);
    }

    public boolean isInit() {
        return mIsinit;
    }

    private List<OnFrontSwithCallBack> onFrontCallbacks = new ArrayList<OnFrontSwithCallBack>();
    private List<OnFrontSwithCallBack> onBackgroundCallbacks = new ArrayList<OnFrontSwithCallBack>();

    public interface OnFrontSwithCallBack {
        public void callback();
    }

    /**
     * An equal listener already present is not added again, so each listener runs at most once per
     * switch.
     */
    public void addFrontCallback(OnFrontSwithCallBack callback) {
        if (!onFrontCallbacks.contains(callback)) {
            onFrontCallbacks.add(callback);
        }
    }

    public void removeFrontCallback(OnFrontSwithCallBack callback) {
        if (onFrontCallbacks.contains(callback)) {
            onFrontCallbacks.remove(callback);
        }
    }

    public void addBackGroundCallback(OnFrontSwithCallBack callback) {
        if (!onBackgroundCallbacks.contains(callback)) {
            onBackgroundCallbacks.add(callback);
        }
    }

    public void removeBackGroundCallback(OnFrontSwithCallBack callback) {
        if (onBackgroundCallbacks.contains(callback)) {
            onBackgroundCallbacks.remove(callback);
        }

    }

    /**
     * Sets the flag, then runs either the foreground or background listeners in the order they
     * were added, under this instance's lock.
     */
    private synchronized void swithOnFront(boolean on) {
        mIsOnFront = on;
        if (on) {
            for (int i = 0; i < onFrontCallbacks.size(); i++) {
                onFrontCallbacks.get(i).callback();
            }

        } else {
            for (int i = 0; i < onBackgroundCallbacks.size(); i++) {
                onBackgroundCallbacks.get(i).callback();
            }
        }
    }

    /**
     * Leaves the lifecycle registration and the activity count untouched, so switches keep being
     * tracked with no listeners.
     */
    public void clearAllCallbacks() {
        onFrontCallbacks.clear();
        onBackgroundCallbacks.clear();
    }

    /**
     * The holder class is loaded only on first call, and class initialization creates exactly one
     * instance.
     */
    public static AppFrontMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static final AppFrontMonitor INSTANCE = new AppFrontMonitor();
    }

}

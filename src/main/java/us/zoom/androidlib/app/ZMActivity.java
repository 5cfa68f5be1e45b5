/*
 * Keeps a static list of live instances, ordered by when each was created or last resumed, so
 * getFrontActivity can return the latest one that is not finishing or destroyed. onResume marks
 * the screen active, points its EventTaskManager at it and hands it to ForegroundTaskManager for
 * waiting tasks. onPause clears the active flag and the manager's element. onDestroy drops the
 * screen from the list and releases the manager. Touches pass through a gesture detector that
 * reports flings to onFling.
 */
package us.zoom.androidlib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;

/**
 * Base of the SDK's screens: knows whether it is active (resumed), runs the actions of its {@link EventTaskManager}
 * while it is, and keeps track of the screen in front.
 */
public class ZMActivity extends FragmentActivity implements IUIElement {

    private static final List<ZMActivity> sActivities = new ArrayList<>();

    private EventTaskManager mEventTaskManager = new EventTaskManager();
    private boolean mActive;
    private GestureDetector mGestureDetector;

    /** The most recently shown screen that is not finished, or null. */
    public static ZMActivity getFrontActivity() {
        // Scans from the end, past entries that are finishing or destroyed but not yet removed.
        // For example, with [A, B] where B is finishing, A is returned.
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            ZMActivity activity = sActivities.get(i);
            if (!isActivityDestroyed(activity)) {
                return activity;
            }
        }
        return null;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added at create, so a screen that has not resumed yet can already be the front one.
        sActivities.add(this);
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return ZMActivity.this.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActive = true;
        // Remove then add moves this screen to the end of the list, making it the front; without
        // the remove it would be listed twice.
        sActivities.remove(this);
        sActivities.add(this);
        // Setting the active element makes the manager run its waiting actions on this screen.
        if (mEventTaskManager != null) {
            mEventTaskManager.setActiveElement(this);
        }
        // Called after mActive is set, since ForegroundTaskManager runs tasks here only while
        // isActive is true.
        ForegroundTaskManager.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so actions pushed from here on wait for the next resume.
        mActive = false;
        if (mEventTaskManager != null) {
            mEventTaskManager.setActiveElement(null);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sActivities.remove(this);
        // From here on getEventTaskManager returns null and
        // getNonNullEventTaskManagerOrThrowException throws, so callers of the first must check
        // for null.
        mEventTaskManager = null;
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When a fling is reported as handled by onFling, the whole event is consumed and child
        // views don't receive it.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A fling over the screen; true when the screen handled it. */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public boolean isActive() {
        return mActive;
    }

    public EventTaskManager getEventTaskManager() {
        return mEventTaskManager;
    }

    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        if (mEventTaskManager == null) {
            throw new IllegalStateException("No event task manager: " + getClass().getName() + " is destroyed");
        }
        return mEventTaskManager;
    }
}

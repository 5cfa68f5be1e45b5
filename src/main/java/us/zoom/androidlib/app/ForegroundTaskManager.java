/*
 * Keeps one shared queue of ForegroundTasks. runInForeground runs a task at once on the front
 * ZMActivity when that screen is active and the task accepts it; otherwise it queues the task.
 * ZMActivity.onResume calls onActivityResumed, which takes out each queued task that accepts the
 * resumed screen and runs it there.
 */
package us.zoom.androidlib.app;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;

/**
 * Runs {@link ForegroundTask}s on the active screen in front, or keeps them until a screen they accept is resumed.
 */
public class ForegroundTaskManager {

    private static final String TAG = "ForegroundTaskManager";
    private static final ForegroundTaskManager sInstance = new ForegroundTaskManager();

    private final List<ForegroundTask> mPending = new ArrayList<>();

    public static ForegroundTaskManager getInstance() {
        return sInstance;
    }

    public void runInForeground(ForegroundTask task) {
        ZMActivity front = ZMActivity.getFrontActivity();
        // All three checks must hold. A front screen that is paused, or of a class the task
        // rejects, makes the task wait.
        if (front != null && front.isActive() && task.isValidActivity(front.getClass().getName())) {
            task.run(front);
            return;
        }
        // Duplicates are found by exact class, not by name, so a subclass of a waiting task's
        // class still queues.
        if (!task.isMultipleInstancesAllowed()) {
            for (ForegroundTask pending : mPending) {
                if (pending.getClass() == task.getClass()) {
                    ZMLog.i(TAG, "runInForeground: %s waits already", task.getClass().getName());
                    return;
                }
            }
        }
        mPending.add(task);
    }

    /** Runs the waiting tasks that accept this screen. */
    void onActivityResumed(ZMActivity activity) {
        // Tasks are gathered first and run after the loop, so a task that calls runInForeground
        // while running adds to mPending without upsetting this iterator.
        List<ForegroundTask> ready = new ArrayList<>();
        for (Iterator<ForegroundTask> it = mPending.iterator(); it.hasNext(); ) {
            ForegroundTask task = it.next();
            if (task.isValidActivity(activity.getClass().getName())) {
                it.remove();
                ready.add(task);
            }
        }
        for (ForegroundTask task : ready) {
            // Checked before each task. Once the screen is no longer active, the remaining tasks
            // go back to the end of the queue to wait for a later resume.
            if (activity.isActive()) {
                task.run(activity);
            } else {
                mPending.add(task);
            }
        }
    }
}

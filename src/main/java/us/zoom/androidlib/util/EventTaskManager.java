package us.zoom.androidlib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs actions on the active UI element, on the main thread. While no element is active the actions wait, and run
 * in order once one is. A waiting action is replaced by a newer one pushed under the same name.
 */
public class EventTaskManager {

    private static final String TAG = "EventTaskManager";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<EventAction> mPending = new ArrayList<>();
    private final List<String> mPendingNames = new ArrayList<>();
    private IUIElement mActiveElement;

    private final Runnable mRunPending = new Runnable() {
        @Override
        public void run() {
            runPending();
        }
    };

    /** The element that actions run on from now on; null while none is active. */
    public void setActiveElement(IUIElement element) {
        mActiveElement = element;
        if (element != null) {
            runLater();
        }
    }

    public void push(EventAction action) {
        push(action.getName(), action);
    }

    /** Runs the action now when an element is active and this is the main thread, else keeps it. */
    public void push(String name, EventAction action) {
        if (mActiveElement != null && mPending.isEmpty() && Looper.myLooper() == Looper.getMainLooper()) {
            action.run(mActiveElement);
        } else {
            pushLater(name, action);
        }
    }

    public void pushLater(EventAction action) {
        pushLater(action.getName(), action);
    }

    /** Keeps the action and runs it from the main loop once an element is active. */
    public void pushLater(String name, EventAction action) {
        synchronized (mPending) {
            int index = name == null ? -1 : mPendingNames.indexOf(name);
            if (index >= 0) {
                mPending.remove(index);
                mPendingNames.remove(index);
            }
            mPending.add(action);
            mPendingNames.add(name);
        }
        runLater();
    }

    private void runLater() {
        mHandler.removeCallbacks(mRunPending);
        mHandler.post(mRunPending);
    }

    private void runPending() {
        while (mActiveElement != null) {
            EventAction action;
            synchronized (mPending) {
                if (mPending.isEmpty()) {
                    return;
                }
                action = mPending.remove(0);
                mPendingNames.remove(0);
            }
            ZMLog.d(TAG, "run %s", action.getName());
            action.run(mActiveElement);
        }
    }
}

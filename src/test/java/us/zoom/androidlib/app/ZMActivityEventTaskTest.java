/*
 * Checks how ZMActivity runs queued UI actions and foreground tasks in step with its lifecycle.
 * Actions pushed before the activity resumes wait in its event task manager, and a later pushLater
 * under the same name replaces an earlier one. After resume, queued actions run on the main looper
 * and new pushes run at once. A ForegroundTask waits until an activity whose class name it accepts
 * is resumed.
 */
package us.zoom.androidlib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

@RunWith(RobolectricTestRunner.class)
public class ZMActivityEventTaskTest {

    /**
     * The labels of actions in the order they ran.
     */
    private final List<String> mRan = new ArrayList<>();
    /**
     * Every controller built by screen(), torn down after each test so no activity stays
     * registered as the front one.
     */
    private final List<ActivityController<ZMActivity>> mScreens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<ZMActivity> screen : mScreens) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * The activity is created and started but not resumed, so pushed actions stay queued.
     */
    private ActivityController<ZMActivity> screen() {
        ActivityController<ZMActivity> controller = Robolectric.buildActivity(ZMActivity.class).create().start();
        mScreens.add(controller);
        return controller;
    }

    /**
     * Each action checks that it is run against the expected activity before it records its label.
     */
    private EventAction action(final String label, final ZMActivity expected) {
        return new EventAction(label) {
            @Override
            public void run(IUIElement element) {
                assertSame(expected, element);
                mRan.add(label);
            }
        };
    }

    @Test
    public void queuedActionsRunOnceTheScreenIsActiveAndANewerOneReplacesTheSameName() {
        ActivityController<ZMActivity> controller = screen();
        ZMActivity activity = controller.get();

        // The two pushes under "refresh" share a name, so the second replaces the first.
        activity.getNonNullEventTaskManagerOrThrowException().pushLater("refresh", action("first refresh", activity));
        activity.getEventTaskManager().push(action("other", activity));
        activity.getEventTaskManager().pushLater("refresh", action("second refresh", activity));
        ShadowLooper.idleMainLooper();
        // Draining the looper does not run anything while the activity is not yet resumed.
        assertTrue(mRan.isEmpty());

        controller.resume();
        ShadowLooper.idleMainLooper();
        // After resume, "other" runs and then the replacing refresh. "first refresh" never runs.
        assertEquals(List.of("other", "second refresh"), mRan);

        activity.getEventTaskManager().push(action("now", activity));
        // On the resumed activity, push runs the action straight away, with no looper drain
        // needed.
        assertEquals("now", mRan.get(2));
    }

    @Test
    public void foregroundTaskWaitsForAScreenItAccepts() {
        final List<ZMActivity> ranOn = new ArrayList<>();
        // The task accepts only ZMActivity by class name. No such activity is resumed yet, so it
        // does not run.
        ForegroundTaskManager.getInstance().runInForeground(new ForegroundTask() {
            @Override
            public boolean isValidActivity(String activityClassName) {
                return ZMActivity.class.getName().equals(activityClassName);
            }

            @Override
            public void run(ZMActivity activity) {
                ranOn.add(activity);
            }
        });
        assertTrue(ranOn.isEmpty());

        ZMActivity activity = screen().resume().get();
        // Resuming a matching activity runs the task once on that activity, which also becomes the
        // front activity.
        assertEquals(List.of(activity), ranOn);
        assertSame(activity, ZMActivity.getFrontActivity());
    }
}

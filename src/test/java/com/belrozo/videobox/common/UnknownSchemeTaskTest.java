/*
 * Checks that the task for an unhandled link shows its update-required dialog only on an activity
 * it accepts. Submitted while the launcher is on top, it shows nothing there and reports the
 * launcher as not valid. The dialog appears once another activity comes up, with no second submit.
 */
package com.belrozo.videobox.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.belrozo.videobox.FeedbackActivity;
import com.belrozo.videobox.LauncherActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.fragment.UpdateRequiredDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.androidlib.app.ForegroundTaskManager;

@RunWith(RobolectricTestRunner.class)
public class UnknownSchemeTaskTest {

    @Test
    public void updatePromptShowsOverTheTopScreenButNotOverTheLauncher() {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The task is submitted once, through the foreground task manager, while only the launcher
        // exists.
        ForegroundTaskManager.getInstance().runInForeground(new UnknownSchemeTask("zoomus://unknown"));
        assertNull(launcher.getSupportFragmentManager().findFragmentByTag(UpdateRequiredDialog.class.getName()));
        assertFalse(new UnknownSchemeTask("zoomus://unknown").isValidActivity(LauncherActivity.class.getName()));

        FeedbackActivity top = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The dialog is added by a fragment transaction, so pending transactions are run before
        // the lookup.
        top.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(top.getSupportFragmentManager().findFragmentByTag(UpdateRequiredDialog.class.getName()));
    }
}

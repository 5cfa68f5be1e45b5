/*
 * Opens four SDK screens and drives each one's fragment view by child position. Three are opened
 * through their static start methods and the invite screen through a hand-built intent. The tests
 * check what each screen writes to the PTEngine and ConfEngine stubs or which activity it starts.
 * Each start call is paired with open, which takes the next intent started from one plain
 * ZMActivity, so the pairs have to run in that order.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrozo.stub.ConfEngine;
import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.dialog.settings.InMeetingSettingsFragment;
import com.belrozo.videobox.fragment.FeedbackFragment;
import com.belrozo.videobox.fragment.ForgetPasswordFragment;
import com.belrozo.videobox.fragment.InviteFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.androidlib.app.ZMActivity;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

    /**
     * Base activity that every start call launches from; open reads the intents it started.
     */
    private ZMActivity from;

    @Before
    public void initialise() {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        from = Robolectric.buildActivity(ZMActivity.class).setup().get();
    }

    /**
     * Takes the next intent started from the base activity, checks that it targets the wanted
     * screen, and builds that screen with it. If the start launched nothing or the wrong screen,
     * the test fails here.
     */
    private <T extends ZMActivity> T open(Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void feedbackAndForgotPasswordScreensShowTheirForms() {
        FeedbackActivity.start(from);
        FeedbackActivity feedback = open(FeedbackActivity.class);
        ViewGroup form = (ViewGroup) feedback.getSupportFragmentManager()
                .findFragmentByTag(FeedbackFragment.class.getName()).getView();
        ((EditText) form.getChildAt(0)).setText("Clear audio");
        form.getChildAt(1).performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals("Clear audio", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());

        ForgetPasswordActivity.start(from);
        ForgetPasswordActivity forgot = open(ForgetPasswordActivity.class);
        form = (ViewGroup) forgot.getSupportFragmentManager()
                .findFragmentByTag(ForgetPasswordFragment.class.getName()).getView();
        ((EditText) form.getChildAt(0)).setText("not-an-email");
        form.getChildAt(1).performClick();
        assertFalse(forgot.isFinishing());
        ((EditText) form.getChildAt(0)).setText("lina@example.com");
        form.getChildAt(1).performClick();
        assertEquals("lina@example.com", PTEngine.passwordResets.get(PTEngine.passwordResets.size() - 1));
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void inMeetingSettingsAndInviteScreensShowTheMeeting() {
        ConfEngine.startMeeting("812345671", "Plan", "", "Ann");
        InMeetingSettingsActivity.start(from);
        InMeetingSettingsActivity settings = open(InMeetingSettingsActivity.class);
        // The fragment's root view is the mirror check box itself; clicking it turns
        // ConfEngine.mirror on.
        CheckBox mirror = (CheckBox) settings.getSupportFragmentManager()
                .findFragmentByTag(InMeetingSettingsFragment.class.getName()).getView();
        mirror.performClick();
        assertTrue(ConfEngine.mirror);
        ConfEngine.mirror = false;
        // With the engine flag reset, startInForeground makes the open screen read it again, so
        // the box unchecks.
        InMeetingSettingsActivity.startInForeground();
        assertFalse(mirror.isChecked());

        // The invite screen is built straight from an intent whose meetingNumber extra is a long,
        // and its first text view includes that number.
        Intent invite = new Intent(from, InviteActivity.class).putExtra("meetingNumber", 812345671L);
        InviteActivity inviteScreen = Robolectric.buildActivity(InviteActivity.class, invite).setup().get();
        ViewGroup view = (ViewGroup) inviteScreen.getSupportFragmentManager()
                .findFragmentByTag(InviteFragment.class.getName()).getView();
        assertTrue(((TextView) view.getChildAt(0)).getText().toString().contains("812345671"));
        // This class has no teardown, so the meeting is ended here.
        ConfEngine.endMeeting();
    }
}

/*
 * Drives the meeting toolbar's status widgets from start to end. A logged-in local server and
 * MainActivity start or join a meeting through ZoomSDK, and the meeting screen is built from the
 * intent MainActivity launched. ConfEngine calls then change conference state, and the test reads
 * the result back from badge visibility, alert dialogs and the recording control. Most state
 * changes are followed by idling the main looper so that posted UI updates run before the
 * assertions. ConfEngine's fields are static and shared between tests, so the flags a test changes
 * are set back before it ends.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.common.PerformanceConfig;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.component.sink.common.ZmFloatPanelLifeMgr;
import com.belrozo.videobox.fragment.RecordControlFragment;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;
import com.velbevan.workplus.zoom.activity.ZoomMeetingBasicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ToolbarWidgetsTest {

    private AppServerStub server;
    private MainActivity main;
    /**
     * Set only when a test opens a meeting screen. JUnit builds a new test instance for each test,
     * so a test that never opens one leaves this null and teardown skips it.
     */
    private ActivityController<ZoomMeetingBasicActivity> screen;

    @Before
    public void start() throws Exception {
        // Meeting screens of earlier tests are never destroyed: their widgets leave the relay here.
        ZmFloatPanelLifeMgr.getmInstance().onActivityDestroy();
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        if (screen != null) {
            // Takes the meeting screen through the rest of its lifecycle before the meeting itself
            // is ended.
            screen.pause().stop().destroy();
        }
        ConfEngine.endMeeting();
        // Lets work posted by ending the meeting run while the local server is still up.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private ZoomMeetingBasicActivity meetingScreen() {
        // Builds the meeting activity from the intent MainActivity last started.
        // getNextStartedActivity removes that intent from the queue, so each call needs a fresh
        // start or join first.
        screen = Robolectric.buildActivity(ZoomMeetingBasicActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private ZoomMeetingBasicActivity startMeeting() {
        ZoomSDK.getInstance().startInstantMeeting(main);
        return meetingScreen();
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given text exactly.
     * A partial match does not count, and a view that is neither a TextView nor a ViewGroup yields
     * false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        // The instanceof test in the loop condition makes leaf views skip the loop instead of
        // failing the cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void watermarkBadgeShowsWhileTheMeetingIsWatermarked() {
        // Set before the meeting starts, so the first assertion checks the state the screen picks
        // up when it is created, with no looper idle.
        ConfEngine.setWatermark(true);
        View badge = startMeeting().findViewById(R.id.btnAudioWatermark);
        assertEquals(View.VISIBLE, badge.getVisibility());

        ConfEngine.setWatermark(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void bandwidthBadgeShowsTheLimitAndAlertsOnce() {
        ZoomMeetingBasicActivity meeting = startMeeting();
        View badge = meeting.findViewById(R.id.btnBandwidthLimit);
        assertEquals(View.GONE, badge.getVisibility());

        ConfEngine.setBandwidthLimit(true, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        // getLatestDialog returns the most recently shown dialog, which is expected to be the
        // bandwidth alert raised by the first limit report.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(shows(alert.getWindow().getDecorView(),
                meeting.getString(R.string.zm_alert_bandwidth_send_video_disabled_title_82445)));
        alert.dismiss();

        ConfEngine.setBandwidthLimit(true, true, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The changed limit raises no new alert, so the latest dialog is still the one dismissed
        // above; this is how "alerts once" is checked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ConfEngine.setBandwidthLimit(false, false, false);
        // There is no looper idle before this check: the badge is expected to hide as soon as the
        // limit is cleared.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void recordingIndicatorOpensTheControlThatPausesAndStopsTheRecording() {
        ZoomMeetingBasicActivity meeting = startMeeting();
        View indicator = meeting.findViewById(R.id.panelRecordBtn);
        assertEquals(View.GONE, indicator.getVisibility());
        ConfMgr.getInstance().getRecordMgr().startCMR();
        // the indicator shows once the banner naming who records is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PerformanceConfig.bannerDuration));
        assertEquals(View.VISIBLE, indicator.getVisibility());

        // Automatic recording that may not be stopped: no control while it runs.
        ConfEngine.autoRecordLocked = true;
        indicator.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The control is looked up with its class name as fragment tag; null means the click
        // opened nothing.
        assertNull(meeting.getSupportFragmentManager().findFragmentByTag(RecordControlFragment.class.getName()));
        // Cleared before the next click so the control can open; the flag is static and would
        // otherwise also leak into later tests.
        ConfEngine.autoRecordLocked = false;

        indicator.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ZMAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConfEngine.recordingPaused);
        // The paused state is read from the indicator's content description, not from a visible
        // text.
        assertEquals(meeting.getString(R.string.zm_record_status_paused), indicator.getContentDescription());

        indicator.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ZMAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConfEngine.recording);
        // Stopping hides the indicator after a single looper idle, with no banner wait.
        assertEquals(View.GONE, indicator.getVisibility());
    }

    @Test
    public void attendeeSeesTheHostsRecordingWithoutItsControl() {
        // Joining a meeting scheduled by Carol, rather than starting one, puts this user in as an
        // attendee.
        ConfEngine.scheduleMeeting("912340001", "Standup", "", "Carol");
        ZoomSDK.getInstance().joinMeeting(main, "912340001", "");
        View indicator = meetingScreen().findViewById(R.id.panelRecordBtn);
        // Marks the first user the engine lists as recording; the indicator is expected to appear
        // for that recording as well.
        ConfEngine.setRecording(ConfEngine.users().get(0).nodeId, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PerformanceConfig.bannerDuration));
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // The indicator is visible but has no click listener, so an attendee cannot open the
        // record control from it.
        assertFalse(indicator.hasOnClickListeners());
    }

    @Test
    public void unmuteShortcutShowsWhileMutedIfTheHostMayUnmuteMe() {
        ConfEngine.scheduleMeeting("912340002", "Review", "", "Dan");
        ZoomSDK.getInstance().joinMeeting(main, "912340002", "");
        View shortcut = meetingScreen().findViewById(R.id.btnUnmuteShortcut);
        assertEquals(View.GONE, shortcut.getVisibility());

        // The shortcut follows each setAudio call with no looper idle, and its visibility depends
        // on hostUnmutesMe at the time of the call.
        ConfEngine.hostUnmutesMe = true;
        ConfEngine.setAudio(ConfEngine.myNodeId, false);
        assertEquals(View.VISIBLE, shortcut.getVisibility());
        ConfEngine.setAudio(ConfEngine.myNodeId, true);
        assertEquals(View.GONE, shortcut.getVisibility());

        ConfEngine.hostUnmutesMe = false;
        ConfEngine.setAudio(ConfEngine.myNodeId, false);
        // With the flag cleared, muting no longer shows the shortcut; the flag is left false for
        // the tests that follow.
        assertEquals(View.GONE, shortcut.getVisibility());
    }
}

/*
 * Robolectric tests that drive the in-meeting screen against stubbed conference and account
 * engines, checking the info sheet, the participants list, raised hands, the webinar card, the
 * camera pad and the PMI banner. start() brings up a logged-in local server and the main activity.
 * Each test then calls startMeeting, which builds the meeting activity from the intent the main
 * activity launched and stores it in the shared screen and meeting fields. Tests change engine
 * state through ConfEngine, click views, and drain the paused main looper with idle so that posted
 * UI work has run before each assertion. stop() tears down screen, so it depends on startMeeting
 * having run.
 */
package com.belrozo.videobox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belrozo.stub.ConfEngine;
import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.PListActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.component.sink.common.ZmFloatPanelLifeMgr;
import com.belrozo.videobox.fragment.PAttendeeListActionDialog;
import com.belrozo.videobox.fragment.RaiseHandPanelFragment;
import com.belrozo.videobox.util.ZMPolicyDataHelper;
import com.belrozo.videobox.view.panel.ZmAlertDisablePmiPanel;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ParticipantsWebinarViewsTest {

    private AppServerStub server;
    private MainActivity main;
    /**
     * Set only by startMeeting and kept so stop() can take the meeting activity through pause,
     * stop and destroy; if a test never starts a meeting, stop() fails on null.
     */
    private ActivityController<ZoomMeetingBasicActivity> screen;
    private ZoomMeetingBasicActivity meeting;

    @Before
    public void start() throws Exception {
        // Runs the float panel manager's activity-destroy hook before any activity exists, so each
        // test starts from the state that manager has after an activity is gone.
        ZmFloatPanelLifeMgr.getmInstance().onActivityDestroy();
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // The activity is destroyed first, then the meeting ends, and the looper is drained so
        // callbacks posted by ending run before the server they may call is stopped.
        screen.pause().stop().destroy();
        ConfEngine.endMeeting();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private void startMeeting() {
        ZoomSDK.getInstance().startInstantMeeting(main);
        // startInstantMeeting makes the main activity start the meeting screen;
        // getNextStartedActivity pops that intent, and setup() runs create, start and resume on
        // the new activity.
        screen = Robolectric.buildActivity(ZoomMeetingBasicActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        meeting = screen.get();
        idle(0);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then; with 0 it
        // runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Dialog dialogOf(String tag) {
        DialogFragment fragment = (DialogFragment) meeting.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when no fragment has the tag, and also null when the fragment exists but has no
        // dialog yet.
        return fragment == null ? null : fragment.getDialog();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Drains due tasks after the click so handlers that post work have finished before the caller
     * asserts.
     */
    private void click(int id) {
        meeting.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void infoSheetShowsTheMeetingAndCopiesItsInviteLink() {
        startMeeting();
        click(R.id.btnInfo);
        View sheet = meeting.getSupportFragmentManager().findFragmentByTag("InMeetingInfoBottomSheet").requireView();
        assertEquals(ConfEngine.topic, text(sheet, R.id.txtMeetingTtitle));
        assertEquals(ConfEngine.meetingNumber, text(sheet, R.id.txtMeetingIdContent));
        assertEquals(ConfEngine.user(ConfEngine.myNodeId).name, text(sheet, R.id.txtHostContent));
        assertEquals(View.GONE, sheet.findViewById(R.id.eventPageContainer).getVisibility());
        assertEquals(meeting.getString(R.string.zm_lbl_encryption_gcm_155209), text(sheet, R.id.txtEncryption));

        // There is no idle between setDataCenter and the check, so the sheet must update its
        // data-center line synchronously. With 1 and three regions the line lists them as "US, DE
        // and JP"; with 0 and null the line is hidden.
        ConfEngine.setDataCenter(1, "Acme", "US", "DE", "JP");
        assertEquals("Connected through the Acme network, data centers in US, DE and JP", text(sheet, R.id.txtDataCenter));
        ConfEngine.setDataCenter(0, null);
        assertEquals(View.GONE, sheet.findViewById(R.id.txtDataCenter).getVisibility());

        // A long press copies the invite link, built from the local server's host and the meeting
        // number.
        sheet.findViewById(R.id.txtInviteLinkContent).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) meeting.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://localhost/j/" + ConfEngine.meetingNumber, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void participantsButtonListsThemAndItsMoreSheetAsksAllToUnmuteAndClearsAllFeedback() {
        startMeeting();
        // Bob joins and is then muted; Carol joins with feedback 1, so both the ask-to-unmute and
        // the clear-feedback rows have something to act on.
        long bob = ConfEngine.join("Bob", false);
        ConfEngine.setAudio(bob, false);
        ConfEngine.setFeedback(ConfEngine.join("Carol", false), 1);
        click(R.id.btnParticipants);
        // The participants button launches a separate activity, so it is built here from the
        // intent the meeting screen started.
        ActivityController<PListActivity> list = Robolectric.buildActivity(PListActivity.class, shadowOf(meeting).getNextStartedActivity()).setup();
        PListActivity plist = list.get();
        // The names list is taken as the second child of the More button's parent, so this depends
        // on that layout order.
        ListView names = (ListView) ((ViewGroup) plist.findViewById(R.id.btnMore).getParent()).getChildAt(1);
        assertEquals("Bob", names.getItemAtPosition(1));
        // Three rows: the host plus Bob and Carol.
        assertEquals(3, names.getCount());
        plist.findViewById(R.id.btnMore).performClick();
        View sheet = plist.getSupportFragmentManager().findFragmentByTag(MeetingMoreOptionsSheet.class.getName()).requireView();
        assertEquals(View.GONE, sheet.findViewById(R.id.report).getVisibility());
        // Asking all to unmute turns Bob's audio on, and the sheet closes itself.
        sheet.findViewById(R.id.askToUnmute).performClick();
        idle(0);
        assertTrue(ConfEngine.user(bob).audioOn);
        assertNull(plist.getSupportFragmentManager().findFragmentByTag(MeetingMoreOptionsSheet.class.getName()));

        plist.findViewById(R.id.btnMore).performClick();
        sheet = plist.getSupportFragmentManager().findFragmentByTag(MeetingMoreOptionsSheet.class.getName()).requireView();
        // With nobody muted any more, the reopened sheet hides the ask-to-unmute row.
        assertEquals(View.GONE, sheet.findViewById(R.id.askToUnmute).getVisibility());
        sheet.findViewById(R.id.clearAllFeedback).performClick();
        idle(0);
        assertTrue(ConfEngine.feedback.isEmpty());
        // with nothing left to do, "More" goes
        list.pause().resume();
        assertEquals(View.GONE, plist.findViewById(R.id.btnMore).getVisibility());
        // This controller is torn down here because stop() only destroys the meeting screen.
        list.pause().stop().destroy();
    }

    @Test
    public void raiseHandTipTellsTheHostAndOpensTheRaisedHands() {
        startMeeting();
        long bob = ConfEngine.join("Bob", false);
        ConfEngine.raiseHand(bob, true);
        // The idle lets the tip posted for Bob's raised hand appear.
        idle(0);
        Dialog tip = dialogOf(RaiseHandTipFragment.class.getName());
        assertEquals("Bob raised a hand", text(tip.getWindow().getDecorView(), R.id.txtMessage));

        // Tapping the tip's content opens the raised-hands panel; its positive button lowers Bob's
        // hand and the tip is gone afterwards.
        tip.findViewById(R.id.content).performClick();
        idle(0);
        ZMAlertDialog panel = (ZMAlertDialog) dialogOf(RaiseHandPanelFragment.class.getName());
        panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(ConfEngine.user(bob).handRaised);
        assertFalse(RaiseHandTipFragment.isShowing(meeting.getSupportFragmentManager()));
    }

    @Test
    public void webinarCardStartsTheWebinarFromItsPracticeSession() {
        startMeeting();
        // Starting a practice session shows the webinar card tip, which the idle lets appear.
        ConfEngine.startPracticeSession();
        idle(0);
        dialogOf(WebinarCardTipFragment.TAG).findViewById(R.id.zmBtnStartWebinar).performClick();
        idle(0);
        assertFalse(ConfEngine.practiceSession);
        assertFalse(WebinarCardTipFragment.isShowing(meeting.getSupportFragmentManager()));
        assertEquals(meeting.getString(R.string.zm_msg_webinar_started), ShadowToast.getTextOfLatestToast());
        assertFalse(ConfMgr.getInstance().handleConfCmd(112));

        // the toolbar hides after 5 s; a tap on the videos brings it back
        idle(5000);
        assertEquals(View.GONE, meeting.findViewById(R.id.confToolbar).getVisibility());
        // click() drains the looper after tapping, so the toolbar is checked after the tap's
        // posted work.
        click(R.id.videoList);
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.confToolbar).getVisibility());
    }

    /**
     * Depth-first search that checks a view before its children and returns the first
     * WebinarRaiseHandListView found, or null; views that are not ViewGroups end the loop at once.
     */
    private static WebinarRaiseHandListView listIn(View view) {
        if (view instanceof WebinarRaiseHandListView) {
            return (WebinarRaiseHandListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebinarRaiseHandListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void webinarRaisedHandsListLowersAnAttendeesHand() {
        startMeeting();
        // Ann is a webinar attendee whose hand is raised by jid, while Bob joins as a user and
        // raises his, giving two raised hands of different kinds.
        ConfEngine.addAttendee("Ann");
        ConfEngine.raiseHandByJid(ConfEngine.attendees().get(0).jid, true);
        ConfEngine.raiseHand(ConfEngine.join("Bob", false), true);
        idle(0);
        RaiseHandPanelFragment.show(meeting);
        idle(0);
        WebinarRaiseHandListView list = listIn(dialogOf(RaiseHandPanelFragment.class.getName()).getWindow().getDecorView());
        assertEquals(2, list.getRaiseHandCount());
        assertEquals(4, list.getCount());

        // Position 3 is Ann's row; its action dialog's positive button lowers her hand. No idle
        // follows, so the hand and the list count change synchronously, from 2 to 1.
        list.performItemClick(null, 3, 3);
        idle(0);
        ((ZMAlertDialog) dialogOf(PAttendeeListActionDialog.class.getName())).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(ConfEngine.attendees().get(0).handRaised);
        assertEquals(1, list.getRaiseHandCount());
    }

    /**
     * Down time and event time are both now, with meta state 0; the event goes through the pad's
     * normal touch dispatch and is recycled afterwards.
     */
    private static void touch(View pad, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        pad.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void cameraPadTurnsTheCameraThatAnotherUserHandsOver() {
        startMeeting();
        long bob = ConfEngine.join("Bob", false);
        View pad = meeting.findViewById(R.id.feccPieView);
        assertEquals(View.GONE, pad.getVisibility());
        ConfEngine.giveCameraControl(bob, true);
        // After Bob hands over camera control, 100 ms of idle let the pad become visible.
        idle(100);
        assertEquals(View.VISIBLE, pad.getVisibility());

        View circle = pad.findViewById(R.id.imgCircle);
        int[] at = new int[2];
        circle.getLocationOnScreen(at);
        // cx and cy are the circle's centre on screen and r a quarter of its width, so cx + r lies
        // halfway between the centre and the right edge; for a 200 px circle at x 0 the touch
        // lands at 150.
        float cx = at[0] + circle.getWidth() / 2f, cy = at[1] + circle.getHeight() / 2f, r = circle.getWidth() / 4f;
        touch(pad, MotionEvent.ACTION_DOWN, cx + r, cy);
        assertEquals(View.VISIBLE, pad.findViewById(R.id.imgFocusRight).getVisibility());
        // A 350 ms hold before release moves position [0] to 2; the 1000 ms idle lets the move
        // finish and the focus highlight clear.
        idle(350);
        touch(pad, MotionEvent.ACTION_UP, cx + r, cy);
        idle(1000);
        assertEquals(2, ConfEngine.cameraPosition.get(bob)[0]);
        assertEquals(View.GONE, pad.findViewById(R.id.imgFocusRight).getVisibility());
        // Quick taps without idle move one step each: up sets [1] to 1 and left takes [0] from 2
        // to 1.
        touch(pad, MotionEvent.ACTION_DOWN, cx, cy - r);
        touch(pad, MotionEvent.ACTION_UP, cx, cy - r);
        touch(pad, MotionEvent.ACTION_DOWN, cx - r, cy);
        touch(pad, MotionEvent.ACTION_UP, cx - r, cy);
        assertEquals(1, ConfEngine.cameraPosition.get(bob)[0]);
        assertEquals(1, ConfEngine.cameraPosition.get(bob)[1]);
        touch(pad, MotionEvent.ACTION_DOWN, cx + r, cy);
        idle(350);
        // The same 350 ms hold ended by ACTION_CANCEL moves [0] two steps, from 1 to 3, so a
        // cancel ends the hold as UP does.
        touch(pad, MotionEvent.ACTION_CANCEL, cx + r, cy);
        idle(1000);
        assertEquals(3, ConfEngine.cameraPosition.get(bob)[0]);
        assertEquals(View.GONE, pad.findViewById(R.id.imgFocusRight).getVisibility());

        // Once control is taken back the pad hides at once, and a touch on it leaves [0] at 3.
        ConfEngine.giveCameraControl(bob, false);
        assertEquals(View.GONE, pad.getVisibility());
        touch(pad, MotionEvent.ACTION_DOWN, cx + r, cy);
        assertEquals(3, ConfEngine.cameraPosition.get(bob)[0]);
    }

    @Test
    public void pmiBannerShowsWhilePmiIsOffUntilClosed() {
        // Set before startMeeting, because the banner's visibility is checked while the meeting
        // screen is created.
        PTEngine.account.pmiDisabled = true;
        startMeeting();
        ZmAlertDisablePmiPanel banner = meeting.findViewById(R.id.panelAlertDisablePmi);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.findViewById(R.id.ivCloseAlert).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        // Closing the banner stores policy 254 as true; refreshVisibility reads that state, so the
        // banner stays hidden afterwards.
        assertTrue(ZMPolicyDataHelper.getInstance().queryBooleanPolicy(254).getResult());
        banner.refreshVisibility();
        assertEquals(View.GONE, banner.getVisibility());
    }
}

/*
 * Exercises the SIP in-call screen under Robolectric against a logged-in local server and stub
 * engines for calls, meetings and contacts. Every test starts a call through placeCall, which lets
 * the call manager launch the screen and then builds that screen from the launched intent, keeping
 * its controller in the shared screen field. Tests press views, run the main looper so posted work
 * completes, and then check the stub engines' call records and the views they drive. Teardown
 * destroys the screen before resetting the engines and stopping the server, so each test has to
 * call placeCall before teardown can run.
 */
package com.belrozo.videobox.view.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrozo.stub.ConfEngine;
import com.belrozo.stub.PTEngine;
import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.ErrorMsgConfirmDialog;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SipInCallActivityTest {

    private AppServerStub server;
    /**
     * Set by placeCall and read by stop, which destroys the activity after each test.
     */
    private ActivityController<SipInCallActivity> screen;

    @Before
    public void start() throws Exception {
        // The returned server is kept so stop can shut it down as its last step.
        server = LocalServer.startLoggedIn();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stop() {
        screen.destroy();
        SipEngine.reset();
        ConfEngine.endMeeting();
        server.stop();
    }

    /** Dials as the app does; the peer answers; the in-call screen is built from the intent the call started. */
    private SipInCallActivity placeCall(String number) {
        CmmSIPCallManager.getInstance().callPeer(number);
        // getNextStartedActivity removes the intent from the application's queue, so a later read
        // sees only activities started after this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SipInCallActivity.class.getName(), intent.getComponent().getClassName());
        // The call is answered before setup, so the activity is created while the stub already
        // holds a connected call.
        SipEngine.answer(SipEngine.currentCallId);
        screen = Robolectric.buildActivity(SipInCallActivity.class, intent).setup();
        return screen.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ZMAlertDialog latestDialog() {
        // Idling first runs any posted work that shows a dialog before the newest dialog is read.
        ShadowLooper.idleMainLooper();
        return (ZMAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(SipInCallActivity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs the work the click posted, so assertions after click see its effects.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aHeldCallIsSwappedInAndMergedAndAMergedCallHangsUp() {
        PTEngine.setBuddy("bob@atwork", "Bob", "802", "+16505550102");
        SipInCallActivity screen = placeCall("+16505550101");
        // Both ids are captured because currentCallId moves to each new call as it is dialled, and
        // later to whichever call is swapped in.
        String first = SipEngine.currentCallId;
        CmmSIPCallManager.getInstance().callPeer("+16505550102");
        String second = SipEngine.currentCallId;
        SipEngine.answer(second);
        // Answering the second call puts the first on hold, which is what gives the held-calls
        // list its single row.
        assertEquals(SipEngine.CALL_HOLD, SipEngine.call(first).status);

        ListView held = screen.findViewById(R.id.listHoldCalls);
        assertEquals(1, held.getAdapter().getCount());
        // The row is built straight from the adapter rather than from the laid-out list; its
        // action icon swaps calls, so the first becomes current and the second goes on hold.
        held.getAdapter().getView(0, null, held).findViewById(R.id.ivAction).performClick();
        assertEquals(first, SipEngine.currentCallId);
        assertEquals(SipEngine.CALL_HOLD, SipEngine.call(second).status);

        // Opens the merge panel, whose one row is the held second call, labelled with the buddy
        // name set up for its number.
        click(screen, R.id.btnMerge);
        ViewGroup merge = screen.findViewById(R.id.panelMergeCalls);
        assertEquals(1, merge.getChildCount());
        assertEquals("Bob", text(merge.getChildAt(0), R.id.txtLabel));
        assertEquals(View.VISIBLE, merge.getChildAt(0).findViewById(R.id.presenceStateView).getVisibility());
        merge.getChildAt(0).findViewById(R.id.ivAction).performClick();
        // Merging adds the second call's id to the first call's participants and empties the held
        // list.
        assertTrue(SipEngine.call(first).participants.contains(second));
        assertEquals(0, held.getAdapter().getCount());
        // After the merge the panel shows two rows, and the second row's action removes that
        // party.
        assertEquals(2, merge.getChildCount());

        // Removing it ends the second call in the stub, leaves the first with no participants and
        // clears the panel.
        merge.getChildAt(1).findViewById(R.id.ivAction).performClick();
        assertNull(SipEngine.call(second));
        assertTrue(SipEngine.call(first).participants.isEmpty());
        assertEquals(0, merge.getChildCount());
    }

    @Test
    public void aCallIsTransferredAndMovedToTheCarrierWhereABadNumberIsRefused() {
        SipInCallActivity screen = placeCall("+16505550103");
        SipEngine.Call call = SipEngine.currentCall();
        click(screen, R.id.btnToCarrier);
        ZMAlertDialog carrier = latestDialog();
        EditText number = carrier.findViewById(R.id.editNumber);
        // A two-digit number is refused: an error dialog fragment appears and the call keeps no
        // carrier number.
        number.setText("12");
        carrier.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(ErrorMsgConfirmDialog.class.getName()));
        assertNull(call.carrierNumber);

        click(screen, R.id.btnToCarrier);
        carrier = latestDialog();
        number = carrier.findViewById(R.id.editNumber);
        number.setText("+1 650 555 0199");
        carrier.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The number stored on the call drops the spaces, while the number saved for next time
        // keeps the text as typed.
        assertEquals("+16505550199", call.carrierNumber);
        assertEquals("+1 650 555 0199", CmmSIPCallManager.getInstance().getSavedCarrierNumber(screen));
        assertEquals(screen.getString(R.string.zm_pbx_switch_to_carrier_success), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.editTransferNumber)).setText("+16505550177");
        // The transfer target comes from the field filled just above.
        click(screen, R.id.btnTransfer);
        // findList walks the dialog's window views to reach its option list.
        ListView options = findList(latestDialog().getWindow().getDecorView());
        assertEquals(3, options.getAdapter().getCount());
        // Position 2 is the third of the three options, which the call records as OPTION_THREE
        // together with the target; the screen then finishes.
        options.performItemClick(null, 2, 2);
        assertEquals("+16505550177", call.transferTarget);
        assertEquals(SipTransferOptionAdapter.TransferOption.OPTION_THREE, call.transferType);
        assertTrue(screen.isFinishing());
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when the tree has
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void aCallIsHandedOffToTheAccountsRoomAndTheScreenClosesWhenTheRoomHasIt() {
        // The account gets one room; the handoff panel shows its name and builds the target from
        // its number and domain.
        PTEngine.addRoom("Board room", "rooms.example.com", "+16505550150", 1, 0);
        SipInCallActivity screen = placeCall("+16505550104");
        SipEngine.Call call = SipEngine.currentCall();
        click(screen, R.id.btnHandoff);
        View panel = screen.findViewById(R.id.panelHandoff);
        assertEquals("Board room", text(panel, R.id.txtRoomName));
        panel.findViewById(R.id.btnDetect).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.panelHandingOff).getVisibility());
        assertEquals("+16505550150@rooms.example.com", call.handoffTarget);

        // Running the looper lets the handoff finish, after which the stub no longer has the call
        // and the screen is closing.
        ShadowLooper.idleMainLooper();
        assertNull(SipEngine.call(call.id));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCallIsInvitedIntoTheMeetingOfAPastedLink() {
        SipInCallActivity screen = placeCall("+16505550105");
        click(screen, R.id.btnInviteToMeeting);
        // The invite form is launched as a SimpleActivity intent and is found by its fragment tag
        // once that activity is set up.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        SimpleActivity host = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        View form = host.getSupportFragmentManager().findFragmentByTag(PbxInviteToMeetingFragment.class.getName())
                .getView();

        ((EditText) form.findViewById(R.id.meetingLinkEditText)).setText("https://example.com/wc/123");
        // A link with the wc path is rejected and the invalid-URL message is shown.
        form.findViewById(R.id.inviteButton).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.invalidUrlText).getVisibility());

        ((EditText) form.findViewById(R.id.meetingLinkEditText)).setText("https://example.com/j/912345678?pwd=abc");
        form.findViewById(R.id.inviteButton).performClick();
        // A link with the j path is accepted; the meeting number is taken from the path without
        // the pwd query, and a toast confirms one invitee.
        assertEquals("912345678", SipEngine.currentCall().meetingInvite);
        assertEquals("Invitation sent to 1 person", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSupervisorsWhisperShowsTheBadgeWhosePopupNamesThem() {
        SipInCallActivity screen = placeCall("+16505550106");
        View badge = screen.findViewById(R.id.monitorStatusView);
        assertEquals(View.GONE, badge.getVisibility());
        // The badge stays hidden until a monitor event arrives for the current call, then shows
        // the status text checked below.
        SipEngine.remoteMonitor(SipEngine.currentCallId, 2, "Sam", "+16505550160");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("Whispering", text(badge, R.id.tvMonitorStatus));

        badge.performClick();
        // The popup is read from the application's shadow, which records the newest popup window
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The first menu item names the supervisor given in the monitor event.
        assertEquals("Sam is whispering to you",
                ((ZMTextMenuAdapter.TextMenuItem) findList(popup.getContentView()).getAdapter().getItem(0)).getLabel());
    }

    @Test
    public void hidingTheCallerIdWarnsAndShowItAgainUndoesIt() {
        SipInCallActivity screen = placeCall("+16505550107");
        // Hiding the caller ID blocks it at once; the positive button of the warning dialog that
        // follows turns it back on.
        click(screen, R.id.btnHideCallerId);
        assertTrue(SipEngine.callerIdBlocked);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(SipEngine.callerIdBlocked);
    }

    @Test
    public void aMeetingStartedOnACallHoldsTheCall() {
        SipInCallActivity screen = placeCall("+16505550108");
        click(screen, R.id.btnStartMeeting);
        // Confirming the dialog starts a meeting and puts the current call on hold.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SipEngine.CALL_HOLD, SipEngine.currentCall().status);
        assertTrue(ConfEngine.inMeeting);
    }

    @Test
    public void holdingShowsItsTipAndAnIncomingCallItsPopup() {
        SipInCallActivity screen = placeCall("+16505550109");
        // Holding shows a tip popup and relabels the hold button as Resume; the tip's OK button
        // dismisses it.
        click(screen, R.id.btnHold);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(screen.getString(R.string.zm_sip_call_hold_pop_text_82852), text(tip.getContentView(), R.id.tv_title));
        tip.getContentView().findViewById(R.id.btnOK).performClick();
        assertFalse(tip.isShowing());
        assertEquals("Resume", text(screen.getWindow().getDecorView(), R.id.btnHold));

        // An incoming call during this call shows a different popup, again read as the newest
        // popup window.
        SipEngine.incomingCall("+16505550110", "Fay");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(screen.getString(R.string.zm_sip_income_meeting_insip_audio_pop_108086),
                text(popup.getContentView(), R.id.tvMsg));
        int[] anchor = new int[2];
        screen.findViewById(R.id.txtCallName).getLocationInWindow(anchor);
        WindowManager.LayoutParams placed = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        // The popup sits above the call name: its y is the name's top in the window minus the
        // popup's measured height minus a 12 dp gap.
        assertEquals(anchor[1] - popup.getContentView().getMeasuredHeight() - ZmUIUtils.dip2px(screen, 12), placed.y);
    }
}

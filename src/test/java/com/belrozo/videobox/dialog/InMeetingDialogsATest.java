/*
 * Exercises in-meeting dialogs in one of two ways: by driving conference state through ConfEngine
 * and PTEngine, or by showing a dialog directly. The test then finds the dialog among the meeting
 * screen's fragments, reads its visible text and presses its buttons. Each test starts or joins a
 * meeting from a logged-in MainActivity, and the meeting screen is built from the intent that
 * activity launched. The helpers idle the main looper before looking up a dialog and after each
 * click, so fragment transactions and posted handlers finish before the assertions run. Teardown
 * ends whatever meeting is left and stops the local server.
 */
package com.belrozo.videobox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belrozo.stub.ConfEngine;
import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.fragment.CmrUpgradeStorageFragment;
import com.belrozo.videobox.fragment.FileTransferFragment;
import com.belrozo.videobox.view.ConfChatAttendeeItem;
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
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class InMeetingDialogsATest {

    private AppServerStub server;
    private MainActivity main;
    private ZoomMeetingBasicActivity meeting;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() {
        // Ends any meeting a test leaves open, including ones stopped mid-flow, and drains posted
        // work before the server stops.
        ConfEngine.endMeeting();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private void startMeeting() {
        ZoomSDK.getInstance().startInstantMeeting(main);
        openMeetingScreen();
    }

    /** Joins Carol's meeting; a null passcode leaves it to the meeting screen to ask. */
    private void joinMeeting(String number, String passcode, String given) {
        // passcode is what the meeting is scheduled with, and given is what joinMeeting passes;
        // the tests that pair empty strings expect no prompt.
        ConfEngine.scheduleMeeting(number, "Review", passcode, "Carol");
        ZoomSDK.getInstance().joinMeeting(main, number, given);
        openMeetingScreen();
    }

    private void openMeetingScreen() {
        // getNextStartedActivity removes the intent from MainActivity's queue, so each start or
        // join is followed by exactly one call of this.
        meeting = Robolectric.buildActivity(ZoomMeetingBasicActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first, then returns the first fragment of the given type whose dialog is showing, cast
     * to ZMAlertDialog. It returns null when none is showing, which the tests use to check that a
     * dialog has closed.
     */
    private ZMAlertDialog dialog(Class<? extends DialogFragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : meeting.getSupportFragmentManager().getFragments()) {
            Dialog dialog = type.isInstance(fragment) ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                return (ZMAlertDialog) dialog;
            }
        }
        return null;
    }

    /** The dialog's shown views of a type. */
    private static <T extends View> List<T> views(Dialog dialog, Class<T> type) {
        List<T> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), type, views);
        return views;
    }

    /**
     * Visits the whole tree depth first in child order and adds each VISIBLE view of the type.
     * Visibility is checked only on the view itself, so a visible child inside a hidden group is
     * still collected.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> views) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            views.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, views);
        }
    }

    /**
     * Joins the visible TextView texts in tree order, each followed by '|'. A title T and a
     * message M give "T|M|", so a startsWith check depends on which TextView comes first.
     */
    private static String text(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        for (TextView view : views(dialog, TextView.class)) {
            text.append(view.getText()).append('|');
        }
        return text.toString();
    }

    private static void click(ZMAlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Formats a string resource of the meeting screen, so expected texts match what the dialogs
     * render in the same locale.
     */
    private String string(int id, Object... args) {
        return meeting.getString(id, args);
    }

    @Test
    public void hostAsksToUnmuteAndAllowsAViewOnlyAttendeeToTalk() {
        joinMeeting("912000101", "", "");
        long me = ConfEngine.myNodeId;
        ConfEngine.setAudio(me, false);
        ConfEngine.askToUnmute(me);
        // The muted user is asked to unmute, which raises a request whose text opens with the
        // spotlight unmute title.
        ZMAlertDialog unmute = dialog(UnmuteRequestDialog.class);
        assertTrue(text(unmute).startsWith(string(R.string.zm_title_host_spotlight_unmute_98431)));
        click(unmute, DialogInterface.BUTTON_POSITIVE);
        assertTrue(ConfEngine.user(me).audioOn);

        // Second case: this user is view-only, muted and without VoIP, and a second view-only user
        // Bob dials in before setCanTalk raises the allow-talk dialog.
        ConfEngine.setViewOnly(me, true);
        ConfEngine.setAudio(me, false);
        ConfMgr.getInstance().getAudioObj().setVoIPConnected(false);
        long bob = ConfEngine.join("Bob", false);
        ConfEngine.setViewOnly(bob, true);
        ConfEngine.dialIn(bob);
        ConfEngine.setCanTalk(me, false, true);
        ZMAlertDialog allowTalk = dialog(AllowTalkDialog.class);
        // The expected message joins two strings with a blank line; the second string is formatted
        // with this user's node id.
        assertTrue(text(allowTalk).contains(string(R.string.zm_alert_host_allow_talk_msg_1_131001) + "\n\n"
                + string(R.string.zm_alert_host_allow_talk_msg_2_186025, me)));
        click(allowTalk, DialogInterface.BUTTON_POSITIVE);
        // Accepting both connects this user's audio and turns it on.
        assertTrue(ConfEngine.user(me).audioConnected);
        assertTrue(ConfEngine.user(me).audioOn);
    }

    @Test
    public void callOutShowsTheNumberAndCancelHangsUp() {
        startMeeting();
        ConfEngine.callOut("+1 650 555 0100");
        ZMAlertDialog calling = dialog(AutoCallingDialog.class);
        // The dialog shows the called number exactly as given, spaces included.
        assertEquals("+1 650 555 0100", ((TextView) calling.findViewById(R.id.txtPhoneNumber)).getText().toString());
        click(calling, DialogInterface.BUTTON_NEGATIVE);
        // Cancelling clears the engine's call-out number and closes the dialog; the second lookup
        // idles again before returning null.
        assertNull(ConfEngine.callOutNumber);
        assertNull(dialog(AutoCallingDialog.class));
    }

    @Test
    public void breakoutRoomRequestJoinsNowOrLater() {
        joinMeeting("912000102", "", "");
        long me = ConfEngine.myNodeId;
        // Opening a breakout room for this user raises a join request that names the room.
        ConfEngine.openBO("Design", me);
        ZMAlertDialog request = dialog(BoJoinRequestDialog.class);
        assertTrue(text(request).contains(string(R.string.zm_bo_msg_start_request, "Design")));
        click(request, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Design", ConfEngine.boRoomOf(me, true).name);

        ConfEngine.openBO("Sales", me);
        click(dialog(BoJoinRequestDialog.class), DialogInterface.BUTTON_NEGATIVE);
        // Declining the Sales request leaves this user in the room joined before.
        assertEquals("Design", ConfEngine.boRoomOf(me, true).name);
    }

    @Test
    public void fullCloudStorageStopsTheRecordingAndSendsTheOwnerToTheWeb() {
        startMeeting();
        ConfMgr.getInstance().getRecordMgr().startCMR();
        ConfEngine.cloudStorageFull();
        // Checked before any looper idle: the full-storage report stops the recording at once.
        assertFalse(ConfEngine.recording);
        ZMAlertDialog full = dialog(CmrFullStorageDialog.class);
        assertTrue(text(full).contains(string(R.string.zm_msg_cmr_storage_full_reminder_original_host_5537)));
        // The go-to-web row closes the storage-full dialog and opens the upgrade storage dialog in
        // its place.
        full.findViewById(R.id.llGoToWeb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(CmrFullStorageDialog.class));
        assertTrue(dialog(CmrUpgradeStorageFragment.class).isShowing());
    }

    @Test
    public void passcodeIsAskedUntilRightAndCancelLeaves() {
        joinMeeting("912000103", "2468", null);
        ZMAlertDialog ask = dialog(NamePasswordDialog.class);
        // The prompt hides the screen-name panel and keeps OK disabled while the passcode field is
        // empty.
        assertEquals(View.GONE, ask.findViewById(R.id.panelScreenName).getVisibility());
        assertFalse(ask.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) ask.findViewById(R.id.edtPassword)).setText("1357");
        click(ask, DialogInterface.BUTTON_POSITIVE);
        // A wrong passcode leaves the engine waiting for one and brings the prompt back with an
        // incorrect-passcode note.
        assertTrue(ConfEngine.passcodeAwaited);
        ZMAlertDialog again = dialog(NamePasswordDialog.class);
        assertTrue(text(again).contains(string(R.string.zm_lbl_incorrect_meeting_passcode_171920)));
        ((EditText) again.findViewById(R.id.edtPassword)).setText("2468");
        click(again, DialogInterface.BUTTON_POSITIVE);
        assertFalse(ConfEngine.passcodeAwaited);
        assertTrue(ConfEngine.inMeeting);
        // Ended here so the second join starts from no meeting; teardown ends the last one.
        ConfEngine.endMeeting();

        joinMeeting("912000104", "1111", null);
        // Cancelling the prompt leaves the meeting and finishes the meeting screen.
        click(dialog(NamePasswordDialog.class), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ConfEngine.inMeeting);
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void altHostPickerListsTheAccountsHostsAndReturnsThePick() {
        // Adds an entry of email, first name and last name to the account's scheduleFor list; the
        // picker is expected to show it.
        PTEngine.account.scheduleFor.add(new String[] {"amy@corp.example", "Amy", "Lee"});
        startMeeting();
        List<String> picked = new ArrayList<>();
        AltHostPickerDialog.showDialog(meeting.getSupportFragmentManager(), "amy@corp.example",
                item -> picked.add(item.getUserId()));
        ListView rows = views(dialog(AltHostPickerDialog.class), ListView.class).get(0);
        // Three rows are expected, with Amy's entry at position 2 and preselected because her
        // email is the one passed to showDialog.
        assertEquals(3, rows.getCount());
        AltHostPickerDialog.PersonItem amy = (AltHostPickerDialog.PersonItem) rows.getItemAtPosition(2);
        assertEquals("Amy Lee", amy.getLabel());
        assertTrue(amy.isSelected());
        // Clicking that row hands its item to the callback, which records the user id.
        rows.performItemClick(null, 2, 2);
        assertEquals(List.of("amy@corp.example"), picked);
    }

    @Test
    public void expelAttendeeRemovesTheWebinarAttendee() {
        startMeeting();
        ConfEngine.addAttendee("Dave");
        String jid = ConfEngine.attendees().get(0).jid;
        // Shown directly for an attendee item built from the name and the jid the engine assigned.
        ExpelAttendeeDialog.show(meeting, new ConfChatAttendeeItem("Dave", jid));
        ZMAlertDialog expel = dialog(ExpelAttendeeDialog.class);
        // The confirmation is expected to name Dave in both places of the webinar expel message.
        assertTrue(text(expel).contains(string(R.string.zm_alert_expel_user_confirm_webinar_63825, "Dave", "Dave")));
        click(expel, DialogInterface.BUTTON_POSITIVE);
        assertTrue(ConfEngine.attendees().isEmpty());
    }

    @Test
    public void fileDownloadShortensTheNamesAndReceivesTheFile() {
        startMeeting();
        PTEngine.setBuddy("bob@corp.example", "Robert Alexander Johnson", null);
        PTEngine.ChatFile report = PTEngine.sendFile("bob@corp.example", "quarterly-results-for-the-board-2024.pdf", 5000, false);
        FileDownloadDialog.show(meeting, "bob@corp.example", report.messageId, report.fileId, report.name,
                "Robert Alexander Johnson", false);
        ZMAlertDialog download = dialog(FileDownloadDialog.class);
        // The expected shortening, counted from the test's values: the sender keeps its first 20
        // characters, and the file name keeps its first 23 and last 7 around an ellipsis, so
        // ".pdf" survives.
        assertTrue(text(download).contains(string(R.string.zm_alert_download_file_message_174389,
                "Robert Alexander Joh\u2026", "quarterly-results-for-t\u2026024.pdf")));
        click(download, DialogInterface.BUTTON_POSITIVE);
        // Accepting downloads the whole file: all 5000 bytes are transferred.
        assertEquals(5000, report.transferred);

        // an extension too long to keep whole leaves the name's last 30 characters
        PTEngine.ChatFile notes = PTEngine.sendFile("bob@corp.example", "notes.board-minutes-archive-of-2024-q4", 900, false);
        FileDownloadDialog.show(meeting, "bob@corp.example", notes.messageId, notes.fileId, notes.name, "Bob", false);
        ZMAlertDialog notesDownload = dialog(FileDownloadDialog.class);
        assertTrue(text(notesDownload).contains("\u2026ard-minutes-archive-of-2024-q4"));
        click(notesDownload, DialogInterface.BUTTON_POSITIVE);
        assertEquals(900, notes.transferred);

        // The third file is sent and shown with the last flag true; after accepting, a
        // file-transfer dialog is expected with the received message formatted with 8000 and 0.
        PTEngine.ChatFile video = PTEngine.sendFile("bob@corp.example", "demo.mp4", 8000, true);
        FileDownloadDialog.show(meeting, "bob@corp.example", video.messageId, video.fileId, video.name, "Bob", true);
        click(dialog(FileDownloadDialog.class), DialogInterface.BUTTON_POSITIVE);
        assertEquals(8000, video.transferred);
        assertTrue(text(dialog(FileTransferFragment.class)).contains(
                string(R.string.zm_msg_file_received, 8000L, 0L)));
    }

    @Test
    public void noticesCannotUnmuteAndConfirm() {
        joinMeeting("912000105", "", "");
        long me = ConfEngine.myNodeId;
        // A view-only user whom the host does not let talk accepts the unmute request and is told
        // instead that they cannot unmute.
        ConfEngine.setViewOnly(me, true);
        ConfEngine.setCanTalk(me, false, false);
        ConfEngine.askToUnmute(me);
        click(dialog(UnmuteRequestDialog.class), DialogInterface.BUTTON_POSITIVE);
        ZMAlertDialog cannot = dialog(CannotUnmuteDialog.class);
        assertTrue(text(cannot).contains(string(R.string.zm_msg_cannot_unmute_myself_150992)));
        click(cannot, DialogInterface.BUTTON_POSITIVE);
        assertNull(dialog(CannotUnmuteDialog.class));

        List<String> confirmed = new ArrayList<>();
        // The same confirm dialog is shown twice, declined and then accepted; onConfirm runs only
        // for the positive button, which leaves a single entry.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            ConfirmDialog.show(meeting, "Leave?", "The meeting goes on.", new ConfirmDialog.ButtonClickAdapter() {
                @Override
                public void onConfirm() {
                    confirmed.add("yes");
                }
            });
            click(dialog(ConfirmDialog.class), button);
        }
        assertEquals(List.of("yes"), confirmed);
    }
}

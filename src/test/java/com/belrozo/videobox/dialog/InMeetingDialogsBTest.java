/*
 * Each test sets up a meeting through ConfEngine, mostly through rules keyed by meeting number. It
 * then opens the meeting screen by joining or starting through ZoomSDK and finds the expected
 * dialog by its fragment tag. From there it reads the dialog's text, follows its links and presses
 * its buttons. Outcomes are read back from ConfEngine's static state, such as inMeeting, recording
 * and asked, and from whether the meeting screen is finishing. Helpers idle the main looper after
 * each click so posted work completes before the checks, and teardown restores the two static
 * flags that tests here change.
 */
package com.belrozo.videobox.dialog;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.confapp.ConfMgr;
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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.sdk.IZoomRetrieveSMSVerificationCodeHandler;
import us.zoom.sdk.IZoomVerifySMSVerificationCodeHandler;
import us.zoom.sdk.InMeetingCloudRecordController;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.MobileRTCSMSVerificationError;
import us.zoom.sdk.SmsListener;
import us.zoom.sdk.SmsService;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKCountryCode;
import us.zoom.videomeetings.R;

/**
 * The meeting's questions and notices, shown in the meeting screen on the conference engine stand-in's events.
 */
@RunWith(RobolectricTestRunner.class)
public class InMeetingDialogsBTest {

    private AppServerStub server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        ConfEngine.endMeeting();
        // ConfEngine's flags are static and outlive this test instance, so the values changed by
        // the video-preview and disclaimer tests are put back here.
        ConfEngine.neverConfirmVideoPrivacy = true;
        ConfEngine.recordingDisclaimer = false;
        idle();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Joins another user's meeting, or starts one without a number, and opens the meeting screen. */
    private ZoomMeetingBasicActivity meeting(String number) {
        // A null number starts an instant meeting, and any other number is joined with an empty
        // passcode; either call must report success before the screen is built.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, number == null ? ZoomSDK.getInstance().startInstantMeeting(main)
                : ZoomSDK.getInstance().joinMeeting(main, number, ""));
        // The intent the SDK call started is removed from the queue here, so each call of this
        // helper needs its own start or join.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ZoomMeetingBasicActivity meeting = Robolectric.buildActivity(ZoomMeetingBasicActivity.class, intent).setup().get();
        idle();
        return meeting;
    }

    /**
     * Looks up the dialog fragment registered under the tag and returns its dialog. A missing
     * fragment makes this throw, so tests that expect no dialog query the fragment manager
     * directly.
     */
    private static Dialog dialog(ZoomMeetingBasicActivity meeting, String tag) {
        return ((DialogFragment) meeting.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void click(Dialog dialog, int button) {
        ((ZMAlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** The texts of the view and its children, one after the other. */
    private static String text(View view) {
        // Works depth first in child order, with a newline after each TextView: a title A over a
        // message B gives A, newline, B, newline.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Taps the first link of the view's texts, and gives the address the meeting screen opens. */
    private static String tapLink(View view, ZoomMeetingBasicActivity meeting) {
        // Only the first ClickableSpan of the first TextView that holds one is clicked, searching
        // depth first. The address is the data of the next activity the meeting screen started,
        // and null means no link was found.
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(view);
                return shadowOf(meeting).getNextStartedActivity().getDataString();
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String address = tapLink(((ViewGroup) view).getChildAt(i), meeting);
            if (address != null) {
                return address;
            }
        }
        return null;
    }

    @Test
    public void signInDomainNoticeShowsDetailsAndSkipsOrLeaves() {
        ConfEngine.scheduleMeeting("912000131", "Audit", "", "Carol");
        // skippable lets the notice's negative button continue into the meeting instead of leaving
        // it.
        ConfEngine.rules("912000131").domain = "corp.example";
        ConfEngine.rules("912000131").skippable = true;
        ZoomMeetingBasicActivity meeting = meeting("912000131");
        Dialog notice = dialog(meeting, NoticeChoiceDomainDialog.class.getName());
        assertTrue(text(notice.getWindow().getDecorView()).contains(
                "Only accounts on corp.example may join this meeting. You are signed in on atwork."));
        click(notice, BUTTON_POSITIVE);
        // The positive button opens the sign-in page for the domain and leaves the notice showing.
        assertEquals("https://localhost/signin?domain=corp.example", shadowOf(meeting).getNextStartedActivity().getDataString());
        assertTrue(notice.isShowing());
        click(notice, BUTTON_NEGATIVE);
        // Skipping leaves asked at 0 and keeps the user in the meeting.
        assertEquals(0, ConfEngine.asked);
        assertTrue(ConfEngine.inMeeting);
        ConfEngine.endMeeting();

        ConfEngine.scheduleMeeting("912000132", "Audit", "", "Carol");
        ConfEngine.rules("912000132").domain = "corp.example";
        meeting = meeting("912000132");
        // Without skippable, the same negative button leaves the meeting and finishes the screen.
        click(dialog(meeting, NoticeChoiceDomainDialog.class.getName()), BUTTON_NEGATIVE);
        assertFalse(ConfEngine.inMeeting);
        assertTrue(meeting.isFinishing());

        ConfEngine.scheduleMeeting("912000133", "Audit", "", "Carol");
        // When the rule names the local server's own domain, no notice is shown.
        ConfEngine.rules("912000133").domain = LocalServer.DOMAIN_ID;
        meeting = meeting("912000133");
        assertNull(meeting.getSupportFragmentManager().findFragmentByTag(NoticeChoiceDomainDialog.class.getName()));
    }

    @Test
    public void personalLinkChoiceJoinsThePickedMeetingOrLeaves() {
        ConfEngine.scheduleMeeting("912000201", "Design", "", "Dan");
        ConfEngine.scheduleMeeting("912000202", "Sales", "", "Eve");
        // Both personal links share the number 5550200: the first is on the local server's domain
        // and points to Dan's meeting, the second to Eve's.
        ConfEngine.addPersonalLink("5550200", "https://atwork.localhost/my/lee", "912000201", LocalServer.DOMAIN_ID);
        ConfEngine.addPersonalLink("5550200", "https://other.localhost/my/lee", "912000202", "other");
        ZoomMeetingBasicActivity meeting = meeting("5550200");
        Dialog links = dialog(meeting, SelectPersonalLinkDialog.class.getName());
        assertTrue(text(links.getWindow().getDecorView()).contains("personal link 5550200"));
        // The list is reached by position: the second child of the first child of the dialog's
        // content view.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) links.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Only the link on the user's own domain gets the company suffix in its label.
        assertEquals("https://atwork.localhost/my/lee (your company)", ((ZMSimpleMenuItem) list.getItemAtPosition(0)).getLabel());
        assertEquals("https://other.localhost/my/lee", ((ZMSimpleMenuItem) list.getItemAtPosition(1)).getLabel());
        // Picking the second row joins the meeting that link points to, with its topic.
        list.performItemClick(null, 1, 1);
        assertEquals("912000202", ConfEngine.meetingNumber);
        assertEquals("Sales", ConfEngine.topic);
        ConfEngine.endMeeting();

        meeting = meeting("5550200");
        click(dialog(meeting, SelectPersonalLinkDialog.class.getName()), BUTTON_NEGATIVE);
        assertFalse(ConfEngine.inMeeting);
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void realNameNoticeLinksToBindingAPhoneAndLeaves() {
        ConfEngine.scheduleMeeting("912000161", "Town hall", "", "Fang");
        ConfEngine.rules("912000161").realName = true;
        ZoomMeetingBasicActivity meeting = meeting("912000161");
        Dialog notice = dialog(meeting, RealNameDialog.class.getName());
        // Counts how often the notice was shown, so showing it twice would fail.
        assertEquals(1, Collections.frequency(ShadowDialog.getShownDialogs(), notice));
        TextView content = notice.findViewById(R.id.txtMsgContent);
        assertTrue(content.getText().toString().startsWith("This meeting requires real-name authentication. Bind a phone"));
        // The link in the message opens the phone-binding page for this meeting number.
        assertEquals("https://localhost/profile/phone?meeting=912000161", tapLink(content, meeting));
        // The notice's positive button leaves the meeting rather than joining it.
        click(notice, BUTTON_POSITIVE);
        assertFalse(ConfEngine.inMeeting);
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void withTheSdksRealNameUiOffTheSmsListenerIsToldAndSendsTheCode() {
        List<IZoomRetrieveSMSVerificationCodeHandler> told = new ArrayList<>();
        SmsListener listener = new SmsListener() {
            public void onNeedRealNameAuthMeetingNotification(List<ZoomSDKCountryCode> codes, String phone,
                                                              IZoomRetrieveSMSVerificationCodeHandler handler) {
                assertFalse(codes.isEmpty());
                told.add(handler);
            }

            public void onRetrieveSMSVerificationCodeResultNotification(MobileRTCSMSVerificationError error,
                                                                        IZoomVerifySMSVerificationCodeHandler handler) {
            }

            public void onVerifySMSVerificationCodeResultNotification(MobileRTCSMSVerificationError error) {
            }
        };
        SmsService sms = ZoomSDK.getInstance().getSmsService();
        sms.addListener(listener);
        // With the SDK's own real-name UI switched off, the registered listener receives the
        // request instead; finally undoes both changes so later tests see the defaults.
        assertTrue(sms.enableZoomAuthRealNameMeetingUIShown(false));
        try {
            ConfEngine.scheduleMeeting("912000162", "Town hall", "", "Fang");
            ConfEngine.rules("912000162").realName = true;
            ZoomMeetingBasicActivity meeting = meeting("912000162");
            assertNull(meeting.getSupportFragmentManager().findFragmentByTag(RealNameDialog.class.getName()));
            assertEquals(1, told.size());
            // Retrieving through the handler sends a code, which the test reads back from smsSent
            // keyed by country code, a space and the phone number, and expects to be six
            // characters.
            assertTrue(told.get(0).retrieve("86", "13800138000"));
            assertEquals(6, ConfEngine.smsSent.get("86 13800138000").length());
        } finally {
            sms.enableZoomAuthRealNameMeetingUIShown(true);
            sms.removeListener(listener);
        }
    }

    @Test
    public void recordingReminderAsksToStayInARecordedMeeting() {
        ConfEngine.scheduleMeeting("912000171", "Review", "", "Gus");
        ConfEngine.rules("912000171").recorded = true;
        // The reminder gives title, message, link text and link address in that order; message and
        // link text are expected in one TextView joined by a space.
        ConfEngine.rules("912000171").reminder = new String[]{"Recorded for compliance", "Kept for a year.", "Policy",
                "https://localhost/policy"};
        ZoomMeetingBasicActivity meeting = meeting("912000171");
        assertTrue(ConfEngine.recording);
        Dialog reminder = dialog(meeting, RecordingReminderDialog.class.getName());
        View content = reminder.getWindow().getDecorView();
        assertTrue(text(content).startsWith("Recorded for compliance\nKept for a year. Policy\n"));
        assertEquals("https://localhost/policy", tapLink(content, meeting));
        click(reminder, BUTTON_POSITIVE);
        // Staying keeps the user in the meeting with asked left at 0.
        assertEquals(0, ConfEngine.asked);
        assertTrue(ConfEngine.inMeeting);
        ConfEngine.endMeeting();

        ConfEngine.scheduleMeeting("912000172", "Review", "", "Gus");
        ConfEngine.rules("912000172").recorded = true;
        meeting = meeting("912000172");
        reminder = dialog(meeting, RecordingReminderDialog.class.getName());
        // Without a reminder the default title is shown, and declining leaves the meeting.
        assertTrue(text(reminder.getWindow().getDecorView()).startsWith("This meeting is being recorded\n"));
        click(reminder, BUTTON_NEGATIVE);
        assertFalse(ConfEngine.inMeeting);
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void videoPreviewShowsTheFrontCameraThenJoinsWithVideoOrLeaves() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A back camera is registered as id 0 and a front camera as id 1, so the opened id tells
        // which one the preview chose.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // Cleared so the join shows the preview dialog, which is found by its tag.
        ConfEngine.neverConfirmVideoPrivacy = false;
        ConfEngine.scheduleMeeting("912000151", "Retro", "", "Hal");
        ZoomMeetingBasicActivity meeting = meeting("912000151");
        // Video stays off while the preview is up.
        assertFalse(ConfEngine.user(ConfEngine.myNodeId).videoOn);
        View preview = meeting.getSupportFragmentManager().findFragmentByTag("ZMPreviewVideoDialog").getView();
        // Reporting a 640 by 480 surface lets the preview open a camera, and id 1 shows it picked
        // the front one.
        shadowOf((SurfaceView) preview.findViewById(R.id.svPreview)).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 480);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        CheckedTextView always = preview.findViewById(R.id.chkTurnOnVideoWithoutPreview);
        assertTrue(always.isChecked());
        preview.findViewById(R.id.optionTurnOnVideoWithoutPreview).performClick();
        preview.findViewById(R.id.btnJoinWithVideo).performClick();
        assertTrue(ConfEngine.user(ConfEngine.myNodeId).videoOn);
        // Joining with video leaves the flag true, so the second join below first sets it false
        // again to bring the preview back.
        assertTrue(ConfEngine.neverConfirmVideoPrivacy);
        ConfEngine.endMeeting();

        ConfEngine.neverConfirmVideoPrivacy = false;
        meeting = meeting("912000151");
        meeting.getSupportFragmentManager().findFragmentByTag("ZMPreviewVideoDialog").getView()
                .findViewById(R.id.btnLeave).performClick();
        assertFalse(ConfEngine.inMeeting);
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void recordingDisclaimerStartsTheRecordingOnlyWhenAgreed() {
        ConfEngine.recordingDisclaimer = true;
        ZoomMeetingBasicActivity meeting = meeting(null);
        InMeetingCloudRecordController recorder = ZoomSDK.getInstance().getInMeetingService().getInMeetingCloudRecordController();
        // With the disclaimer flag set, starting cloud recording through the SDK controller first
        // shows the disclaimer instead of recording.
        recorder.startCloudRecord();
        idle();
        Dialog disclaimer = dialog(meeting, StartRecordingDisclaimerDialog.class.getName());
        assertEquals(1, Collections.frequency(ShadowDialog.getShownDialogs(), disclaimer));
        assertTrue(text(disclaimer.getWindow().getDecorView()).startsWith("Record this meeting?\n"));
        click(disclaimer, BUTTON_NEGATIVE);
        assertFalse(ConfEngine.recording);
        // The last tracked event differs by choice: 47 after declining here, 50 after agreeing
        // below.
        assertEquals(47, (int) ConfEngine.trackedEvents.get(ConfEngine.trackedEvents.size() - 1));

        // A second request shows the disclaimer again, under the same tag.
        recorder.startCloudRecord();
        idle();
        click(dialog(meeting, StartRecordingDisclaimerDialog.class.getName()), BUTTON_POSITIVE);
        assertTrue(ConfEngine.recording);
        assertTrue(ConfEngine.inMeeting);
        assertEquals(50, (int) ConfEngine.trackedEvents.get(ConfEngine.trackedEvents.size() - 1));
    }

    @Test
    public void playerReminderStopRecordingAndRootedWarningNotices() {
        ZoomMeetingBasicActivity meeting = meeting(null);
        // Shown directly for the conference's original host, under a tag of the test's own
        // choosing.
        PlayerReminderDialog.newInstance(ConfMgr.getInstance().getConfContext().getOrginalHost())
                .show(meeting.getSupportFragmentManager(), "player");
        idle();
        Dialog player = dialog(meeting, "player");
        assertTrue(text(player.getWindow().getDecorView()).startsWith("A meeting player is in your meeting\n"));
        click(player, BUTTON_POSITIVE);
        // OK only closes the reminder.
        assertFalse(player.isShowing());

        // A recording is started first so that the stop dialog has one to end.
        ConfMgr.getInstance().getRecordMgr().startCMR();
        StopRecordDialog.show(meeting);
        idle();
        click(dialog(meeting, StopRecordDialog.class.getName()), BUTTON_POSITIVE);
        assertFalse(ConfEngine.recording);

        RootedWarningDialog.showDialog(meeting);
        idle();
        // The rooted-device warning is shown twice: continue keeps the user in the meeting, while
        // quit ends it and finishes the screen.
        dialog(meeting, "RootedWarningDialog").findViewById(R.id.rooted_warning_dialog_continue_btn).performClick();
        idle();
        assertTrue(ConfEngine.inMeeting);
        RootedWarningDialog.showDialog(meeting);
        idle();
        dialog(meeting, "RootedWarningDialog").findViewById(R.id.rooted_warning_dialog_quit_btn).performClick();
        assertFalse(ConfEngine.inMeeting);
        assertTrue(meeting.isFinishing());
    }
}

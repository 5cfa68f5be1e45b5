/*
 * Opens the meeting screen's More sheet as host or as attendee and checks which panels it shows
 * and what its buttons do to ConfEngine: recording, reactions, settings, raised hand,
 * interpretation language, unread chat and live transcript. It also checks when the sheet cannot
 * open, and the recording banner. meeting keeps the activity's controller in screen so stop can
 * pause, stop and destroy it before the meeting ends. ConfEngine flags are static, so stop
 * restores the ones tests change.
 */
package com.belrozo.videobox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.InMeetingSettingsActivity;
import com.belrozo.videobox.common.PerformanceConfig;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.component.sink.common.ZmFloatPanelLifeMgr;
import com.belrozo.videobox.dialog.settings.InMeetingSettingsFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

/**
 * The meeting screen's "More" sheet and the banner naming who started recording, on the conference engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSheetTest {

    private AppServerStub server;
    private MainActivity main;
    /**
     * Set by meeting, which every test calls, and torn down in stop.
     */
    private ActivityController<ZoomMeetingBasicActivity> screen;

    @Before
    public void start() throws Exception {
        // Tells the float panel manager singleton that an activity was destroyed, before each test
        // builds its own screen.
        ZmFloatPanelLifeMgr.getmInstance().onActivityDestroy();
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // The screen goes down before the meeting ends; the two offer flags go back to true and
        // false, the values the tests start from.
        screen.pause().stop().destroy();
        ConfEngine.endMeeting();
        ConfEngine.reactionsOffered = true;
        ConfEngine.transcriptionOffered = false;
        idle();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a meeting as its host, or joins Carol's as an attendee, and opens the meeting screen. */
    private ZoomMeetingBasicActivity meeting(boolean host) {
        if (host) {
            ZoomSDK.getInstance().startInstantMeeting(main);
        } else {
            ConfEngine.scheduleMeeting("912500001", "Sync", "", "Carol");
            ZoomSDK.getInstance().joinMeeting(main, "912500001", "");
        }
        // The meeting activity is built from the intent MainActivity started, and its controller
        // is kept for stop.
        screen = Robolectric.buildActivity(ZoomMeetingBasicActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        return screen.get();
    }

    /** Taps the toolbar's More; the sheet's view, or null when none opens. */
    private static View more(ZoomMeetingBasicActivity meeting) {
        meeting.findViewById(R.id.btnMore).performClick();
        idle();
        // No sheet fragment under this tag means none opened, as when canShowMoreOptions is false.
        Fragment sheet = meeting.getSupportFragmentManager().findFragmentByTag("MoreBottomSheet");
        return sheet == null ? null : sheet.getView();
    }

    private static boolean shows(View sheet, int id) {
        // Only VISIBLE counts; the id must exist in the sheet, since findViewById would return
        // null otherwise.
        return sheet.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void tap(View sheet, int id) {
        sheet.findViewById(id).performClick();
        idle();
    }

    private static ListView list(View view) {
        // Stops descending at the first ListView and returns the first one found depth first, or
        // null.
        for (int i = 0; !(view instanceof ListView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    private static String text(View view) {
        // Unlike the text reader in the chat tests, this one includes hidden views and puts a
        // newline after each child's text, so callers match with contains.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return text.toString();
    }

    private static void setPref(String key, boolean value) {
        // commit writes synchronously, so the value is set before the next meeting or sheet reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("zoom_sdk_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).commit();
    }

    @Test
    public void hostRecordsFromTheSheetAndOpensTheMeetingSettings() {
        ZoomMeetingBasicActivity meeting = meeting(true);
        View sheet = more(meeting);
        // The host sees recording and reactions but not the hand or claim-host panels.
        assertTrue(shows(sheet, R.id.btnStartRecord) && shows(sheet, R.id.panelMeetingReaction));
        assertFalse(shows(sheet, R.id.panelHandAction) || shows(sheet, R.id.panelClaimHost));
        tap(sheet, R.id.btnStartRecord);
        assertTrue(ConfEngine.recording);

        // Reopening after recording starts shows the status text instead of the start button;
        // pausing changes the status in the open sheet.
        sheet = more(meeting);
        assertFalse(shows(sheet, R.id.btnStartRecord));
        assertEquals(meeting.getString(R.string.zm_record_status_recording),
                ((TextView) sheet.findViewById(R.id.txtRecordStatus)).getText().toString());
        tap(sheet, R.id.btn_pause_record);
        assertTrue(ConfEngine.recordingPaused);
        assertEquals(meeting.getString(R.string.zm_record_status_paused),
                ((TextView) sheet.findViewById(R.id.txtRecordStatus)).getText().toString());

        ((ViewGroup) sheet.findViewById(R.id.viewMeetingReaction)).getChildAt(1).performClick();
        idle();
        assertEquals("\uD83D\uDC4D", ConfEngine.reactions.get(ConfEngine.myNodeId));

        // Meeting settings starts InMeetingSettingsActivity, which, built from that intent, hosts
        // InMeetingSettingsFragment in its content view.
        tap(more(meeting), R.id.txtMeetingSettings);
        Intent settings = shadowOf(meeting).getNextStartedActivity();
        assertEquals(InMeetingSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(InMeetingSettingsActivity.class, settings).setup().get()
                .getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof InMeetingSettingsFragment);
    }

    @Test
    public void attendeeRaisesTheHandPicksALanguageAndSeesUnreadChat() {
        ZoomMeetingBasicActivity meeting = meeting(false);
        // Carol, the meeting's first user, sends the chats below.
        long carol = ConfEngine.users().get(0).nodeId;
        View sheet = more(meeting);
        // An attendee sees no recording panel, and no language panel before interpretation starts.
        assertFalse(shows(sheet, R.id.panelRecord) || shows(sheet, R.id.languageInterpretation));
        tap(sheet, R.id.txtHandAction);
        assertTrue(ConfEngine.user(ConfEngine.myNodeId).handRaised);

        sheet = more(meeting);
        assertEquals(meeting.getString(R.string.zm_btn_lower_hand),
                ((TextView) sheet.findViewById(R.id.txtHandAction)).getText().toString());
        ConfEngine.chat(carol, 0, "Agenda?");
        ConfEngine.chat(carol, 0, "Anyone?");
        ConfEngine.addInterpretationLan(1, "French", "FR");
        ConfEngine.addInterpretationLan(2, "German", "DE");
        ConfEngine.startInterpretation(true);
        // After the looper runs, the open sheet shows the two unread messages without being
        // reopened.
        idle();
        assertEquals("Chat (2 unread)", ((TextView) sheet.findViewById(R.id.unreadMessage)).getText().toString());
        tap(sheet, R.id.languageInterpretation);
        // In the language dialog German sits at position 2, and choosing it makes language 2
        // active for me.
        ListView languages = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("German", languages.getItemAtPosition(2));
        languages.performItemClick(null, 2, 2);
        assertEquals(2, (int) ConfEngine.activeLans.get(ConfEngine.myNodeId));
    }

    @Test
    public void hostTurnsTheLiveTranscriptOnAndReadsIt() {
        ZoomMeetingBasicActivity meeting = meeting(true);
        long dan = ConfEngine.join("Dan", false);
        // Transcription is offered before the sheet opens; stop sets it back to false.
        ConfEngine.transcriptionOffered = true;
        View sheet = more(meeting);
        assertFalse(shows(sheet, R.id.panelDisableLiveTranscript));
        tap(sheet, R.id.panelEnableLiveTranscript);
        // Dan's line, said after the transcript is on, shows in the full transcript dialog, and
        // the reopened sheet offers to turn the transcript off.
        ConfEngine.say(dan, "Shall we start?");
        sheet = more(meeting);
        assertTrue(shows(sheet, R.id.panelDisableLiveTranscript));
        tap(sheet, R.id.panelViewFullTranscript);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Dan: Shall we start?"));
    }

    @Test
    public void sheetDoesNotOpenWithOnlyAChatTheAppTurnedOff() {
        // Reactions, chat and minimize turned off, view-only, and no VoIP audio together leave the
        // sheet with nothing to show, so it does not open.
        ConfEngine.reactionsOffered = false;
        setPref("sdk_no_chat", true);
        setPref("sdk_hide_minimize_button", true);
        ZoomMeetingBasicActivity meeting = meeting(false);
        ConfEngine.setViewOnly(ConfEngine.myNodeId, true);
        ConfMgr.getInstance().getAudioObj().setVoIPConnected(false);
        assertFalse(MoreBottomSheetFragment.canShowMoreOptions());
        assertNull(more(meeting));
        // The chat preference is read again on the next call, so turning chat back on lets the
        // sheet open with its unread panel.
        setPref("sdk_no_chat", false);
        assertTrue(MoreBottomSheetFragment.canShowMoreOptions());
        assertTrue(shows(more(meeting), R.id.panelUnreadMessage));
    }

    @Test
    public void bannerNamesWhoStartedRecordingThenGivesWayToTheIndicator() {
        ZoomMeetingBasicActivity meeting = meeting(false);
        long carol = ConfEngine.users().get(0).nodeId;
        View banner = meeting.findViewById(R.id.panelStartingRecord);
        // Carol starting to record shows the banner with her name and keeps the record indicator
        // GONE.
        ConfEngine.setRecording(carol, true);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Carol started recording", ((TextView) banner.findViewById(R.id.txtStartingRecord)).getText().toString());
        assertEquals(View.GONE, meeting.findViewById(R.id.panelRecordBtn).getVisibility());

        // After bannerDuration ms the banner turns INVISIBLE and the indicator shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PerformanceConfig.bannerDuration));
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.panelRecordBtn).getVisibility());

        // Stopping hides the indicator; starting again brings the banner back.
        ConfEngine.setRecording(carol, false);
        idle();
        assertEquals(View.GONE, meeting.findViewById(R.id.panelRecordBtn).getVisibility());
        ConfEngine.setRecording(carol, true);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}

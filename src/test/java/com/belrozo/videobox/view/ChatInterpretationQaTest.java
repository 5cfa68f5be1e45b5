/*
 * Drives the meeting screen's chat, interpretation controls, tips, close button and Q&A list
 * through ConfEngine, which supplies the other users and the meeting state. Each test starts a
 * logged-in server and a MainActivity, starts or joins a meeting through the SDK, then builds the
 * meeting activity from the intent MainActivity started. Engine calls change state, idle runs the
 * main looper or moves its clock, and views are read back as strings by text, items and rows.
 * After each test the meeting is ended, pending work run, shared meeting data reset and the server
 * stopped, in that order.
 */
package com.belrozo.videobox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.fragment.meeting.qa.QAFragment;
import com.belrozo.videobox.fragment.meeting.qa.QAViewOnlyFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ChatInterpretationQaTest {

    private AppServerStub server;
    private MainActivity main;
    /**
     * Set by openMeetingScreen; tip reads its fragment manager, so tip works only after that call.
     */
    private ZoomMeetingBasicActivity meeting;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // The meeting ends before the looper runs, so callbacks the ending posts are handled
        // before the bridge data is reset and the server stops.
        ConfEngine.endMeeting();
        shadowOf(Looper.getMainLooper()).idle();
        SdkConfUIBridge.getInstance().resetMeetignData();
        server.stop();
    }

    private void openMeetingScreen() {
        // Uses the intent MainActivity started when the meeting was started or joined, so this
        // must follow that SDK call.
        meeting = Robolectric.buildActivity(ZoomMeetingBasicActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // idle(0) runs tasks already due without moving the clock.
        idle(0);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due, so timed
        // hides and delays are reached without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the node id of the first user with that name, or 0 when no user has it.
     */
    private static long userNamed(String name) {
        for (ConfEngine.User user : ConfEngine.users()) {
            if (user.name.equals(name)) {
                return user.nodeId;
            }
        }
        return 0;
    }

    /** The texts of the shown text views under a view, in order, "|" after each. */
    private static String text(View view) {
        StringBuilder text = new StringBuilder();
        // A view that is not VISIBLE drops its whole subtree, so a hidden row or label adds
        // nothing; a chat row of sender, tag and message reads "Host|(privately)|Welcome|".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /**
     * Searches children before the view itself and returns the first match found depth first, or
     * null when the tree holds no view of the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    private String tip(Class<? extends DialogFragment> type) {
        // Running the looper first commits any pending fragment transaction, so a tip just shown
        // or dismissed is seen.
        idle(0);
        // Tips are looked up under their class name as tag; null means no such tip is showing.
        DialogFragment tip = (DialogFragment) meeting.getSupportFragmentManager().findFragmentByTag(type.getName());
        return tip == null ? null : text(tip.getDialog().getWindow().getDecorView());
    }

    @Test
    public void chatShowsHistorySendsAndReceivesAndTheWaitingRoomGetsItsOwnMessages() {
        // The scheduled meeting is Carol's; once it is joined she is a user userNamed can find,
        // and the waiting-room rows label her Host.
        ConfEngine.scheduleMeeting("912345678", "Review", "", "Carol");
        ZoomSDK.getInstance().joinMeeting(main, "912345678", "");
        openMeetingScreen();
        long carol = userNamed("Carol"), me = ConfEngine.myNodeId;
        // Sent before the chat opens, so the list shows it as history.
        ConfEngine.chat(carol, 0, "Hi all");

        meeting.findViewById(R.id.btnChat).performClick();
        ListView list = meeting.findViewById(R.id.chatListView);
        ((EditText) meeting.findViewById(R.id.edtMessage)).setText(" Hello ");
        meeting.findViewById(R.id.btnSend).performClick();
        ConfEngine.chat(carol, me, "Welcome");
        // A message to receiver 4 stays out of this list; it shows only in the waiting-room list
        // below.
        ConfEngine.chat(carol, 4, "To the waiting room");
        assertEquals("Everyone", ((TextView) meeting.findViewById(R.id.txtTitle)).getText().toString());
        String myName = ConfEngine.user(me).name;
        assertEquals(List.of("Carol: Hi all", myName + ": Hello", "Carol: Welcome"), items(list));

        // With privilege 3, picking Carol as the chat target disables Send and sets a hint;
        // tapping Chat again enables Send and restores the default hint.
        ConfEngine.attendeeChatPrivilege = 3;
        EditText input = meeting.findViewById(R.id.edtMessage);
        ((ConfChatViewOld) meeting.findViewById(R.id.chatView)).setChatUser(carol);
        assertFalse(meeting.findViewById(R.id.btnSend).isEnabled());
        assertEquals("The host turned off private chat", input.getHint().toString());
        meeting.findViewById(R.id.btnChat).performClick();
        assertTrue(meeting.findViewById(R.id.btnSend).isEnabled());
        assertEquals(meeting.getString(R.string.zm_hint_chat_message), input.getHint().toString());

        ConfEngine.setInWaitingRoom(me, true);
        ConfEngine.chat(carol, 0, "Not for the waiting room");
        ConfEngine.chat(carol, 4, "Please wait");
        idle(2100);
        ListView waiting = (ListView) ((ViewGroup) meeting.findViewById(R.id.waitingRoomChat)).getChildAt(0);
        assertEquals(List.of("Carol: Welcome", "Carol: To the waiting room", "Carol: Please wait"), items(waiting));
        // Laying the list out creates its row views, which getChildAt needs.
        waiting.layout(0, 0, 400, 800);
        assertEquals("Host|(privately)|Welcome|", text(waiting.getChildAt(0)));
        assertEquals("Host|To the waiting room|", text(waiting.getChildAt(1)));
        assertEquals("Please wait|", text(waiting.getChildAt(2)));
    }

    /**
     * Reads the adapter's items through toString, so the list need not be laid out.
     */
    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }

    @Test
    public void interpretationBadgeSwitchAndTipFollowTheEnginesLanguagesAndRoles() {
        ZoomSDK.getInstance().startInstantMeeting(main);
        openMeetingScreen();
        long me = ConfEngine.myNodeId;
        View badge = meeting.findViewById(R.id.interpretationLanguage);
        ConfEngine.addInterpretationLan(1, "French", "FR");
        ConfEngine.startInterpretation(true);
        // With one language offered and interpretation started, the tip shows the language code
        // and a count of 1.
        assertEquals("FR|Interpretation is available: French (languages: 1)|", tip(InterpretationTip.class));

        ConfEngine.addInterpretationLan(2, "Portuguese", "PT");
        // Choosing language 2 hides the tip; the badge shows its code and the name cut to five
        // letters plus "...".
        ConfEngine.setActiveLan(me, 2);
        idle(0);
        assertNull(tip(InterpretationTip.class));
        assertEquals("PT|Portu...|", text(badge));
        badge.performClick();
        idle(0);
        // The choices dialog is the latest one shown; its list starts with the original audio,
        // then the languages in the order they were added.
        ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(List.of("Original audio", "French", "Portuguese"), items(choices));
        // Position 0, the original audio, hides the badge and brings the tip back naming both
        // languages.
        choices.performItemClick(null, 0, 0);
        idle(0);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("FR|Interpretation is available: French/Portuguese|", tip(InterpretationTip.class));

        // Making me an interpreter between languages 1 and 2 opens a dialog; once its positive
        // button is clicked, the switch replaces the tip.
        ConfEngine.setInterpreter(me, 1, 2);
        idle(0);
        ((ZMAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View interpreterSwitch = meeting.findViewById(R.id.interpretationSwitch);
        assertNull(tip(InterpretationTip.class));
        assertEquals("You interpret into:|French|Portuguese|", text(interpreterSwitch));
        // Tapping the second language makes it my active language and the only selected button.
        meeting.findViewById(R.id.showLan2).performClick();
        assertEquals(2, (int) ConfEngine.activeLans.get(me));
        assertTrue(meeting.findViewById(R.id.showLan2).isSelected() && !meeting.findViewById(R.id.showLan1).isSelected());
        // After 5 s the label is no longer VISIBLE, so text leaves it out.
        idle(5000);
        assertEquals("French|Portuguese|", text(interpreterSwitch));
    }

    @Test
    public void anAdmittedUserSeesATipBarAndMessagesShowInAToastWhileTheChatIsClosed() {
        ZoomSDK.getInstance().startInstantMeeting(main);
        openMeetingScreen();
        ConfEngine.setInWaitingRoom(ConfEngine.myNodeId, true);
        assertNull(tip(ToastTipFragment.class));
        ConfEngine.setInWaitingRoom(ConfEngine.myNodeId, false);
        assertEquals("You are in the meeting now|", tip(ToastTipFragment.class));
        idle(5000);
        assertNull(tip(ToastTipFragment.class));

        // join returns Bob's node id; with the chat closed, his message shows as a toast.
        ConfEngine.chat(ConfEngine.join("Bob", false), 0, "hi");
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("Bob: hi", toast.getText().toString());
        int toasts = ShadowToast.shownToastCount();
        meeting.findViewById(R.id.btnChat).performClick();
        ConfEngine.chat(userNamed("Bob"), 0, "again");
        // Once the chat is open a new message adds no toast, so the count stays the same.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void theChatsCloseButtonShrinksAfterItOpensAndClosesTheChat() {
        ZoomSDK.getInstance().startInstantMeeting(main);
        openMeetingScreen();
        meeting.findViewById(R.id.btnChat).performClick();
        SimpleAnimCloseView close = meeting.findViewById(R.id.btnCloseChat);
        // 100 ms after opening, the close view is as wide as its inner button; 3.5 s later it has
        // shrunk to the close-size dimension.
        idle(100);
        int closedWidth = meeting.getResources().getDimensionPixelSize(R.dimen.zm_simple_anim_close_size);
        assertEquals(close.findViewById(R.id.btnClose).getWidth(), close.getWidth());
        idle(3500);
        assertEquals(closedWidth, close.getWidth());

        close.performClick();
        assertEquals(View.GONE, meeting.findViewById(R.id.chatView).getVisibility());
    }

    /**
     * Must follow openMeetingScreen; the Q&A request starts an activity, which is built from that
     * intent and run to idle.
     */
    private SimpleInMeetingActivity openQA() {
        ZoomSDK.getInstance().getInMeetingService().showZoomQAUI(meeting, 1);
        Intent intent = shadowOf(meeting).getNextStartedActivity();
        SimpleInMeetingActivity qa = Robolectric.buildActivity(SimpleInMeetingActivity.class, intent).setup().get();
        idle(0);
        return qa;
    }

    private static List<String> rows(SimpleInMeetingActivity qa) {
        idle(0);
        RecyclerView list = (RecyclerView) qa.getSupportFragmentManager().getFragments().get(0).getView();
        // An exact 480 by 4000 pixel size gives the list room to bind the rows the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Removes each time text, a digits:digits run up to and including its "|", so
            // "Ann|10:42 AM|Slides?|" becomes "Ann|Slides?|"; a row with nothing visible reads as
            // "".
            rows.add(text(list.getChildAt(i)).replaceAll("\\d+:\\d+[^|]*\\|", ""));
        }
        return rows;
    }

    /** Clicks a view of the list as laid out after its last change. */
    private static void click(SimpleInMeetingActivity qa, int id) {
        // Laying out first binds rows added or changed since the last read, so findViewById can
        // reach them; the click goes to the first view with that id.
        rows(qa);
        qa.findViewById(id).performClick();
    }

    @Test
    public void aPanelistsQuestionListShowsAnswersAndAnswersLive() {
        ZoomSDK.getInstance().startInstantMeeting(main);
        openMeetingScreen();
        ConfEngine.webinar = true;
        // Pat joins, and Ann is added as an attendee and asks a question. postQA returns the
        // question's id, and each answer passes that id in place of null.
        long pat = ConfEngine.join("Pat", false);
        String question = ConfEngine.postQA(ConfEngine.addAttendee("Ann"), null, "Slides?", false);
        ConfEngine.postQA(pat, question, "Yes", false);
        ConfEngine.postQA(pat, question, "By mail", true);
        SimpleInMeetingActivity qa = openQA();
        // The full QAFragment opens here, the view-only one in the next test.
        assertTrue(qa.getSupportFragmentManager().getFragments().get(0) instanceof QAFragment);
        List<String> rows = rows(qa);
        assertEquals("Ann|Slides?|", rows.get(0));
        assertEquals("Pat|Yes|", rows.get(1));
        // Only the first answer shows; the rest fold into a count row, followed by the action row.
        assertEquals("1 more answers|", rows.get(2));
        assertEquals("Dismiss|Answer live|", rows.get(3));

        // Expands the answers, upvotes the question, which shows its count 1, and starts answering
        // live.
        click(qa, R.id.plMoreFeedback);
        click(qa, R.id.llUpvote);
        click(qa, R.id.txtPositive);
        ConfEngine.answerLive(pat, question, true);
        rows = rows(qa);
        assertEquals("Ann|Slides?|1|", rows.get(0));
        // Both live answerers show on the question, and my own row offers Done.
        assertEquals("You, Pat answering live|", rows.get(1));
        assertEquals("Pat|Private|By mail|", rows.get(3));
        assertEquals("Collapse|", rows.get(4));
        assertEquals("You answering live|Done|", rows.get(5));

        // Done stops my live answer; once Pat stops too, the question reads as answered live and
        // the actions return.
        click(qa, R.id.txtPositive);
        ConfEngine.answerLive(pat, question, false);
        rows = rows(qa);
        assertEquals("This question has been answered live|", rows.get(1));
        assertEquals("Dismiss|Answer live|", rows.get(5));
    }

    @Test
    public void anAttendeesQuestionListExpandsAnswersAndTellsOfDismissedQuestions() {
        ZoomSDK.getInstance().startInstantMeeting(main);
        openMeetingScreen();
        ConfEngine.webinar = true;
        ConfEngine.user(ConfEngine.myNodeId).viewOnly = true;
        long pat = ConfEngine.join("Pat", false);
        String mine = ConfEngine.postQA(ConfEngine.myNodeId, null, "Mine?", false);
        ConfEngine.postQA(pat, mine, "Yes", false);
        ConfEngine.postQA(pat, mine, "And more", false);
        SimpleInMeetingActivity qa = openQA();
        assertTrue(qa.getSupportFragmentManager().getFragments().get(0) instanceof QAViewOnlyFragment);
        List<String> rows = rows(qa);
        assertEquals(List.of("You|Mine?|", "Pat|Yes|", "1 more answers|", ""), rows);

        click(qa, R.id.plMoreFeedback);
        // Dismissal after expanding marks my question and removes the answer button from view.
        ConfEngine.dismissQA(pat, mine);
        rows = rows(qa);
        assertEquals("You|Mine?|Dismissed by the host|", rows.get(0));
        assertEquals("Pat|And more|", rows.get(2));
        assertEquals("Collapse|", rows.get(3));
        assertFalse(qa.findViewById(R.id.btnAnswer).isShown());
    }
}

/*
 * Runs a meeting screen opened from the main screen against a logged-in local server and the
 * ConfEngine stub. It covers three flows: the host leaving and handing host over, reporting chosen
 * participants with ticked issues, and checking passcodes against the account's rules. Host
 * changes are caught by a ConfUI listener added in setup and removed in teardown. Dialogs and
 * fragments are reached through ShadowDialog and the fragment manager after the main looper is
 * idled. The rules test sets PTEngine's account fields before each PRules is made from the
 * profile.
 */
package com.belrozo.videobox.confapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.stub.ConfEngine;
import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.confapp.meeting.PItem;
import com.belrozo.videobox.confapp.meeting.PRules;
import com.belrozo.videobox.confapp.meeting.SelectHostItem;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;
import com.belrozo.videobox.fragment.ChooseReportParticipantsFragment;
import com.belrozo.videobox.fragment.ReportIssueFragment;
import com.belrozo.videobox.ptapp.PTApp;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.androidlib.widget.QuickSearchListView;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class AssignHostReportRulesTest {

    private AppServerStub server;
    private ZoomMeetingBasicActivity meeting;
    /**
     * Node ids of users made host, in the order ConfUI reported them.
     */
    private final List<Long> newHosts = new ArrayList<>();
    /**
     * Records only host-change commands, and every call returns false.
     */
    private final ConfUI.SimpleConfUIListener hostListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onUserStatusChanged(int status, long nodeId, int data) {
            if (status == USER_CMD.CMD_HOST_CHANGED) {
                newHosts.add(nodeId);
            }
            return false;
        }
    };

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.open("Meeting");
        meeting = Robolectric.buildActivity(ZoomMeetingBasicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ConfUI.getInstance().addListener(hostListener);
    }

    /**
     * The listener comes off before the meeting ends. Work still queued on the main looper,
     * including anything ending the meeting posted, runs before the server stops.
     */
    @After
    public void stop() {
        ConfUI.getInstance().removeListener(hostListener);
        ConfEngine.endMeeting();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Three users join, and the one who joins with true is not offered as a new host. Leave opens
     * a tip dialog and shows the leave-cancel panel, and choosing to leave shows the assign-host
     * picker. Assigning the chosen user raises one host change for that node id, ends the meeting
     * and finishes the screen.
     */
    @Test
    public void theHostLeavingPicksANewHostWhoTakesOver() {
        ConfEngine.join("Bob", false);
        long carol = ConfEngine.join("Carol", false);
        ConfEngine.join("Dan", true);

        meeting.findViewById(R.id.btnLeave).performClick();
        idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.leaveCancelPanel).getVisibility());
        tip.findViewById(R.id.btnLeaveMeeting).performClick();
        View picker = tip.findViewById(R.id.assignHostLeavePanel);
        assertEquals(View.VISIBLE, picker.getVisibility());
        QuickSearchListView list = picker.findViewById(R.id.attendeesListView);
        List<String> names = new ArrayList<>();
        int carolRow = -1;
        // The list can hold rows other than SelectHostItem, and those are skipped; carolRow keeps
        // the list position, not the index in names.
        for (int i = 0; i < list.getListView().getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof SelectHostItem) {
                SelectHostItem item = (SelectHostItem) list.getItemAtPosition(i);
                names.add(item.getScreenName());
                carolRow = item.getUserId() == carol ? i : carolRow;
            }
        }
        assertEquals(Arrays.asList("Bob", "Carol"), names);

        // Clicks the row at that position with no view, passing the position as the id too.
        list.getListView().performItemClick(null, carolRow, carolRow);
        picker.findViewById(R.id.btnAssign).performClick();
        assertEquals(Arrays.asList(carol), newHosts);
        assertFalse(ConfEngine.inMeeting);
        assertTrue(meeting.isFinishing());
    }

    /**
     * Of three joiners the third leaves at once, so the report list has three rows, with the third
     * marked left or removed. Rows 0 and 2 are picked, two issue boxes ticked and a note typed.
     * The report that reaches ConfEngine carries those two users, the combined issue mask and the
     * note. The result dialog then offers to remove the first picked user.
     */
    @Test
    public void aReportOfChosenUsersAndIssuesReachesTheEngineAndTheReportedUserCanBeRemoved() throws Exception {
        long bob = ConfEngine.join("Bob", false);
        long carol = ConfEngine.join("Carol", false);
        ConfEngine.leave(ConfEngine.join("Dan", false));
        // Count of reports already stored; the new report is read at this index, and the wait
        // below ends once the list grows past it.
        int sent = ConfEngine.reports.size();

        ZmInMeetingReportMgr.getInstance().startReport(meeting);
        idle();
        View users = meeting.getSupportFragmentManager().findFragmentByTag(ChooseReportParticipantsFragment.class.getName()).getView();
        ListView list = users.findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        View danRow = list.getAdapter().getView(2, null, list);
        assertEquals(meeting.getString(R.string.zm_lbl_role_report_left_or_removed_150328),
                ((TextView) danRow.findViewById(R.id.txtRole)).getText().toString());
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        users.findViewById(R.id.btnNext).performClick();
        idle();

        View issues = meeting.getSupportFragmentManager().findFragmentByTag(ReportIssueFragment.class.getName()).getView();
        ((CheckBox) ((LinearLayout) issues).getChildAt(1)).setChecked(true);
        ((CheckBox) ((LinearLayout) issues).getChildAt(3)).setChecked(true);
        ((EditText) issues.findViewById(R.id.edtReportBrief)).setText("rude");
        issues.findViewById(R.id.btnSend).performClick();
        LocalServer.waitFor(() -> ConfEngine.reports.size() > sent);
        ConfEngine.Report report = ConfEngine.reports.get(sent);
        assertEquals(1 | 4, report.issues);
        assertEquals("rude", report.message);
        Set<String> reported = new HashSet<>();
        for (ConfEngine.User user : report.users) {
            reported.add(user.name);
        }
        assertEquals(new HashSet<>(Arrays.asList("Bob", "Dan")), reported);

        Dialog result = ShadowDialog.getLatestDialog();
        // The remove label names the first picked user, not the one who had left. Pressing it
        // removes that user and leaves the unpicked user in the meeting.
        assertEquals(meeting.getString(R.string.zm_btn_remove) + " Bob",
                ((TextView) result.findViewById(R.id.txtRemove)).getText().toString());
        result.findViewById(R.id.btnRemove).performClick();
        assertNull(ConfEngine.user(bob));
        assertNotNull(ConfEngine.user(carol));
    }

    /**
     * Re-evaluates the rules for one passcode and returns the rule type of each must and must-not
     * row that isn't met; an empty set means the passcode passes.
     */
    private static Set<Long> unmetRules(PRules rules, String passcode) {
        rules.updateRulesItem(passcode);
        Set<Long> unmet = new HashSet<>();
        List<PItem> rows = new ArrayList<>(rules.getmMustRuleList());
        rows.addAll(rules.getmMustNotRuleList());
        for (PItem row : rows) {
            if (!row.isCorrect()) {
                unmet.add(row.getRuleType());
            }
        }
        return unmet;
    }

    /**
     * Bits 2 to 64 are set, with a minimum length of 8 and a run limit of 4. Each later passcode
     * breaks a different rule: 7 characters break 2, no letters break 4 and 32, no digit breaks 8,
     * no symbol 16, all lower case 32, and the run dcba breaks 64. The header counts 5 must-have
     * rules, so 64 is the only must-not rule.
     */
    @Test
    public void aPasscodeMeetsTheProfilesRulesAndEachBrokenRuleIsNamed() {
        PTEngine.account.passcodeRules = 2 | 4 | 8 | 16 | 32 | 64;
        PTEngine.account.passcodeMinLength = 8;
        PTEngine.account.passcodeConsecutiveLength = 4;
        PRules rules = new PRules(PTApp.getInstance().getCurrentUserProfile());
        assertEquals(new HashSet<Long>(), unmetRules(rules, "Kx7#mQ2p"));
        assertEquals("Must have (5 of 5)", rules.getMustRuleHeader());
        assertEquals(0, rules.getUnmetRules().length());

        assertEquals(new HashSet<>(Arrays.asList(2L)), unmetRules(rules, "Kx7#mQ2"));
        // Each unmet rule's text is added with a comma in front, so a single unmet rule gives a
        // string that starts with a comma.
        assertEquals(",At least 8 characters", rules.getUnmetRules().toString());
        assertEquals(new HashSet<>(Arrays.asList(4L, 32L)), unmetRules(rules, "79#2%51!"));
        assertEquals(new HashSet<>(Arrays.asList(8L)), unmetRules(rules, "Kx#mQpZw"));
        assertEquals(new HashSet<>(Arrays.asList(16L)), unmetRules(rules, "Kx7mQ2pZ"));
        assertEquals(new HashSet<>(Arrays.asList(32L)), unmetRules(rules, "kx7#mq2p"));
        assertEquals(new HashSet<>(Arrays.asList(64L)), unmetRules(rules, "Kx7#dcba"));
        // A broken must-not rule adds the group heading before its own text.
        assertEquals(",Must not have,4 or more consecutive characters, as 1234 or aaaa", rules.getUnmetRules().toString());

        // A new PRules is built to pick up the changed bits. With only bit 1 set, an all-digit
        // passcode passes and one with a letter breaks bit 1.
        PTEngine.account.passcodeRules = 1;
        rules = new PRules(PTApp.getInstance().getCurrentUserProfile());
        assertEquals(new HashSet<Long>(), unmetRules(rules, "2580"));
        assertEquals(new HashSet<>(Arrays.asList(1L)), unmetRules(rules, "25a0"));
    }
}

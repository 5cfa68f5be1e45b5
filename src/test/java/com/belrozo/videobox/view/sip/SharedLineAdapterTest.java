/*
 * Tests the shared-lines list of the phone screen, and two small row views used with it. Engine
 * state is set in the SipEngine stub: shared-line users, line calls, parked calls and monitored
 * agents. After that, the adapter is either opened fresh or told of each change through its apply
 * methods. An observer counts full reloads, so the test can check that every change is applied in
 * place. layout() measures the list tall enough that every row is bound, which row() and text()
 * rely on. tearDown clears the engine and the monitor cache, so that one test's lines and agents
 * do not reach the next.
 */
package com.belrozo.videobox.view.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.sip.monitor.MonitorTypes;
import com.belrozo.videobox.sip.monitor.SipMonitorManager;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SharedLineAdapterTest {

    private Activity activity;
    private RecyclerView list;
    /**
     * Only openLinesTab starts a server, so the field stays null in tests that never open the tab.
     */
    private AppServerStub server;

    @Before
    public void signIn() {
        // The application is initialized and signed in before any activity is built.
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        PTApp.getInstance().signIn("u-me", "atwork", "Sam");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        SipEngine.reset();
        SipMonitorManager.getInstance().clearCache();
    }

    @Test
    public void sharedLinesListShowsUsersParkedCallsAndMonitoredAgentsAndFollowsTheEngineInPlace() throws Exception {
        SipEngine.addSharedLineUser("u-me", "801", "u-me", "Sam", "l1");
        SipEngine.addSharedLineUser("u2", "802", "bob@pbx", "Bob", "l2");
        SipEngine.lineCall("l2", "Ivy", "+16505550160", SipEngine.CALL_IN_CALL);
        SipEngine.Call call = SipEngine.dial("+16505550161");
        SipEngine.answer(call.id);
        SipEngine.park(call.id, PhoneProtos.CmmCallParkParam.newBuilder().setLocNum("8001").setPeerName("Carl")
                .setPeerNumber("+16505550161").build());
        SipEngine.addAgent("a1", "amy@atwork", "Amy", "811");
        // Dan's call reaches the list only once it is answered on the next line.
        String monitorId = SipEngine.agentCall("a1", "Dan", "+16505550162", 0x01 | 0x02);
        SipEngine.agentCallAnswered(monitorId);

        list = openLinesTab();
        SharedLineAdapter adapter = (SharedLineAdapter) list.getAdapter();
        final List<String> changes = new ArrayList<>();
        // Records only full onChanged calls; the last assert of the test checks that none
        // happened.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes.add("reload");
            }
        });

        // me; Bob under the "Shared lines" header with Ivy's call; the park; Amy with Dan's call
        layout();
        // Six rows: me, Bob, Ivy's call, Carl's park, Amy and Dan's call.
        assertEquals(6, adapter.getItemCount());
        // My own row, at the top, has no group header.
        assertEquals(View.GONE, row(0, R.id.tv_group_name).getVisibility());
        assertEquals("Shared lines", text(1, R.id.tv_group_name));
        assertEquals("Bob", text(1, R.id.tv_user_name));
        assertEquals("Ivy", text(2, R.id.tv_caller_user_name));
        assertEquals("Carl", text(3, R.id.tv_caller_user_name));
        assertEquals("Location 8001", text(3, R.id.tv_loc_num));
        // The park row shows an elapsed time as two digits, a colon and two digits.
        assertTrue(text(3, R.id.tv_duration).matches("\\d\\d:\\d\\d"));
        assertEquals("Amy", text(4, R.id.tv_user_name));
        assertEquals("Dan", text(5, R.id.tv_caller_user_name));
        assertEquals("Amy", text(5, R.id.tv_callee_user_name));
        assertEquals(View.VISIBLE, row(5, R.id.iv_listen).getVisibility());
        assertEquals(View.VISIBLE, row(5, R.id.iv_whisper).getVisibility());

        // a new call on Bob's line goes under his last one, which loses its divider
        String ringing = SipEngine.lineCall("l2", "Joe", "+16505550163", SipEngine.CALL_RINGING);
        adapter.applyUserStateChange(SharedLineAdapter.ACTION_ADD, ringing);
        layout();
        // Joe goes in at row 3, below Ivy, which moves the park down to row 4; Ivy's row loses its
        // bottom divider.
        assertEquals("Joe", text(3, R.id.tv_caller_user_name));
        assertEquals(View.GONE, row(2, R.id.bottom_divider).getVisibility());

        // a second agent is appended; the first agent's ended call and then the agent go
        SipEngine.addAgent("a2", "eve@atwork", "Eve", "812");
        adapter.applyMonitorChange(SharedLineAdapter.ACTION_ADD, Collections.singletonList("a2"));
        SipEngine.agentCallEnded(monitorId);
        adapter.applyMonitorCallChange(SharedLineAdapter.ACTION_REMOVE, monitorId);
        SipEngine.removeAgent("a1");
        adapter.applyMonitorChange(SharedLineAdapter.ACTION_REMOVE, Collections.singletonList("a1"));
        layout();
        // Seven rows after Joe, plus Eve, minus Dan's call, minus Amy: six again, with Eve last at
        // row 5.
        assertEquals(6, adapter.getItemCount());
        assertEquals("Eve", text(5, R.id.tv_user_name));

        // Bob leaves with his calls; a second park goes under the first, which keeps the header
        SipEngine.sharedLineUsers.remove("u2");
        // Bob's row goes together with Ivy's and Joe's calls, which takes 6 down to 3.
        adapter.applyUserChange(SharedLineAdapter.ACTION_REMOVE, "u2");
        SipEngine.Call other = SipEngine.dial("+16505550164");
        SipEngine.answer(other.id);
        SipEngine.park(other.id, PhoneProtos.CmmCallParkParam.newBuilder().setLocNum("8002").setPeerNumber("+16505550164")
                .build());
        adapter.applyCallParkChange(SharedLineAdapter.ACTION_ADD, "8002");
        layout();
        // The new park brings it to 4: me, 8001, 8002 and Eve.
        assertEquals(4, adapter.getItemCount());
        assertEquals("Location 8001", text(1, R.id.tv_loc_num));
        // The first park keeps the group header, and the second park shows none.
        assertEquals(View.VISIBLE, row(1, R.id.tv_group_name).getVisibility());
        assertEquals("Location 8002", text(2, R.id.tv_loc_num));
        assertEquals(View.GONE, row(2, R.id.tv_group_name).getVisibility());
        // Every change above was applied through finer notifications, never a full reload.
        assertTrue(changes.isEmpty());
    }

    @Test
    public void listenAndWhisperButtonsMonitorTheAgentsCallWithMyBadge() throws Exception {
        SipEngine.addAgent("a1", "amy@atwork", "Amy", "811");
        SipEngine.agentCallAnswered(SipEngine.agentCall("a1", "Dan", "+16505550162", 0x01 | 0x02));
        list = openLinesTab();
        layout();

        // Row 1 holds Dan's answered call, whose listen button starts a monitor call of the listen
        // type.
        row(1, R.id.iv_listen).performClick();
        assertEquals(MonitorTypes.typeListen, SipEngine.currentCall().monitorType);
        // The in-call screen is started through the application, and it is built from that intent
        // to read its monitor badge.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View badge = Robolectric.buildActivity(SipInCallActivity.class, intent).setup().get()
                .findViewById(R.id.monitorStatusView);
        assertEquals("Listening", ((TextView) badge.findViewById(R.id.tvMonitorStatus)).getText().toString());

        // Whisper changes the monitor type of the same current call, and the badge on the screen
        // already built updates to match.
        row(1, R.id.iv_whisper).performClick();
        assertEquals(MonitorTypes.typeWhisper, SipEngine.currentCall().monitorType);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("Whispering", ((TextView) badge.findViewById(R.id.tvMonitorStatus)).getText().toString());
    }

    @Test
    public void indicatorAndCallerActionRowsShowTheirItemsAndReportTheAction() {
        SipIndicatorAdapter indicators = new SipIndicatorAdapter(activity, false);
        indicators.addAll(Collections.singletonList(new ZMSimpleMenuItem(1, "Listening")));
        // The row view is created against a plain parent, outside any list.
        View indicator = indicators.getView(0, null, new LinearLayout(activity));
        assertEquals("Listening", ((TextView) indicator.findViewById(R.id.txtLabel)).getText().toString());

        final String[] clicked = new String[1];
        MonitorCallCallerActionListItemView row = new MonitorCallCallerActionListItemView(activity);
        // The row shows the second drawable and hides its divider, which the asserts below check.
        row.bindItem(new FileItem(new FileItem.Action("whisper"), 2, "Whisper", false, R.drawable.zm_sip_ic_whisper,
                R.drawable.zm_sip_ic_whisper_disable, false), (key, position) -> clicked[0] = key + "@" + position);
        ImageView action = row.findViewById(R.id.ivAction);
        assertEquals(R.drawable.zm_sip_ic_whisper_disable, shadowOf(action.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row.findViewById(R.id.divider).getVisibility());
        action.performClick();
        // The listener gets the action key and the item's position, giving "whisper@2".
        assertEquals("whisper@2", clicked[0]);
    }

    /** The phone screen's lines tab, opened from the main screen. */
    private RecyclerView openLinesTab() throws Exception {
        server = LocalServer.startLoggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.open("Phone");
        // visible() attaches the activity's window, so the RecyclerView can lay out its rows.
        PhonePbxActivity phone = Robolectric.buildActivity(PhonePbxActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        ((ViewPager) phone.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Lets the pager switch and the lines fragment bind before the list is read.
        ShadowLooper.idleMainLooper();
        return phone.findViewById(R.id.sharedLinesList);
    }

    private void layout() {
        // A 10000-pixel height lets every row be laid out, so findViewHolderForAdapterPosition
        // finds each one; a shorter list could leave later rows without a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
    }

    private View row(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }
}

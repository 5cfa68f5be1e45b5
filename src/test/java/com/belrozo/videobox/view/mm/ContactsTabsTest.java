/*
 * Robolectric tests for the tabs of the chat screen, reached from the main screen while a local
 * server is logged in. The tests cover the channels list, the room systems list and contact
 * requests. Each test first seeds the PTEngine stub with groups, buddies or requests, then calls
 * openTab, drives taps, long clicks, menu choices and confirmations, and checks both the stub's
 * state and the lists. The dialog helpers read whichever dialog was shown last, so choose and
 * confirm must come right after the action that opens the dialog. Each test gets a fresh server
 * and ends any meeting it started.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.stub.ConfEngine;
import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import us.zoom.androidlib.widget.IZMMenuItem;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ContactsTabsTest {

    private AppServerStub server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The server is started before the main activity is built, so the activity comes up logged
        // in.
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Ends any meeting a call test started, so that ConfEngine.inMeeting does not carry over
        // into the next test.
        ConfEngine.endMeeting();
        server.stop();
    }

    /** Opens the chat screen from the main screen, and its tab of this index. */
    private View openTab(int index) {
        // The main screen starts the chat screen through an intent; the test reads that intent and
        // builds the activity from it.
        main.open("Meeting chat");
        Intent intent = shadowOf(main).getNextStartedActivity();
        IMActivity chat = Robolectric.buildActivity(IMActivity.class, intent).setup().get();
        ((ViewGroup) chat.findViewById(R.id.imTabs)).getChildAt(index).performClick();
        // Lets the tab switch, which is posted to the main looper, finish before the tab content
        // is read.
        ShadowLooper.idleMainLooper();
        // The content child at an index belongs to the tab button at the same index.
        return ((ViewGroup) chat.findViewById(R.id.imTabContent)).getChildAt(index);
    }

    /** The views of the dialog shown last: title, message or menu, buttons. */
    private static ViewGroup dialogContent() {
        // The first child of the dialog's content frame wraps its title, its message or menu, and
        // its buttons, in that order.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Picks the entry of this label in the menu dialog shown last (under its title). */
    private static void choose(String label) {
        // Child 1 is the menu, because child 0 is the title.
        ListView menu = (ListView) dialogContent().getChildAt(1);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((IZMMenuItem) menu.getAdapter().getItem(i)).getLabel().equals(label)) {
                // The view is null, so only the position and id reach the menu's item click
                // listener.
                menu.performItemClick(null, i, i);
                return;
            }
        }
        // Fails with the missing label, rather than letting the test go on without a choice made.
        throw new AssertionError("no menu entry " + label);
    }

    private static void confirm() {
        // Idles first, so that a dialog posted to the looper is the one getLatestDialog returns.
        ShadowLooper.idleMainLooper();
        ((ZMAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String name(ListView list, int position) {
        // Assumes every item in the channels adapter is an MMZoomGroup.
        return ((MMZoomGroup) list.getAdapter().getItem(position)).getGroupName();
    }

    @Test
    public void channelsListFiltersMutesAndLosesAChannelTheEngineRemoves() {
        PTEngine.setGroup("g1", "Design", true, false, "bo@atwork", LocalServer.USER_ID);
        PTEngine.setGroup("g2", "Sales", true, false, "cy@atwork");
        PTEngine.setGroup("g3", "Lunch", false, false, "bo@atwork");
        MMContactsGroupListView channels = (MMContactsGroupListView) openTab(0);
        // g3 was set with its first flag false, and only the other two groups are counted.
        assertEquals("channels only", 2, channels.getAdapter().getCount());

        // "sal" matches "Sales" despite the capital letter, so the filter ignores case.
        channels.filterGroups("sal");
        assertEquals(1, channels.getAdapter().getCount());
        assertEquals("Sales", name(channels, 0));
        // An empty filter brings back the full list.
        channels.filterGroups("");

        // Position 0 is Design, the first channel after the filter was cleared.
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 0, 0);
        choose("Mute channel");
        assertTrue(PTEngine.isMuted("g1"));
        // The row's item reports the mute as well as the engine, so the adapter's data follows the
        // engine.
        assertTrue(((MMZoomGroup) channels.getAdapter().getItem(0)).isMuted());
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 0, 0);
        choose("Unmute channel");
        assertFalse(PTEngine.isMuted("g1"));

        // The channels view is not called between these lines, so the drop in count comes from the
        // engine's removal alone.
        PTEngine.removeGroup("g2");
        assertEquals(1, channels.getAdapter().getCount());
        assertEquals("Design", name(channels, 0));
        PTEngine.setGroup("g4", "Ops", true, false, "cy@atwork");
        // The same holds for additions: a group set later appears without reopening the tab.
        assertEquals("a new channel shows", 2, channels.getAdapter().getCount());
    }

    @Test
    public void aChannelTapOpensItsChatOrWithCallsOnlyAGroupCall() {
        PTEngine.setGroup("g1", "Design", true, false, "bo@atwork", "cy@atwork");
        PTEngine.setBuddy("bo@atwork", "Bo", null);
        MMContactsGroupListView channels = (MMContactsGroupListView) openTab(0);
        channels.performItemClick(null, 0, 0);
        // With the default chat option, a tap starts the channel's chat screen.
        Intent chat = shadowOf((IMActivity) channels.getContext()).getNextStartedActivity();
        assertEquals(MMChatActivity.class.getName(), chat.getComponent().getClassName());

        // With calls only, the same tap opens a call menu instead of the chat.
        PTEngine.imChatOption = PTEngine.CHAT_CALLS_ONLY;
        channels.performItemClick(null, 0, 0);
        choose("Audio call");
        confirm();
        assertTrue(ConfEngine.inMeeting);
        // An audio call starts the meeting with my video off.
        assertFalse(ConfEngine.user(ConfEngine.myNodeId).videoOn);
        // Only bo@atwork, who has a buddy record, is invited; cy@atwork is a member without one.
        assertEquals("the known members", Collections.singletonList("bo@atwork"), PTEngine.invited);
    }

    @Test
    public void roomSystemsListTheStarredFirstAndAreCalledInvitedAndUnstarred() {
        PTEngine.changeBuddy("room1@atwork", b -> { b.screenName = "Board room"; b.zoomRoom = true; });
        PTEngine.changeBuddy("room2@atwork", b -> { b.screenName = "Atrium"; b.zoomRoom = true; });
        PTEngine.star("room1@atwork", true);
        MMContactsRoomsListView rooms = (MMContactsRoomsListView) openTab(1);
        ListView list = rooms.getListView();
        // The index bar must not take most of the width from the list.
        assertTrue("the index bar leaves the list its width", list.getWidth() > rooms.getWidth() / 2);
        // a title row, then the starred copy
        IMAddrBookItem starred = (IMAddrBookItem) list.getItemAtPosition(1);
        assertEquals("Board room", starred.getScreenName());
        // The starred copy is marked by a "!" before its jid, which tells it apart from the same
        // room in the full list.
        assertEquals("!room1@atwork", starred.getJid());

        list.performItemClick(null, 1, 0);
        choose("Video call");
        assertTrue(ConfEngine.inMeeting);
        assertEquals(Collections.singletonList("room1@atwork"), PTEngine.invited);

        // The next assert checks that position 3 is Atrium before the test clicks it.
        int atrium = 3;
        assertEquals("Atrium", ((IMAddrBookItem) list.getItemAtPosition(atrium)).getScreenName());
        list.performItemClick(null, atrium, 0);
        choose("Invite to meeting");
        // Invitations add up: room1 from the call, then room2.
        assertEquals(Arrays.asList("room1@atwork", "room2@atwork"), PTEngine.invited);
        TextView message = (TextView) ((ViewGroup) dialogContent().getChildAt(0)).getChildAt(0);
        assertEquals("The invitation was sent.", message.getText().toString());

        list.performItemClick(null, 1, 0);
        choose("Unstar");
        // Unstarring removes the starred copy, so Atrium moves up to position 1.
        assertTrue(PTEngine.starred().isEmpty());
        assertEquals("Atrium", ((IMAddrBookItem) list.getItemAtPosition(1)).getScreenName());
    }

    @Test
    public void contactRequestsAreListedReadAndAcceptedOnlineOnly() {
        PTEngine.requestContact("bo@atwork", "bo@example.com", "Hi, it's Bo");
        RecyclerView requests = (RecyclerView) openTab(2);
        assertEquals(1, requests.getAdapter().getItemCount());
        // Opening the requests tab leaves no request unread.
        assertEquals(0, PTEngine.requests().stream().filter(r -> !r.read).count());
        View row = requests.getChildAt(0);
        assertEquals("Hi, it's Bo", ((TextView) row.findViewById(R.id.txtRequestMsg)).getText().toString());

        PTEngine.connectionGood = false;
        // While the connection is bad, accepting and confirming only shows a toast, and the
        // request stays pending.
        row.findViewById(R.id.btnAccept).performClick();
        confirm();
        assertEquals("You are offline. Try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(PTEngine.REQUEST_PENDING, PTEngine.requests().get(0).status);

        PTEngine.connectionGood = true;
        row.findViewById(R.id.btnAccept).performClick();
        confirm();
        assertEquals(PTEngine.REQUEST_ACCEPTED, PTEngine.requests().get(0).status);
        // The row is looked up again, because accepting can rebind it; the accepted row no longer
        // offers the accept button.
        View accepted = requests.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, accepted.findViewById(R.id.btnAccept).getVisibility());
    }
}

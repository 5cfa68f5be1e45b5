/*
 * Robolectric tests of the contact picker, both for a new chat and for sharing a file, and of the
 * address-book row. Each test starts a signed-in local app server, builds the main screen, and
 * seeds the messenger stub with a contact that has a direct chat, a second contact found only in
 * the directory, and a group. Each picker activity is built from the intent its caller started,
 * and results are passed back by hand. The server is stopped after each test.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.fragment.E2eCannotSendDialog;
import com.belrozo.videobox.ptapp.mm.MessageType;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.util.ZoomBuddyHelper;
import com.belrozo.videobox.view.IMAddrBookItemView;
import com.belrozo.videobox.view.mm.MMBuddyItem;
import com.belrozo.videobox.view.mm.MMSelectRecentSessionAndBuddyListView;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ContactPickerShareTest {

    /**
     * Holds the file created by the share test; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppServerStub server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The message this contact sends below, in its own session, makes it one of the recent
        // chats.
        PTEngine.setBuddy("quilla@atwork", "Quilla Vance", null);
        // A contact with no chat of its own; the tests find it only through a three-letter
        // directory search.
        PTEngine.changeBuddy("quincy@atwork", b -> b.screenName = "Quincy Vale");
        // A group that holds the signed-in user and the first contact; its message below makes it
        // the second recent chat.
        PTEngine.setGroup("zephyr", "Zephyr crew", false, false, LocalServer.USER_ID, "quilla@atwork");
        PTEngine.receiveMessage("quilla@atwork", "quilla@atwork", "Hi", MessageType.MessageType_Text);
        PTEngine.receiveMessage("zephyr", "quilla@atwork", "Hello", MessageType.MessageType_Text);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Opening meeting chat only starts an intent, so the chat activity is built from that intent
     * by hand.
     */
    private IMActivity openChat() {
        main.open("Meeting chat");
        return Robolectric.buildActivity(IMActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the screen names in adapter order, so a plain equality on the result also checks the
     * row order.
     */
    private static List<String> names(Activity picker) {
        ListAdapter adapter = ((MMSelectRecentSessionAndBuddyListView) picker.findViewById(R.id.buddyListView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((MMBuddyItem) adapter.getItem(i)).getScreenName());
        }
        return names;
    }

    /**
     * Idling the main looper runs the work posted after the text change, so callers read the list
     * once it has been filtered.
     */
    private static void search(Activity picker, String text) {
        ((EditText) picker.findViewById(R.id.edtSearch)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newChatPickerFiltersRecentChatsAndFindsContactsHereAndInTheDirectory() {
        IMActivity chat = openChat();
        shadowOf(chat).clickMenuItem(IMActivity.MENU_NEW_CHAT);
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MMSelectContactsActivity.class, request.intent).setup().get();
        // With no filter the picker lists the two recent chats, the direct chat and the group;
        // their order is not relied on, hence the sort.
        assertEquals(List.of("Quilla Vance", "Zephyr crew"), names(picker).stream().sorted().collect(Collectors.toList()));

        search(picker, "zep");
        assertEquals("local search, groups too", List.of("Zephyr crew"), names(picker));
        search(picker, "qu");
        // Two letters search only this device, so the directory-only contact is absent; three
        // letters also search the directory and bring it in, in the order asserted.
        assertEquals("two letters: this device only", List.of("Quilla Vance"), names(picker));
        search(picker, "qui");
        assertEquals("three: the directory too", List.of("Quilla Vance", "Quincy Vale"), names(picker));

        MMSelectRecentSessionAndBuddyListView list = picker.findViewById(R.id.buddyListView);
        // Checks the first row, changes that contact, and lets a second of posted work run, to
        // show that a refreshed list keeps the row checked.
        list.performItemClick(null, 0, 0);
        PTEngine.changeBuddy("quilla@atwork", b -> b.signature = "Away");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue("still checked after an update", ((MMBuddyItem) list.getAdapter().getItem(0)).isChecked());
    }

    @Test
    public void theContactPickedForANewChatOpensItsChat() {
        IMActivity chat = openChat();
        shadowOf(chat).clickMenuItem(IMActivity.MENU_NEW_CHAT);
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MMSelectContactsActivity.class, request.intent).setup().get();
        ((MMSelectRecentSessionAndBuddyListView) picker.findViewById(R.id.buddyListView)).performItemClick(null, names(picker).indexOf("Quilla Vance"), 0);
        picker.findViewById(R.id.btnOK).performClick();
        // Robolectric does not deliver the picker's result, so the chat is handed it directly,
        // which makes it start the chat screen for the chosen contact.
        shadowOf(chat).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        MMChatActivity quilla = Robolectric.buildActivity(MMChatActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertFalse(quilla.isFinishing());
        assertEquals("Quilla Vance", ((TextView) quilla.findViewById(R.id.txtTitle)).getText().toString());
        // Lets the message list fill before its first row is read.
        ShadowLooper.idleMainLooper();
        View hi = ((RecyclerView) quilla.findViewById(R.id.messageList)).getChildAt(0);
        assertEquals("Hi", ((TextView) hi.findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void aRecreatedPickerReusesTheDirectoryResultKeptForItsFilter() {
        IMActivity chat = openChat();
        shadowOf(chat).clickMenuItem(IMActivity.MENU_NEW_CHAT);
        ActivityController<MMSelectContactsActivity> picker = Robolectric.buildActivity(MMSelectContactsActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup();
        search(picker.get(), "qui");
        // Gives the directory stub a different search after "qui", so the list after recreate can
        // only show both matches if the picker reused the result it kept for its filter.
        PTEngine.searchDirectory("zzz");
        picker.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Quilla Vance", "Quincy Vale"), names(picker.get()));
    }

    @Test
    public void addressBookRowShowsTheContactAsTheModeAsks() {
        // A contact with a number, a signature, the external flag and account status 1, which the
        // cloud-mode row shows as Deactivated.
        PTEngine.setBuddy("ted@atwork", "Ted Lowe", "2001");
        PTEngine.changeBuddy("ted@atwork", b -> {
            b.signature = "On leave";
            b.external = true;
            b.accountStatus = 1;
        });
        // Puts the contact on the bell-alert list saved in preferences, which the row shows as the
        // bell icon.
        PreferenceUtil.saveStringSet(ZoomBuddyHelper.BELL_ALERT_JIDS, Collections.singleton("ted@atwork"));
        IMAddrBookItemView row = new IMAddrBookItemView(openChat());
        List<Object> called = new ArrayList<>();
        row.setOnActionClickListner(called::add);

        // In cloud mode the row shows the number as the custom message, marks the contact
        // external, shows the bell and hides presence. Its call button hands the bound item to the
        // listener.
        row.bind(ZMBuddySyncInstance.getInsatance().getBuddyByJid("ted@atwork"), false, false, true, IMAddrBookItemView.MODE_CLOUD);
        assertEquals("Ted Lowe (Deactivated)", ((TextView) row.findViewById(R.id.txtScreenName)).getText().toString());
        assertEquals("2001", ((TextView) row.findViewById(R.id.txtCustomMessage)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtExternalUser).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgBell).getVisibility());
        assertEquals("external, presence not shared", View.GONE, row.findViewById(R.id.presenceStateView).getVisibility());
        row.findViewById(R.id.imageCall).performClick();
        assertEquals(row.getDataItem(), called.get(0));

        // Rebinding the same item in general mode shows the signature instead of the number and
        // hides the call button.
        row.bind(row.getDataItem(), false, false, true, IMAddrBookItemView.MODE_GENERAL);
        assertEquals("On leave", ((TextView) row.findViewById(R.id.txtCustomMessage)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.imageCall).getVisibility());
    }

    /**
     * A send intent for the file as plain text, as another app would share it.
     */
    private Intent share(File file) {
        return new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)).setType("text/plain");
    }

    @Test
    public void aSharedFileIsSentToTheChatPickedAndNotWhenEncryptionCannotSend() throws Exception {
        File file = folder.newFile("plan.txt");
        Files.write(file.toPath(), "Q3 plan".getBytes());
        // The share screen finishes at once and starts a chooser screen, which starts the picker
        // for a result.
        Activity shareScreen = Robolectric.buildActivity(MMShareActivity.class, share(file)).setup().get();
        assertTrue(shareScreen.isFinishing());
        Activity chooser = Robolectric.buildActivity(SimpleActivity.class, shadowOf(shareScreen).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MMSelectContactsActivity.class, pick.intent).setup().get();
        MMSelectRecentSessionAndBuddyListView list = picker.findViewById(R.id.buddyListView);
        int quilla = names(picker).indexOf("Quilla Vance");
        list.performItemClick(null, quilla, 0);
        picker.findViewById(R.id.btnOK).performClick();
        shadowOf(chooser).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The stub records each file sent to a chat; the size of 7 matches the seven bytes of "Q3
        // plan" written above.
        PTEngine.ChatFile sent = PTEngine.chatFile("quilla@atwork", null, null);
        assertEquals("plan.txt", sent.name);
        assertEquals(7, sent.size);
        // Only the picked chat receives the file; the group gets nothing.
        assertNull(PTEngine.chatFile("zephyr", null, null));
        assertTrue(chooser.isFinishing());

        // With the stub set to refuse encrypted sends, the share screen stays open and shows the
        // cannot-send dialog. The static flag is reset in finally so it cannot carry into later
        // tests.
        PTEngine.e2eSendCipher = 1;
        try {
            MMShareActivity refused = Robolectric.buildActivity(MMShareActivity.class, share(file)).setup().get();
            assertNotNull(refused.getSupportFragmentManager().findFragmentByTag(E2eCannotSendDialog.class.getName()));
            assertFalse(refused.isFinishing());
        } finally {
            PTEngine.e2eSendCipher = 0;
        }
    }
}

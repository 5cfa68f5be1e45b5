/*
 * Drives the group chat screen through Robolectric against a logged-in local server and the
 * PTEngine and ConfEngine stubs. Each test stores a group's messages in PTEngine, opens the chat
 * from the messenger screen, then reads the laid-out RecyclerView rows and checks what the screen
 * writes back into PTEngine. Rows are fetched by child index, so the tests rely on every stored
 * message being laid out at once, with the oldest at index 0. Setup has to run before openChat,
 * because the chat is launched from the messenger activity that setup captures.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.stub.ConfEngine;
import com.belrozo.stub.PTEngine;
import com.belrozo.videobox.ptapp.mm.MessageType;
import com.belrozo.videobox.view.MoreReplyView;
import com.belrozo.videobox.view.mm.MessageItem;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import us.zoom.videomeetings.R;

/**
 * A group's chat, opened from the messenger's screen as its group list opens it, with messages from the group's
 * members.
 */
@RunWith(RobolectricTestRunner.class)
public class MMChatActivityTest {

    /**
     * Group id shared by setup, openChat and every test's stored messages; setGroup gives it the
     * title that openChat asserts.
     */
    private static final String GROUP = "g-design";
    private AppServerStub server;
    /**
     * Messenger activity that openChat launches the chat from, built in setup from the intent the
     * main screen started.
     */
    private IMActivity im;

    /**
     * Builds the chain from main screen to messenger activity, using the intent the main screen
     * starts, then stores one buddy and a group that names that buddy and the signed-in user's id.
     */
    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.open("Meeting chat");
        im = Robolectric.buildActivity(IMActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PTEngine.setBuddy("kai@atwork", "Kai", null);
        PTEngine.setGroup(GROUP, "Design", false, false, "kai@atwork", LocalServer.USER_ID);
    }

    /**
     * Ends any meeting a test started (in this class only the action-grid test starts one) before
     * stopping the server that setup started.
     */
    @After
    public void stop() {
        ConfEngine.endMeeting();
        server.stop();
    }

    /**
     * Launches the chat through the static entry the messenger uses and checks the started intent
     * targets MMChatActivity. It then builds the screen and drains the main looper so work posted
     * while loading has run before rows are read. The title assertion confirms the group's stored
     * name reached the screen.
     */
    private MMChatActivity openChat() {
        MMChatActivity.showGroupChat(im, GROUP);
        Intent intent = shadowOf(im).getNextStartedActivity();
        assertEquals(MMChatActivity.class.getName(), intent.getComponent().getClassName());
        MMChatActivity chat = Robolectric.buildActivity(MMChatActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Design", ((TextView) chat.findViewById(R.id.txtTitle)).getText().toString());
        return chat;
    }

    /**
     * Returns the list's child at this index. That is a laid-out row, not an adapter position, so
     * it matches the message index only while every row fits on screen, and it is null for an
     * index past the last laid-out row.
     */
    private static View row(Activity chat, int position) {
        return ((RecyclerView) chat.findViewById(R.id.messageList)).getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, pre-order search for the first RecyclerView under a view, the view itself
     * included. A view that isn't a ViewGroup ends the loop without an iteration, and null comes
     * back when no list is found.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Long-presses the row and picks the menu's entry at this position. */
    private static void chooseFromMenu(View row, int position) {
        // The long-press opens the menu as a dialog; idling lets it show before ShadowDialog is
        // asked for the latest one.
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        // The menu entries are the first RecyclerView in the dialog's view tree, and the second
        // idle lets the chosen action finish before the caller checks its effect.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Both messages come from the buddy, and row 0 is the older one. Menu entry 0 copies the text
     * to the clipboard and closes the menu. Entry 1 deletes the message from PTEngine, so the
     * newer message moves up to row 0.
     */
    @Test
    public void aMessagesMenuCopiesAndDeletesIt() {
        PTEngine.receiveMessage(GROUP, "kai@atwork", "Lunch at noon?", MessageType.MessageType_Text);
        PTEngine.receiveMessage(GROUP, "kai@atwork", "Mockups are ready", MessageType.MessageType_Text);
        MMChatActivity chat = openChat();
        assertEquals("Kai", text(row(chat, 0), R.id.txtScreenName));

        chooseFromMenu(row(chat, 0), 0);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Lunch at noon?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        chooseFromMenu(row(chat, 0), 1);
        assertEquals(1, PTEngine.messages(GROUP).size());
        assertEquals("Mockups are ready", text(row(chat, 0), R.id.txtMessage));
    }

    /**
     * A message received after the chat opened shows once the looper is idled. Text typed with
     * spaces at both ends is stored trimmed as the group's second message, with the signed-in
     * user's id as sender, and shown in row 1 under that user's screen name. The input is emptied
     * after sending.
     */
    @Test
    public void aMessageThatArrivesWhileTheChatIsOpenShowsAndTheTypedTextIsSentAsMe() {
        MMChatActivity chat = openChat();
        PTEngine.receiveMessage(GROUP, "kai@atwork", "Standup moved", MessageType.MessageType_Text);
        ShadowLooper.idleMainLooper();
        assertEquals("Standup moved", text(row(chat, 0), R.id.txtMessage));

        EditText input = chat.findViewById(R.id.edtMessage);
        input.setText(" On my way ");
        chat.findViewById(R.id.btnSend).performClick();
        ShadowLooper.idleMainLooper();
        PTEngine.Message sent = PTEngine.messages(GROUP).get(1);
        assertEquals(LocalServer.USER_ID, sent.sender);
        assertEquals(MessageType.MessageType_Text, sent.type);
        assertEquals("lina", text(row(chat, 1), R.id.txtScreenName));
        assertEquals("On my way", text(row(chat, 1), R.id.txtMessage));
        assertEquals("", input.getText().toString());
    }

    /**
     * The tall h1000dp screen keeps all six rows laid out, so row(chat, n) is message n. Several
     * messages set more than one reply field at once, to show which one wins on the chip.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void theMoreRepliesChipShowsTheFirstStateByPriority() {
        PTEngine.receiveMessage(GROUP, "kai@atwork", "No thread", MessageType.MessageType_Text);
        PTEngine.Message replies = PTEngine.receiveMessage(GROUP, "kai@atwork", "Replies", MessageType.MessageType_Text);
        replies.replyCount = 3;
        PTEngine.Message failed = PTEngine.receiveMessage(GROUP, "kai@atwork", "Failed", MessageType.MessageType_Text);
        failed.replyCount = 1;
        failed.pendingReply = true;
        failed.unreadReplies = 5;
        PTEngine.Message unread = PTEngine.receiveMessage(GROUP, "kai@atwork", "Unread", MessageType.MessageType_Text);
        unread.replyCount = 150;
        unread.unreadReplies = 150;
        unread.atMeReplies = 1;
        PTEngine.Message mentions = PTEngine.receiveMessage(GROUP, "kai@atwork", "Mentions", MessageType.MessageType_Text);
        mentions.replyCount = 2;
        mentions.atMeReplies = 1;
        mentions.atAllReplies = 2;
        PTEngine.Message draft = PTEngine.receiveMessage(GROUP, "kai@atwork", "Draft", MessageType.MessageType_Text);
        draft.threadType = 1;
        draft.draft = "{\"label\":\"See you\"}";
        MMChatActivity chat = openChat();

        // With no reply fields set, the whole chip is hidden.
        MoreReplyView hidden = row(chat, 0).findViewById(R.id.moreReplyView);
        assertEquals(View.GONE, hidden.getVisibility());
        assertEquals("3 replies", text(row(chat, 1), R.id.moreReply));
        assertEquals(View.VISIBLE, row(chat, 1).findViewById(R.id.rightArrow).getVisibility());
        // A pending failed reply shows the error text and hides the unread count, even though five
        // replies are unread.
        View chip = row(chat, 2).findViewById(R.id.moreReplyView);
        assertEquals(View.VISIBLE, chip.findViewById(R.id.txtErrorMsg).getVisibility());
        assertEquals(View.GONE, chip.findViewById(R.id.txtMarkUnread).getVisibility());
        // 150 unread replies are capped to 99+, and while unread replies are present the mention
        // count stays hidden, though one reply mentions the user.
        assertEquals("99+", text(row(chat, 3), R.id.txtMarkUnread));
        assertEquals(View.GONE, row(chat, 3).findViewById(R.id.txtAtMe).getVisibility());
        // Mentions add up: one of the user plus two of everyone gives 3. The content description
        // lists the 2 replies, 0 new messages and the mentions, each part ending in a period and a
        // space, the last one included.
        assertEquals("3 mentions of you", text(row(chat, 4), R.id.txtAtMe));
        assertEquals("2 replies. 0 new messages. 3 mentions of you. ",
                row(chat, 4).findViewById(R.id.moreReplyView).getContentDescription());
        // A message with thread type 1 and a stored draft shows the plain Replies label and the
        // draft marker.
        assertEquals("Replies", text(row(chat, 5), R.id.moreReply));
        assertEquals(View.VISIBLE, row(chat, 5).findViewById(R.id.txtDraft).getVisibility());

        // a recycled row's chip shows again for a message with replies
        MessageItem withReplies = new MessageItem();
        withReplies.replyCount = 2;
        // The chip that row 0 hid is reused here, so setData has to set visibility back to visible
        // as well as hide it.
        hidden.setData(withReplies);
        assertEquals(View.VISIBLE, hidden.getVisibility());
    }

    /**
     * The emoji button shows the emoji panel. The panel's first child is a ViewPager, and cells
     * are reached as page 0, then row, then cell.
     */
    @Test
    public void theEmojiPanelInsertsIntoTheInputAndDeletes() {
        MMChatActivity chat = openChat();
        chat.findViewById(R.id.btnEmoji).performClick();
        ViewGroup panel = chat.findViewById(R.id.panelEmoji);
        assertEquals(View.VISIBLE, panel.getVisibility());
        EditText input = chat.findViewById(R.id.edtMessage);
        input.setText("Hi");
        // The caret is put after both letters, so the emoji is inserted at the end.
        input.setSelection(2);
        ShadowLooper.idleMainLooper();
        ViewGroup page = (ViewGroup) ((ViewPager) panel.getChildAt(0)).getChildAt(0);
        ((ViewGroup) page.getChildAt(0)).getChildAt(0).performClick();
        // The tapped emoji is a surrogate pair of two chars; the delete cell at row 2, cell 6
        // removes both, leaving the original text.
        assertEquals("Hi\uD83D\uDE00", input.getText().toString());
        ((ViewGroup) page.getChildAt(2)).getChildAt(6).performClick();
        assertEquals("Hi", input.getText().toString());

        // Opening the action grid hides the emoji panel.
        chat.findViewById(R.id.btnMoreOpts).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /**
     * The grid's first entry is the album picker, and entry 1 is enabled while no meeting runs.
     */
    @Test
    public void theActionGridSendsAPickedPictureAndOffersNoCallDuringAMeeting() {
        MMChatActivity chat = openChat();
        chat.findViewById(R.id.btnMoreOpts).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = chat.findViewById(R.id.panelActions);
        assertEquals("Album", text(grid.getChildAt(0), R.id.txtOptDesc));
        assertTrue(grid.getChildAt(1).isEnabled());

        grid.getChildAt(0).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker's answer comes back as a successful ACTION_PICK result with a file Uri. After
        // idling, the group's first PTEngine message is a picture from the signed-in user, and row
        // 0 shows its image view.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/team.png")));
        ShadowLooper.idleMainLooper();
        PTEngine.Message sent = PTEngine.messages(GROUP).get(0);
        assertEquals(LocalServer.USER_ID, sent.sender);
        assertEquals(MessageType.MessageType_Picture, sent.type);
        assertEquals("lina", text(row(chat, 0), R.id.txtScreenName));
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.imgPic).getVisibility());

        // A new chat is opened after the meeting starts, so its grid is built while the meeting
        // runs, and entry 1 is then disabled; stop() ends the meeting.
        ConfEngine.startMeeting("812345671", "Plan", "", "lina");
        chat = openChat();
        chat.findViewById(R.id.btnMoreOpts).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(((RecyclerView) chat.findViewById(R.id.panelActions)).getChildAt(1).isEnabled());
    }

    /**
     * Of the four messages, only the first two count as the chat's pictures: the text message is
     * not one, and the PNG whose thread was deleted is left out, so the viewer has 2 pages.
     * Tapping the GIF in row 1 opens the viewer at page 1, and that page's fragment gets the GIF
     * message's guid as messageXPPId.
     */
    @Test
    public void aPictureOpensTheViewerAtItsPageAmongTheChatsPictures() {
        // The returned message is used at once to give the picture a local file path.
        PTEngine.receiveMessage(GROUP, "kai@atwork", "a.png", MessageType.MessageType_PNG).localPath = "/sdcard/a.png";
        PTEngine.Message shown = PTEngine.receiveMessage(GROUP, "kai@atwork", "b.gif", MessageType.MessageType_GIF);
        shown.localPath = "/sdcard/b.gif";
        PTEngine.receiveMessage(GROUP, "kai@atwork", "Nice", MessageType.MessageType_Text);
        PTEngine.Message deleted = PTEngine.receiveMessage(GROUP, "kai@atwork", "c.png", MessageType.MessageType_PNG);
        deleted.localPath = "/sdcard/c.png";
        deleted.deletedThread = true;
        MMChatActivity chat = openChat();

        row(chat, 1).findViewById(R.id.imgPic).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        MMImageListActivity viewer = Robolectric.buildActivity(MMImageListActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.mm_image_list_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // getItem builds the fragment for position 1, so its arguments show which message that
        // page was made for.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(shown.guid, pages.getItem(1).getArguments().getString("messageXPPId"));
    }
}

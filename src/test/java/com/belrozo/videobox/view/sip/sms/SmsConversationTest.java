/*
 * Tests the SMS conversation screens: the info page, the member and shared-file lists, and the
 * message bubbles, with a signed-in app and a stub SIP engine holding the sessions. Messages are
 * put in through the stub, which returns the session, and a conversation is opened either from its
 * static entry or from the intent of its posted notification. Each following screen is taken from
 * the intent the previous one started and hosted in a SimpleActivity made visible so its lists lay
 * out. Files come from a temporary folder, as blank files of a set size or real PNG images, and
 * the stub engine is reset after each test.
 */
package com.belrozo.videobox.view.sip.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.phone.NumberFormatUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SmsConversationTest {

    /**
     * ME is the signed-in user's number, which the member list shows as the direct number; PEER is
     * the other party.
     */
    private static final String ME = "+16505550001", PEER = "+16505550150";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        VideoBoxApplication.initialize(app, 0);
        PTApp.getInstance().signIn("u-me", "atwork", "Lina");
        // Registers the account's numbers, with ME among them.
        SipEngine.setMyNumbers("801", "+16505550000", ME);
        SipEngine.featureFlags = 1024;
    }

    @After
    public void tearDown() {
        SipEngine.reset();
    }

    /** Opens the conversation by its static entry. */
    private FragmentActivity open(String sessionId) {
        PbxSmsActivity.show(app, sessionId);
        // show only starts the activity; the test builds it from the intent it queued.
        return Robolectric.buildActivity(PbxSmsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Opens the conversation as a tap on its message notification does. */
    private FragmentActivity openFromNotification(String sessionId) {
        // Runs main-looper work due within 1.5 seconds before the notification is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is found by the session id as tag with id 0, and the saved intent of
        // its pending intent is what a tap would launch.
        Intent intent = shadowOf(shadowOf(manager).getNotification(sessionId, 0).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(PbxSmsActivity.class, intent).setup().get();
    }

    private FragmentActivity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // visible attaches the window so RecyclerViews lay out and have child views to read.
        return Robolectric.buildActivity(SimpleActivity.class, intent).setup().visible().get();
    }

    private FragmentActivity info(String sessionId) {
        FragmentActivity conversation = open(sessionId);
        conversation.findViewById(R.id.btnInfo).performClick();
        return next(conversation);
    }

    private String file(String name, int bytes) throws Exception {
        File file = folder.newFile(name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file exactly the given byte count, which the bubbles report as
            // its size.
            out.setLength(bytes);
        }
        return file.getPath();
    }

    private String picture(String name, int width, int height) throws Exception {
        File file = folder.newFile(name);
        // Writes a real PNG of the given size, so the picture bubble has dimensions to scale from.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void oneToOneInfoShowsThePeersNumberWithItsMenuAndClosesWhenSmsIsTurnedOff() {
        String session = SipEngine.receiveSms(PEER, ME, "Are you in?").sessionId;
        FragmentActivity info = info(session);
        // The self row shows the user's sign-in name marked as you, and the peer row shows its
        // formatted number.
        assertEquals("Lina (You)", text(info, R.id.txtSelfScreenName));
        assertEquals(NumberFormatUtil.formatNumber(PEER), text(info, R.id.txtPeerScreenName));
        // A one-to-one session hides the members panel.
        assertEquals(View.GONE, info.findViewById(R.id.panelMembers).getVisibility());

        info.findViewById(R.id.peer_info_layout).performClick();
        ZMAlertDialog menu = (ZMAlertDialog) ShadowDialog.getLatestDialog();
        ListView items = findList(menu.getWindow().getDecorView());
        // The peer menu has four items; position 2, the third, copies the raw number to the
        // clipboard.
        assertEquals(4, items.getCount());
        items.performItemClick(null, 2, 2);
        assertEquals(PEER, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString());

        // Clearing the feature flags closes the info page while it is open.
        SipEngine.setFeatureFlags(0);
        assertTrue(info.isFinishing());
    }

    @Test
    public void blockedPeerCanNeitherCallNorText() {
        String session = SipEngine.receiveSms(PEER, ME, "Are you in?").sessionId;
        FragmentActivity info = info(session);
        info.findViewById(R.id.block_layout).performClick();
        ((ZMAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After blocking, messages and calls from the peer return null from the stub and the
        // session keeps its single message, while another number still gets through.
        assertNull(SipEngine.receiveSms(PEER, ME, "Hello?"));
        assertNull(SipEngine.incomingCall(PEER, null));
        assertEquals(1, SipEngine.session(session).messages.size());
        assertNotNull(SipEngine.receiveSms("+16505550151", ME, "Hi"));
    }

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
    public void groupInfoCountsTheMembersAndListsMeFirstWithTheirNumberTypes() {
        // Two peers plus the user make the three members counted below, and group info hides the
        // block panel.
        String session = SipEngine.send(ME, null, "Hello", Arrays.asList(PEER, "+16505550151"), null, null);
        FragmentActivity info = info(session);
        assertEquals("3 members", text(info, R.id.members_count_tv));
        assertEquals(View.GONE, info.findViewById(R.id.panelBlock).getVisibility());

        info.findViewById(R.id.members_count_layout).performClick();
        FragmentActivity members = next(info);
        shadowOf(Looper.getMainLooper()).idle();
        // The member list is the first child of the content view.
        RecyclerView list = (RecyclerView) ((ViewGroup) members.findViewById(android.R.id.content))
                .getChildAt(0);
        assertEquals(3, list.getAdapter().getItemCount());
        // The user is listed first, with the direct number taken from ME.
        View me = list.getChildAt(0);
        assertEquals("Lina (You)", ((TextView) me.findViewById(R.id.txtScreenName)).getText().toString());
        assertEquals("Direct number: " + NumberFormatUtil.formatNumber(ME),
                ((TextView) me.findViewById(R.id.txtCustomMessage)).getText().toString());
        assertEquals(NumberFormatUtil.formatNumber(PEER), ((TextView) list.getChildAt(1).findViewById(R.id.txtScreenName)).getText()
                .toString());
    }

    @Test
    public void sharedFilesComeInPagesOf30AndAClickGivesTheFileId() throws Exception {
        String doc = file("notes.pdf", 10);
        String session = SipEngine.receiveSms(PEER, ME, null, picture("a.png", 8, 8)).sessionId;
        // With the picture that opened the session, this makes 35 messages, each with one file.
        for (int i = 0; i < 34; i++) {
            SipEngine.receiveSms(PEER, ME, null, doc);
        }
        FragmentActivity info = info(session);
        info.findViewById(R.id.optionShareFiles).performClick();
        FragmentActivity files = next(info);
        shadowOf(Looper.getMainLooper()).idle();
        PBXContentFilesListView view = files.findViewById(R.id.listFiles);
        RecyclerView list = view.getRecyclerView();
        // The first page shows 30 items; loadMore adds the remaining 5.
        assertEquals(30, list.getAdapter().getItemCount());
        view.loadMore();
        assertEquals(35, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();

        // Clicking the first row returns the first message's file id in the result intent.
        list.getChildAt(0).performClick();
        String firstFileId = SipEngine.session(session).messages.get(0).files.get(0).id;
        assertEquals(firstFileId, shadowOf(files).getResultIntent().getStringExtra(SessionFilesLauncher.RESULT_FILE_ID));

        // The images option opens a grid that holds only the one picture.
        info.findViewById(R.id.optionShareImages).performClick();
        RecyclerView grid = ((PBXContentFilesListView) next(info).findViewById(R.id.listFiles)).getRecyclerView();
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void bubblesShowPicturesDownscaledAndFilesWithSizeOrError() throws Exception {
        String session = SipEngine.receiveSms(PEER, ME, null, picture("photo.png", 1600, 1200)).sessionId;
        SipEngine.receiveSms(PEER, ME, null, file("report.pdf", 2048));
        SipEngine.send(ME, session, null, null, null, Collections.singletonList(folder.getRoot() + "/gone.pdf"));
        ListView list = openFromNotification(session).findViewById(R.id.listMessages);
        ListAdapter adapter = list.getAdapter();

        PbxMessagePicReceiveView picture = (PbxMessagePicReceiveView) adapter.getView(0, null, list);
        // shrunk by whole factors (here 6) until both sides are under 1.5 times 200 dp
        View pic = picture.findViewById(R.id.imgPic);
        // At factor 5 the width would be 320, still above 300, so factor 6 is used: 1600/6
        // truncates to 266 and 1200/6 is 200.
        assertEquals(266, pic.getLayoutParams().width);
        assertEquals(200, pic.getLayoutParams().height);
        assertEquals(View.VISIBLE, pic.getVisibility());

        PBXMessageFileReceiveView received = (PBXMessageFileReceiveView) adapter.getView(1, null, list);
        assertEquals("report.pdf", ((TextView) received.findViewById(R.id.txtFileName)).getText().toString());
        // 2048 bytes are shown as 2 KB.
        assertEquals("2 KB", ((TextView) received.findViewById(R.id.txtFileSize)).getText().toString());
        // unread: the name and the new mark show though the same peer sent the message before
        assertEquals(View.VISIBLE, received.findViewById(R.id.newMessage).getVisibility());

        PBXMessageFileSendView sent = (PBXMessageFileSendView) adapter.getView(2, null, list);
        // gone.pdf is never created in the folder, so the sent bubble reports 0 bytes with the
        // failure text and shows the status icon.
        assertEquals("0 bytes - Failed to send",
                ((TextView) sent.findViewById(R.id.txtFileSize)).getText().toString());
        assertEquals(View.VISIBLE, sent.findViewById(R.id.imgStatus).getVisibility());
        // Sent bubbles name the sender as You.
        assertEquals("You", ((TextView) sent.findViewById(R.id.txtScreenName)).getText().toString());
    }
}

/*
 * Robolectric tests of the in-meeting share sheet, the bookmark screens and the leave flow, all
 * run against stubbed engines. start() brings up a logged-in local server and the main activity,
 * and registers an installed photo picker so the share sheet's image intent resolves. startMeeting
 * opens the meeting from the main activity and keeps only the activity, so stop() ends the meeting
 * and drains the looper without destroying it. Helpers click, share and find drive views and drain
 * the main looper; screens started for a result are built by hand, and their results are passed
 * back with receiveResult.
 */
package com.belrozo.videobox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.meeting.SelectHostItem;
import com.belrozo.videobox.confapp.param.ZMConfRequestConstant;
import com.belrozo.videobox.view.bookmark.BookmarkItem;
import com.belrozo.videobox.view.bookmark.BookmarkListView;
import com.belrozo.videobox.view.bookmark.BookmarkStore;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import us.zoom.androidlib.widget.QuickSearchListView;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ShareBookmarksLeaveTest {

    private AppServerStub server;
    private MainActivity main;
    private ZoomMeetingBasicActivity meeting;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a photo picker on the device
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "photos";
        picker.activityInfo.name = "photos.Pick";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), picker);
    }

    @After
    public void stop() {
        // The looper is drained after the meeting ends so posted callbacks run before the server
        // they may call is stopped.
        ConfEngine.endMeeting();
        idle(0);
        server.stop();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void startMeeting() {
        main.open("Meeting");
        // The meeting activity is built from the intent that opening "Meeting" made the main
        // activity start.
        meeting = Robolectric.buildActivity(ZoomMeetingBasicActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        idle(0);
    }

    private View click(int id) {
        meeting.findViewById(id).performClick();
        idle(0);
        return meeting.findViewById(id);
    }

    /** Opens the share sheet and picks one of its rows. */
    private void share(int row) {
        click(R.id.btnShare);
        // The sheet is looked up by its tag, and the row is looked up inside the sheet's dialog
        // rather than the activity, because the rows live in that dialog.
        DialogFragment sheet = (DialogFragment) meeting.getSupportFragmentManager().findFragmentByTag("ShareBottomSheet");
        sheet.getDialog().findViewById(row).performClick();
        idle(0);
    }

    /**
     * Searches children before the view itself, so when a group and one of its descendants both
     * match, the descendant is returned; it returns null if nothing matches.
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

    /**
     * The last URL loaded by the first WebView found under the share panel.
     */
    private String sharedUrl() {
        return shadowOf(find(meeting.findViewById(R.id.panelShare), WebView.class)).getLastLoadedUrl();
    }

    private boolean sharing() {
        return ConfEngine.user(ConfEngine.myNodeId).sharing;
    }

    /**
     * Checks the request code the bookmark row used, then builds the bookmark screen from that
     * request's intent; the caller must deliver its result back to the meeting itself.
     */
    private ActivityController<SimpleActivity> openBookmarks() {
        share(R.id.share_from_bookmark);
        ShadowActivity.IntentForResult request = shadowOf(meeting).getNextStartedActivityForResult();
        assertEquals(ZMConfRequestConstant.REQUEST_CHOOSE_BOOKMARK, request.requestCode);
        return Robolectric.buildActivity(SimpleActivity.class, request.intent).setup();
    }

    @Test
    public void theShareSheetSharesAPhotoAWebPageAndABookmark() throws Exception {
        startMeeting();
        // The media permission is granted first, so picking a photo goes straight to the picker
        // instead of to a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        share(R.id.share_image);
        ShadowActivity.IntentForResult pick = shadowOf(meeting).getNextStartedActivityForResult();
        assertEquals(ZMConfRequestConstant.REQUEST_CHOOSE_PICTURE, pick.requestCode);
        // A 60 x 30 PNG is written to the cache directory and returned as the picker's result; the
        // share frame must keep those dimensions.
        File png = new File(meeting.getCacheDir(), "slide.png");
        ImageIO.write(new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(meeting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle(10);
        assertEquals(60, ConfEngine.shareFrame.getWidth());
        assertEquals(30, ConfEngine.shareFrame.getHeight());
        // A second press on the share button stops sharing and hides the share panel.
        click(R.id.btnShare);
        assertFalse(sharing());
        assertEquals(View.GONE, meeting.findViewById(R.id.panelShare).getVisibility());

        share(R.id.share_url);
        ZMAlertDialog ask = (ZMAlertDialog) ShadowDialog.getLatestDialog();
        // The spaces around the address are trimmed before it loads, as the expected URL shows.
        find(ask.getWindow().getDecorView(), EditText.class).setText(" https://example.com/notes ");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(sharing());
        assertEquals("https://example.com/notes", sharedUrl());
        click(R.id.btnShare);

        // The bookmark is stored before the bookmark screen opens, so it is the row at position 0.
        new BookmarkStore().addItem(new BookmarkItem("Docs", "https://example.com/docs"));
        SimpleActivity bookmarks = openBookmarks().get();
        BookmarkListView list = bookmarks.findViewById(R.id.bookmarkListView);
        list.performItemClick(null, 0, 0);
        assertTrue(bookmarks.isFinishing());
        // The bookmark screen was built separately rather than launched by the meeting, so its
        // result code and intent are handed back by hand.
        shadowOf(meeting).receiveResult(bookmarks.getIntent(), shadowOf(bookmarks).getResultCode(),
                shadowOf(bookmarks).getResultIntent());
        idle(10);
        assertTrue(sharing());
        assertEquals("https://example.com/docs", sharedUrl());
        click(R.id.btnShare);

        // while another user shares, this user's share can't start
        ConfEngine.setSharing(ConfEngine.join("Bob", false), true);
        // With Bob sharing, a whiteboard share fails: nothing is shared, a failure toast shows and
        // the panel stays hidden.
        share(R.id.share_whiteboard);
        assertFalse(sharing());
        assertEquals(meeting.getString(R.string.zm_msg_share_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, meeting.findViewById(R.id.panelShare).getVisibility());
    }

    @Test
    public void aPhotoAsksForTheMediaPermissionAndAQuickRefusalPointsToTheSettings() {
        startMeeting();
        // The permission was not granted here, so the photo row asks for READ_MEDIA_IMAGES instead
        // of opening the picker.
        share(R.id.share_image);
        ShadowActivity.PermissionsRequest request = shadowOf(meeting).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES), Arrays.asList(request.requestedPermissions));
        // The denial is fed straight into the activity's result callback, as the system would
        // deliver it.
        meeting.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        idle(0);
        FragmentManager fm = meeting.getSupportFragmentManager();
        // After the denial the share sheet is gone, and the rationale dialog's positive button
        // opens the app-details settings for this package.
        assertNull(fm.findFragmentByTag("ShareBottomSheet"));
        ZMAlertDialog rationale = (ZMAlertDialog) ((DialogFragment) fm.findFragmentByTag("PermissionRationaleDialog")).getDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = shadowOf(meeting).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(meeting.getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    /**
     * Builds a fresh row view from the adapter and reads its name text, instead of relying on rows
     * the list has laid out.
     */
    private static String row(BookmarkListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txtName)).getText().toString();
    }

    /**
     * Builds the activity that `from` most recently started, as the add and edit forms are
     * launched.
     */
    private static SimpleActivity form(Activity from) {
        return Robolectric.buildActivity(SimpleActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void bookmarksAreAddedEditedDeletedAndListed() {
        startMeeting();
        ActivityController<SimpleActivity> screen = openBookmarks();
        BookmarkListView list = screen.get().findViewById(R.id.bookmarkListView);
        assertEquals(0, list.getItemCount());

        screen.get().findViewById(R.id.btnAdd).performClick();
        SimpleActivity add = form(screen.get());
        ((EditText) add.findViewById(R.id.edtTitle)).setText(" Docs ");
        assertFalse("saving needs an address", add.findViewById(R.id.btnStore).isEnabled());
        ((EditText) add.findViewById(R.id.txtURL)).setText("https://example.com/docs ");
        add.findViewById(R.id.btnStore).performClick();
        assertTrue(add.isFinishing());
        // The list is checked after a pause and resume, so the new bookmark shows once the
        // bookmark screen resumes.
        screen.pause().resume();
        assertEquals(1, list.getItemCount());
        assertEquals("Docs", row(list, 0));

        // Edit mode shows each row's delete icon, and a row tap in this mode opens the edit form
        // prefilled with that bookmark.
        screen.get().findViewById(R.id.btnEdit).performClick();
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.ImageDelIcon).getVisibility());
        list.performItemClick(null, 0, 0);
        SimpleActivity edit = form(screen.get());
        EditText title = edit.findViewById(R.id.edtTitle);
        assertEquals("Docs", title.getText().toString());
        // An empty title makes the row fall back to the address, as the check after saving shows.
        title.setText("");
        ((EditText) edit.findViewById(R.id.txtURL)).setText("https://example.com/wiki");
        edit.findViewById(R.id.btnSave).performClick();
        screen.pause().resume();
        assertEquals("an untitled bookmark shows its address", "https://example.com/wiki", row(list, 0));
        assertEquals("https://example.com/wiki", new BookmarkStore().getItem(0).getItemUrl());

        // Deleting through the icon empties both the list and the store without a resume.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ImageDelIcon).performClick();
        assertEquals(0, list.getItemCount());
        assertTrue(new BookmarkStore().getItems().isEmpty());
    }

    @Test
    public void cancellingTheLeaveTipKeepsTheHostInTheMeeting() {
        startMeeting();
        ConfEngine.join("Bob", false);
        click(R.id.btnLeave);
        FragmentManager fm = meeting.getSupportFragmentManager();
        assertTrue(LeaveMeetingTipFragment.isShowing(fm));
        // The number of tracked events is noted so only events raised by cancelling are compared;
        // cancelling must add exactly one, 47.
        int tracked = ConfEngine.trackedEvents.size();

        click(R.id.btnCancelLeaveMeeting);
        assertFalse(LeaveMeetingTipFragment.isShowing(fm));
        assertEquals(View.GONE, meeting.findViewById(R.id.leaveCancelPanel).getVisibility());
        assertEquals(Arrays.asList(47), ConfEngine.trackedEvents.subList(tracked, ConfEngine.trackedEvents.size()));
        assertTrue(ConfEngine.inMeeting);
        assertFalse(meeting.isFinishing());
    }

    @Test
    public void leavingABreakoutRoomGoesBackToTheMeeting() {
        // The meeting is scheduled with Carol as host and joined rather than started, so the
        // current user is not the host.
        ConfEngine.scheduleMeeting("912000150", "Review", "", "Carol");
        us.zoom.sdk.ZoomSDK.getInstance().joinMeeting(main, "912000150", "");
        meeting = Robolectric.buildActivity(ZoomMeetingBasicActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        idle(0);
        long me = ConfEngine.myNodeId;
        // Opening a breakout room shows an invitation dialog; its positive button moves this user
        // into "Design".
        ConfEngine.openBO("Design", me);
        idle(0);
        ((ZMAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Design", ConfEngine.boRoomOf(me, true).name);

        click(R.id.btnLeave);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, tip.findViewById(R.id.boMeetingLeave).getVisibility());
        assertEquals("only the rooms' host ends the meeting", View.GONE, tip.findViewById(R.id.btnEndMeeting).getVisibility());
        // Leaving the breakout room takes the user out of the room but not out of the meeting, and
        // closes the leave tip and its panel.
        tip.findViewById(R.id.btnLeaveBO).performClick();
        idle(0);
        assertNull(ConfEngine.boRoomOf(me, true));
        assertTrue(ConfEngine.inMeeting);
        assertFalse(LeaveMeetingTipFragment.isShowing(meeting.getSupportFragmentManager()));
        assertEquals(View.GONE, meeting.findViewById(R.id.leaveCancelPanel).getVisibility());
    }

    /**
     * Collects screen names only from SelectHostItem rows, skipping any other rows the picker
     * holds, and walks the inner list view's count.
     */
    private static List<String> names(QuickSearchListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getListView().getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof SelectHostItem) {
                names.add(((SelectHostItem) list.getItemAtPosition(i)).getScreenName());
            }
        }
        return names;
    }

    @Test
    public void theNewHostPickersFilterMatchesPartOfANameInAnyCase() {
        startMeeting();
        // Nine joiners plus the host make ten users, more than the eight above which the search
        // box shows.
        for (String name : new String[] {"Ivan", "Bob", "Anna", "Carol", "Dan", "Eve", "Frank", "Grace", "Brian"}) {
            ConfEngine.join(name, false);
        }
        click(R.id.btnLeave);
        Dialog tip = ShadowDialog.getLatestDialog();
        // Choosing to leave opens the assign-host picker inside the same tip, which is why the
        // picker is looked up in the tip.
        tip.findViewById(R.id.btnLeaveMeeting).performClick();
        View picker = tip.findViewById(R.id.assignHostLeavePanel);
        QuickSearchListView list = picker.findViewById(R.id.attendeesListView);
        EditText search = picker.findViewById(R.id.edtSearch);
        assertEquals("more than 8 users: the search shows", View.VISIBLE, search.getVisibility());

        // " AN" is trimmed and matched in any case: Anna, Brian, Dan, Frank and Ivan contain "an",
        // while Bob, Carol, Eve and Grace do not. The result is sorted by name even though Ivan
        // joined first; the 300 ms idle lets delayed filtering run.
        search.setText(" AN");
        idle(300);
        assertEquals(Arrays.asList("Anna", "Brian", "Dan", "Frank", "Ivan"), names(list));

        // With no match the picker shows its no-participants tip and hides the assign button.
        search.setText("zz");
        idle(300);
        assertEquals(new ArrayList<String>(), names(list));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tipNoParticipants).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.btnAssign).getVisibility());
    }
}

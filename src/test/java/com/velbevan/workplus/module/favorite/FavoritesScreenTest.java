/*
 * Drives the favorites screen end to end against a logged-in stub server. open() stores favorites,
 * reaches FavoritesActivity from MainActivity and waits until the list shows them. The tests then
 * use the helpers position, choose, texts and clickText to filter, tag, forward, delete and open
 * favorites, and check what was shown, sent or stored. Most steps finish on background work, so
 * each one waits with LocalServer.waitFor before asserting. stop() removes every favorite stored
 * through open() and, when a contact was made, its relationship flag and its messages, so tests do
 * not see each other's rows.
 */
package com.velbevan.workplus.module.favorite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.R;
import com.selnotro.atwork.api.sdk.favorite.model.FavoriteCallbackModel;
import com.selnotro.atwork.db.AtworkDBHelper;
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ImageChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.MultipartChatMessage;
import com.selnotro.atwork.manager.FavoriteManager;
import com.selnotro.atwork.modules.chat.activity.MultiPartDetailActivity;
import com.selnotro.atwork.modules.group.activity.TransferMessageActivity;
import com.selnotro.atwork.modules.image.activity.ImageSwitchInChatActivity;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;
import com.velbevan.db.service.repository.FavoriteRepository;
import com.velbevan.db.service.repository.MessageRepository;
import com.velbevan.db.service.repository.RelationshipRepository;
import com.velbevan.workplus.module.favorite.activity.FavoriteTagsActivity;
import com.velbevan.workplus.module.favorite.activity.FavoritesActivity;
import com.w6s.model.favorite.Favorite;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The favorites screen, opened from the main screen's "Favorites" entry, on favorites kept in the app's store.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesScreenTest {

    /**
     * A fresh logged-in stub is started for each test and stopped in stop().
     */
    private AppServerStub server;
    /**
     * Favorite ids stored by open(), kept so stop() can delete them, including ones a test already
     * deleted.
     */
    private final List<String> stored = new ArrayList<>();
    /**
     * Set only by the forwarding test. While it stays null, stop() skips the relationship and
     * message cleanup.
     */
    private String contact;
    private FavoritesActivity screen;
    /**
     * The controller is kept because the rotation test needs it for recreate() and
     * saveInstanceState().
     */
    private ActivityController<FavoritesActivity> screenController;
    /**
     * The favorites list of the current screen, read by position() and summary().
     */
    private ListView list;

    @Before
    public void start() throws Exception {
        server = LocalServer.startLoggedIn();
    }

    @After
    public void stop() {
        // Deletes by id the rows this test stored, rather than clearing the whole table.
        FavoriteRepository.getInstance().deleteFavorites(stored);
        if (null != contact) {
            RelationshipRepository.getInstance().removeFlagRelationShip(contact);
            // Removes the forwarded messages so the message count in a later run starts from zero.
            AtworkDBHelper.getInstance().getWritableDatabase().delete(AtworkDBHelper.TABLE_MESSAGE, "chat_id = ?", new String[]{contact});
        }
        // Stopped last, after the cleanup that runs against the local store.
        server.stop();
    }

    @Test
    public void favoritesAreListedWithTheirTagsAndSearchedByType() throws Exception {
        // The JSON data differs by type: a TEXT favorite's summary comes from "content" and a FILE
        // favorite's from "name", as the assertions below check.
        Favorite text = favorite("TEXT", "{\"content\":\"Lunch at noon\"}", "team");
        Favorite file = favorite("FILE", "{\"name\":\"plan.pdf\",\"media_id\":\"m1\",\"size\":10}", "work");
        open(text, file);
        assertEquals("Lunch at noon", summary(text));
        assertEquals("plan.pdf", summary(file));
        TagFlowLayout tags = screen.findViewById(R.id.flow_tags);
        // containsAll rather than equals, so tags of other stored favorites do not break the
        // check.
        assertTrue(texts(tags).containsAll(List.of("team", "work")));

        // The type bar reloads the list asynchronously, so the test waits for the text favorite to
        // drop out instead of asserting straight away.
        clickText(screen.findViewById(R.id.ll_types), "Files");
        LocalServer.waitFor(() -> position(text) < 0);
        assertTrue(position(file) >= 0);
        // After filtering, every remaining row has to be of type FILE, not just the one stored
        // here.
        for (int i = 0; i < list.getCount(); i++) {
            assertEquals("FILE", ((Favorite) list.getItemAtPosition(i)).getType());
        }
    }

    @Test
    public void tagsOfAFavoriteAreChosenAndSaved() throws Exception {
        // The other favorite supplies the tag "travel", so the tag picker has a tag that this
        // favorite does not yet carry.
        Favorite other = favorite("TEXT", "{\"content\":\"a\"}", "travel");
        Favorite favorite = favorite("TEXT", "{\"content\":\"b\"}", "home");
        open(other, favorite);
        choose(favorite, "Tag");
        // Choosing "Tag" starts FavoriteTagsActivity for a result with request code 1000, and its
        // intent is used to build that screen.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        FavoriteTagsActivity tagsScreen = Robolectric.buildActivity(FavoriteTagsActivity.class, started.intent).setup().get();
        TagFlowLayout tags = tagsScreen.findViewById(R.id.flow_tags);
        LocalServer.waitFor(() -> texts(tags).contains("travel"));
        // Clicking "travel" adds it and clicking "home" takes off the tag the favorite had, so
        // only "travel" is saved.
        clickText(tags, "travel");
        clickText(tags, "home");
        tagsScreen.findViewById(R.id.btn_save).performClick();
        LocalServer.waitFor(tagsScreen::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(tagsScreen).getResultCode());
        // The saved tags are read back from the repository, not from the screen.
        assertEquals(List.of("travel"), FavoriteRepository.getInstance().queryFavorite(favorite.getFavoriteId()).getTags());
    }

    @Test
    public void chosenFavoritesAreForwardedAsMessagesWithoutVoice() throws Exception {
        // The random suffix keeps the user id unique. Assigning contact here lets stop() clean up
        // even if an assertion fails later.
        String wang = contact = "u-wang-" + UUID.randomUUID();
        server.addUser(wang, LocalServer.DOMAIN_ID, "wangwei", "Wang Wei", "male", 0, 0);
        // The user is also flagged in the relationship store, and stop() removes that flag.
        RelationshipRepository.getInstance().addFlagRelationShip(wang);
        Favorite text = favorite("TEXT", "{\"content\":\"Lunch at noon\"}");
        Favorite voice = favorite("VOICE", "{\"duration\":3,\"media_id\":\"v1\"}");
        Favorite link = favorite("SHARE", "{\"share_message\":{\"title\":\"Docs\",\"url\":\"https://docs.example\"}}");
        open(text, voice, link);
        // "Multi-select" opens the selection bar, and item clicks then pick rows instead of
        // opening them.
        choose(text, "Multi-select");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_select_bar).getVisibility());
        for (Favorite favorite : List.of(text, voice, link)) {
            list.performItemClick(null, position(favorite), 0);
        }
        screen.findViewById(R.id.btn_forward).performClick();
        // Forwarding asks for confirmation, and "OK" is clicked in the newest dialog.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        // The selection bar is hidden again once the forward goes ahead.
        LocalServer.waitFor(() -> View.GONE == screen.findViewById(R.id.ll_select_bar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_select_bar).getVisibility());

        TransferMessageActivity transfer = Robolectric.buildActivity(TransferMessageActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView contacts = transfer.findViewById(android.R.id.list);
        LocalServer.waitFor(() -> null != contacts.getAdapter());
        // The contact's row is found by its label, because the list order is not fixed here.
        contacts.performItemClick(null, texts(contacts).indexOf("Wang Wei"), 0);
        LocalServer.waitFor(transfer::isFinishing);
        Set<BodyType> sent = new HashSet<>();
        for (ChatPostMessage message : MessageRepository.getInstance().queryMessages(wang)) {
            assertEquals(LocalServer.USER_ID, message.from);
            sent.add(message.mBodyType);
        }
        // Three favorites were picked but two messages arrive, one Text and one Share, so the
        // voice favorite is not forwarded.
        assertEquals(2, MessageRepository.getInstance().queryMessageCount(wang));
        assertEquals(Set.of(BodyType.Text, BodyType.Share), sent);
    }

    @Test
    public void favoriteIsDeletedOnlyAfterThePromptIsConfirmed() throws Exception {
        Favorite favorite = favorite("TEXT", "{\"content\":\"old\"}");
        open(favorite);
        choose(favorite, "Delete");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        assertNotNull(FavoriteRepository.getInstance().queryFavorite(favorite.getFavoriteId()));

        choose(favorite, "Delete");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        LocalServer.waitFor(() -> position(favorite) < 0);
        assertTrue(position(favorite) < 0);
        assertNull(FavoriteRepository.getInstance().queryFavorite(favorite.getFavoriteId()));
    }

    @Test
    public void chatRecordAndImageFavoritesOpenTheirViewers() throws Exception {
        // A chat-record favorite whose participators and watermark flag must reach
        // MultiPartDetailActivity.
        Favorite record = favorite("MULTIPART", "{\"title\":\"Release chat\",\"content\":\"Ship it\",\"participators\":[\"Wang Wei\",\"Li Na\"],\"watermark_enable\":1}");
        // A real 4x4 PNG is served as the media, so the image viewer has bytes it can decode into
        // a drawable.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.addMedia("m-photo", png.toByteArray());
        // 16777217 is 2^24 + 1, which a float cannot hold exactly. The assertion below checks that
        // the size reaches the image message unchanged as a long.
        Favorite image = favorite("FILE", "{\"name\":\"photo.png\",\"media_id\":\"m-photo\",\"size\":16777217}");
        open(record, image);

        list.performItemClick(null, position(record), 0);
        MultiPartDetailActivity detail = Robolectric.buildActivity(MultiPartDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Release chat", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The participators array is shown joined with ", ".
        assertEquals("Wang Wei, Li Na", ((TextView) detail.findViewById(R.id.tv_participators)).getText().toString());
        // watermark_enable 1 in the data becomes mWatermarkEnable true on the message passed in
        // the intent.
        assertTrue(((MultipartChatMessage) detail.getIntent().getSerializableExtra("DATA_MULTIPART_MESSAGE")).mWatermarkEnable);

        list.performItemClick(null, position(image), 0);
        // The intent is kept so the viewer can be rebuilt from it later with a saved state.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        ActivityController<ImageSwitchInChatActivity> viewer = Robolectric.buildActivity(ImageSwitchInChatActivity.class, opened).setup();
        ImageView imageView = viewer.get().findViewById(R.id.iv_image);
        LocalServer.waitFor(() -> null != imageView.getDrawable());
        assertNotNull(imageView.getDrawable());
        assertEquals(16777217L, ((ImageChatMessage) ImageSwitchInChatActivity.sImageChatMessageList.get(0)).info.size);

        Bundle state = new Bundle();
        viewer.saveInstanceState(state);
        // Clearing the static message list before rebuilding means the restored viewer can only
        // get its image from the saved Bundle.
        ImageSwitchInChatActivity.sImageChatMessageList.clear();
        ImageView restored = Robolectric.buildActivity(ImageSwitchInChatActivity.class, opened).setup(state).get().findViewById(R.id.iv_image);
        LocalServer.waitFor(() -> null != restored.getDrawable());
        assertNotNull(restored.getDrawable());
    }

    @Test
    public void fileFavoriteIsDownloadedAndItsPathKept() throws Exception {
        byte[] content = "quarterly numbers".getBytes();
        server.addMedia("m-report", content);
        // The declared size equals the served content length, "quarterly numbers" being 17 bytes.
        Favorite file = favorite("FILE", "{\"name\":\"report.pdf\",\"media_id\":\"m-report\",\"size\":" + content.length + "}");
        open(file);
        list.performItemClick(null, position(file), 0);
        LocalServer.waitFor(() -> null != screen.getSupportFragmentManager().findFragmentByTag("FILE_DIALOG"));
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FILE_DIALOG")).requireView();
        // Before the download, the dialog reports the file as not downloaded.
        assertEquals("Not downloaded", ((TextView) dialog.findViewById(R.id.tv_file_status)).getText().toString());
        dialog.findViewById(R.id.btn_download).performClick();

        // Downloading writes an extension JSON into the stored favorite, and its appearance marks
        // completion.
        LocalServer.waitFor(() -> null != FavoriteRepository.getInstance().queryFavorite(file.getFavoriteId()).getExtension());
        JSONObject extension = new JSONObject(FavoriteRepository.getInstance().queryFavorite(file.getFavoriteId()).getExtension());
        assertEquals("DOWNLOADED", extension.getString("local_file_status"));
        // The stored local path points to a file holding exactly the served bytes.
        assertArrayEquals(content, Files.readAllBytes(Paths.get(extension.getString("local_file_path"))));
        // The same dialog view updates its status text after the download.
        assertEquals("Downloaded", ((TextView) dialog.findViewById(R.id.tv_file_status)).getText().toString());
    }

    @Test
    public void fileDialogKeepsItsFileThroughARotationAndClosesAfterTheProcessDied() throws Exception {
        Favorite file = favorite("FILE", "{\"name\":\"report.pdf\",\"media_id\":\"m-report\",\"size\":1}");
        open(file);
        list.performItemClick(null, position(file), 0);
        LocalServer.waitFor(() -> null != screen.getSupportFragmentManager().findFragmentByTag("FILE_DIALOG"));
        // recreate() works like a rotation: the fragment manager brings the dialog back, and it
        // still shows the file name.
        screen = screenController.recreate().get();
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FILE_DIALOG")).requireView();
        assertEquals("report.pdf", ((TextView) dialog.findViewById(R.id.tv_file_name)).getText().toString());

        Bundle state = new Bundle();
        screenController.saveInstanceState(state);
        // A new activity built from only the saved Bundle stands for a restart after the process
        // died.
        FavoritesActivity restored = Robolectric.buildActivity(FavoritesActivity.class, screen.getIntent()).setup(state).get();
        // Pending work has to run first so that the dialog's closing has happened before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(restored.getSupportFragmentManager().findFragmentByTag("FILE_DIALOG"));
    }

    /**
     * Each favorite gets a random id, the current time and the given tags (an empty list when none
     * are given). The id is reused for three of the later fields.
     */
    private static Favorite favorite(String type, String data, String... tags) {
        String id = "fav-" + UUID.randomUUID();
        return new Favorite(id, "msg-" + id, type, System.currentTimeMillis(), "u-zhao", LocalServer.DOMAIN_ID, "Zhao Lei",
                "USER", data, List.of(tags), id, id, false, 0L, new ArrayList<>(), null);
    }

    /** Stores the favorites and opens the favorites screen from the main screen, once it lists them. */
    private void open(Favorite... favorites) throws InterruptedException {
        FavoriteCallbackModel model = new FavoriteCallbackModel();
        model.mFavoriteList.addAll(List.of(favorites));
        for (Favorite favorite : favorites) {
            stored.add(favorite.getFavoriteId());
        }
        // This local flag shadows the stored field, which was already filled above.
        final boolean[] stored = new boolean[1];
        // The store completes asynchronously and signals through the callback that waitFor polls.
        FavoriteManager.getInstance().updateFavoritesDB(model, () -> stored[0] = true);
        LocalServer.waitFor(() -> stored[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.open("Favorites");
        // FavoritesActivity is built from the intent that MainActivity started, so the screen is
        // reached the way the app reaches it.
        screenController = Robolectric.buildActivity(FavoritesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        screen = screenController.get();
        list = screen.findViewById(R.id.lv_favorites);
        // Waits for the last favorite given, so every caller must pass at least one, or the array
        // index throws.
        LocalServer.waitFor(() -> position(favorites[favorites.length - 1]) >= 0);
    }

    /**
     * A linear scan by favorite id that returns -1 when the row is absent, which is also how waits
     * for a removal end.
     */
    private int position(Favorite favorite) {
        for (int i = 0; i < list.getCount(); i++) {
            if (favorite.getFavoriteId().equals(((Favorite) list.getItemAtPosition(i)).getFavoriteId())) {
                return i;
            }
        }
        return -1;
    }

    private String summary(Favorite favorite) {
        // getView with a null convertView inflates a fresh row. The favorite must be listed,
        // because a position of -1 is not checked.
        View row = list.getAdapter().getView(position(favorite), null, list);
        return ((TextView) row.findViewById(R.id.tv_summary)).getText().toString();
    }

    /** Long-presses the favorite's row and picks the action of the popup shown. */
    private void choose(Favorite favorite, String action) throws InterruptedException {
        int position = position(favorite);
        // The listener is called directly with a null view, and the position also serves as the
        // row id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        // The popup is a DialogFragment that appears asynchronously, so the test waits for its tag
        // before reading its list.
        LocalServer.waitFor(() -> null != screen.getSupportFragmentManager().findFragmentByTag("TEXT_POP_DIALOG"));
        AlertDialog popup = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TEXT_POP_DIALOG")).requireDialog();
        ListView actions = popup.getListView();
        // The action is picked by its label's index, so an unknown label gives -1.
        actions.performItemClick(null, texts(actions).indexOf(action), 0);
        // Waiting for the popup to go away makes sure the chosen action has taken effect before
        // the caller goes on.
        LocalServer.waitFor(() -> null == screen.getSupportFragmentManager().findFragmentByTag("TEXT_POP_DIALOG"));
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        // For a ListView, the adapter items are turned into text with String.valueOf, so the
        // labels depend on each item's toString.
        if (group instanceof ListView) {
            for (int i = 0; i < ((ListView) group).getCount(); i++) {
                texts.add(String.valueOf(((ListView) group).getItemAtPosition(i)));
            }
            return texts;
        }
        // For any other group, every direct child has to be a TextView, or the cast throws.
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Clicks the first text view under root that shows the text. */
    private static boolean clickText(View root, String text) {
        // The search is depth-first in child order. It returns false when nothing matches, which
        // the callers do not check.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

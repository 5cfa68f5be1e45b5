/*
 * Checks the workbench screen against a stub that serves its cards, ads and media. The banner card
 * shows only ads whose media is already on disk, auto-scrolls them and downloads the rest for the
 * next opening. The shortcut card lists one shortcut per page and all of them in a grid. An answer
 * without a card list leaves the screen empty and raises no uncaught exception. Each test calls
 * startWorkbench before open, and stopServer stops the stub that startWorkbench kept in mServer.
 */
package com.selnotro.atwork.modules.workbench.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.R;
import com.selnotro.atwork.component.AtWorkGridView;
import com.selnotro.atwork.infrastructure.model.advertisement.AdvertisementConfig;
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo;
import com.selnotro.atwork.modules.app.activity.WebViewActivity;
import com.selnotro.atwork.modules.app.model.WebViewControlAction;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.modules.workbench.component.WorkbenchBannerCardView;
import com.selnotro.atwork.stub.AppServerStub;
import com.velbevan.threadGear.AsyncTaskThreadPool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WorkbenchActivityTest {

    private AppServerStub mServer;

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Logs in, makes orgCode the current organization and gives the stub that organization's card
     * JSON.
     */
    private AppServerStub startWorkbench(String orgCode, String cardsJson) throws Exception {
        mServer = LocalServer.startLoggedIn();
        PersonalShareInfo.getInstance().setCurrentOrg(RuntimeEnvironment.getApplication(), orgCode);
        mServer.setWorkbenchCards(orgCode, cardsJson);
        return mServer;
    }

    /**
     * Builds WorkbenchActivity from the intent that the main screen started when asked to open the
     * workbench, so the screen gets the same extras as in the app.
     */
    private static WorkbenchActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.open("Workbench");
        return Robolectric.buildActivity(WorkbenchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Consumes the next started intent, fails unless it targets WebViewActivity, and returns the
     * URL of its control action.
     */
    private static String urlOpenedBy(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return ((WebViewControlAction) intent.getSerializableExtra(WebViewActivity.DATA_WEB_VIEW_CONTROL_ACTION)).mUrl;
    }

    /**
     * A record holding only the media ID is enough to get the app's own local banner path, so the
     * test writes and checks the very file the app uses.
     */
    private static File localBanner(String orgCode, String mediaId) {
        AdvertisementConfig record = new AdvertisementConfig();
        record.mMediaId = mediaId;
        return new File(record.getLocalBannerPath(RuntimeEnvironment.getApplication(), orgCode));
    }

    /** The y of each horizontal line the grid draws. */
    private static List<Float> horizontalLines(AtWorkGridView grid) {
        List<Float> lines = new ArrayList<>();
        // The canvas records, instead of drawing, every line whose start and stop y are equal; the
        // bitmap is at least 1×1 because createBitmap rejects a zero size, which a grid not yet
        // laid out would have.
        grid.draw(new Canvas(Bitmap.createBitmap(Math.max(1, grid.getWidth()), Math.max(1, grid.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                if (startY == stopY) {
                    lines.add(startY);
                }
            }
        });
        return lines;
    }

    @Test
    public void bannerShowsTheAdsWithMediaOnDiskScrollsThemAndDownloadsTheOthers() throws Exception {
        String org = "org-wb-banner";
        // One banner card with a 3-second interval, which the 3100 ms idle below just passes.
        AppServerStub server = startWorkbench(org, "[{\"id\":11,\"org_code\":\"" + org + "\",\"type\":\"BANNER\",\"display_definitions\":{\"interval_seconds\":3}}]");
        for (String n : new String[]{"1", "2", "3"}) {
            server.addAdvertisement(org, "BANNER", "wb-ad-" + n, "Ad " + n, "IMAGE", "wb-m-" + n, "https://example.org/ad" + n, 0, 0);
            server.addMedia("wb-m-" + n, new byte[]{1, 2, 3});
        }
        // Only the first two media are written to disk beforehand, so the banner starts with two
        // ads and the third has to be downloaded.
        for (String mediaId : new String[]{"wb-m-1", "wb-m-2"}) {
            localBanner(org, mediaId).getParentFile().mkdirs();
            Files.write(localBanner(org, mediaId).toPath(), new byte[]{1, 2, 3});
        }

        WorkbenchActivity screen = open();
        WorkbenchBannerCardView banner = screen.findViewById(R.id.workbench_banner);
        LocalServer.waitFor(() -> banner.getAppToAdapter().getRealCount() == 2);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ViewPager pager = banner.getVpAutoScroll();
        // The first page belongs to the first ad, so clicking it opens ad1's link.
        pager.getChildAt(0).performClick();
        assertEquals("https://example.org/ad1", urlOpenedBy(screen));

        // Advancing the main looper 3100 ms crosses one 3-second interval and moves the pager from
        // item 0 to 1; the banner's second child holds one indicator point per shown ad, and only
        // the second is selected.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        ViewGroup points = (ViewGroup) banner.getChildAt(1);
        assertEquals(2, points.getChildCount());
        assertTrue(points.getChildAt(1).findViewById(R.id.view_line).isSelected());
        assertFalse(points.getChildAt(0).findViewById(R.id.view_line).isSelected());

        // the third ad's media is downloaded meanwhile and shows from the next opening on
        LocalServer.waitFor(() -> localBanner(org, "wb-m-3").length() == 3);
        WorkbenchBannerCardView reopened = open().findViewById(R.id.workbench_banner);
        LocalServer.waitFor(() -> reopened.getAppToAdapter().getRealCount() == 3);
        assertEquals(3, reopened.getAppToAdapter().getRealCount());

        // a workbench without shortcuts leaves its grid empty: no lines
        assertTrue(horizontalLines(screen.findViewById(R.id.workbench_grid)).isEmpty());
    }

    @Test
    public void shortcutCardShowsOneShortcutPerPageAndAllInTheGridWithATopLinePerColumn() throws Exception {
        StringBuilder shortcuts = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            shortcuts.append(i > 1 ? "," : "").append("{\"id\":\"s").append(i).append("\",\"name\":\"Shortcut ").append(i)
                    .append("\",\"link_url\":\"https://example.org/s").append(i).append("\"}");
        }
        // A banner card with no ads sits next to a SHORTCUT_1 card holding the five shortcuts.
        startWorkbench("org-wb-shortcut", "[{\"id\":21,\"type\":\"BANNER\"},{\"id\":22,\"type\":\"SHORTCUT_1\",\"display_definitions\":{\"sub_modules\":["
                + shortcuts + "]}}]");

        WorkbenchActivity screen = open();
        RecyclerView pages = screen.findViewById(R.id.workbench_shortcuts);
        AtWorkGridView grid = screen.findViewById(R.id.workbench_grid);
        // The grid builds a child for each shortcut, while the recycler lays out only the pages
        // that fit: with pages as wide as the list, one of five items is on screen.
        LocalServer.waitFor(() -> pages.getChildCount() > 0 && grid.getChildCount() == 5);
        assertEquals(5, pages.getAdapter().getItemCount());
        assertEquals(1, pages.getChildCount());
        ViewGroup first = (ViewGroup) pages.getChildAt(0);
        assertEquals(pages.getWidth(), first.getWidth());
        assertEquals("Shortcut 1", ((TextView) first.getChildAt(1)).getText().toString());
        first.performClick();
        assertEquals("https://example.org/s1", urlOpenedBy(screen));
        // the banner card has no ads: hidden
        assertEquals(View.GONE, screen.findViewById(R.id.workbench_banner).getVisibility());

        // four columns: the first row's four cells each draw a top line
        float top = grid.getChildAt(0).getTop();
        // Five shortcuts in four columns make one row of four and one of one; only lines at the
        // first cell's top y are counted, so the second row's line is left out.
        assertEquals(4, horizontalLines(grid).stream().filter(y -> y == top).count());
    }

    @Test
    public void answerWithoutACardListLeavesTheWorkbenchEmptyWithoutACrash() throws Exception {
        // The stub answers with an error object instead of a card array.
        startWorkbench("org-wb-none", "{\"error\":\"no workbench set up\"}");
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on background threads reach the default handler rather than the test, so it
        // is swapped for one that collects them and restored in finally for later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            WorkbenchActivity screen = open();
            AsyncTaskThreadPool pool = AsyncTaskThreadPool.getInstance();
            // An idle shared pool shows that the card request has finished before the crash list
            // and the grid are checked.
            LocalServer.waitFor(() -> 0 == pool.getActiveCount() && pool.getQueue().isEmpty());
            assertEquals(List.of(), crashes);
            assertEquals(0, ((AtWorkGridView) screen.findViewById(R.id.workbench_grid)).getChildCount());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}

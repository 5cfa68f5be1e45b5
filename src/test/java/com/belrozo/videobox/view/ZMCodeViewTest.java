/*
 * Robolectric tests that put a ZMCodeView in a bare activity, give it a file, a URL or an HTML
 * string, and read back the last page the view loaded, as recorded by the WebView shadow. Each
 * test builds its own view with show() and reads the page with shown(), which also checks the base
 * URL and MIME type that every load must carry. click() builds a link request so that a test can
 * ask the view's WebViewClient whether it intercepts navigation.
 */
package com.belrozo.videobox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

/** No screen of the tree shows ZMCodeView yet: it is shown in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class ZMCodeViewTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so files written by one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ZMCodeView show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZMCodeView view = new ZMCodeView(activity);
        // Making the view the content puts it in the window of an activity that is already set up,
        // before any source is given.
        activity.setContentView(view);
        return view;
    }

    private static String shown(ZMCodeView view) {
        // Only the latest loadDataWithBaseURL call is returned, so a page that a later load
        // replaced cannot be seen here.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(view).getLastLoadDataWithBaseURL();
        // Checked on every read, so any load path that used another base URL or type would fail
        // every test.
        assertEquals("file:///android_asset/", page.baseUrl);
        assertEquals("text/html", page.mimeType);
        return page.data;
    }

    @Test
    public void aFileShowsOfflineWithItsLinksDisabled() throws Exception {
        File file = folder.newFile("notice.html");
        // The newline before the anchor tag is dropped in the expected page, while the newline
        // after the br tag is kept: "Two\n<a" becomes "Two<a".
        Files.write(file.toPath(), "<p>One<br />\nTwo\n<a href=\"https://example.com\">more</a></p>".getBytes());
        ZMCodeView view = show();
        view.setSource(file);

        assertEquals("<p>One<br />\nTwo<a href=\"https://example.com\">more</a></p>", shown(view));
        // Network loads are blocked, so the file shows offline.
        assertTrue(view.getSettings().getBlockNetworkLoads());
        // A true result means the view intercepts the link instead of letting the WebView follow
        // it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, click("https://example.com")));
    }

    @Test
    public void aUrlIsReadOffTheMainThreadKeepingEveryLine() throws Exception {
        File file = folder.newFile("page.html");
        Files.write(file.toPath(), "<p>One</p>\n<p>Two</p>".getBytes());
        // The paused AsyncTask's background work runs inline on the calling thread, but its result
        // is still posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ZMCodeView view = show();
        view.setSource(file.toURI().toURL());
        // Until the looper is idled, the posted result has not run and nothing from the URL is
        // loaded.
        shadowOf(Looper.getMainLooper()).idle();

        // Unlike the file case, each line read from the URL ends with "\n", including the last
        // one.
        assertEquals("<p>One</p>\n<p>Two</p>\n", shown(view));
    }

    @Test
    public void anEmptyOrUnreadableSourceKeepsThePageShown() throws Exception {
        ZMCodeView view = show();
        // Only this first call shows a page; the empty string, the empty file and the missing file
        // that follow must each leave it in place.
        view.setSource("<p>Kept</p>");
        view.setSource("");
        view.setSource(folder.newFile("empty.html"));
        view.setSource(new File(folder.getRoot(), "missing.html"));

        assertEquals("<p>Kept</p>", shown(view));
    }

    /**
     * A user-gestured GET for the main frame with no headers, which stands for a tap on a link.
     */
    private static WebResourceRequest click(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}

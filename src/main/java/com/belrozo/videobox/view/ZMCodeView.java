/*
 * Displays HTML content in a WebView from a string, a local file or a URL, with network loads
 * blocked and link navigation suppressed. The String overload performs the actual load. The File
 * overload reads the file synchronously and the URL overload fetches it on a background AsyncTask,
 * and both pass their text to the String overload. The last accepted source is kept so reload can
 * redraw it, and an optional listener is told each time new source is loaded. Zoom stays off until
 * setZoomSupportEnabled turns it on.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;

import us.zoom.androidlib.util.ZMLog;

public class ZMCodeView extends WebView {
    private static final String TAG = "ZMCodeView";

    public interface OnContentChangedListener {
        void onContentChanged();
    }

    /**
     * Read by initView during construction, while it is still false, so zoom starts disabled.
     */
    private boolean zoomSupportEnabled = false;

    private String source;

    private OnContentChangedListener contentChangedListener;

    public ZMCodeView(Context context) {
        super(context);
        initView();

    }

    public ZMCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public ZMCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    public ZMCodeView(Context context, AttributeSet attrs, int defStyleAttr,
            int i) {
        super(context, attrs, defStyleAttr, i);
        initView();
    }

    private void initView() {
        loadUrl("about:blank");
        WebSettings webSettings = getSettings();
        // Zoom gestures are built in but the on-screen zoom buttons are hidden; whether zooming
        // works at all follows the flag.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(this.zoomSupportEnabled);
        // Stops the WebView from fetching network resources the page references; the URL overload
        // downloads content itself instead.
        webSettings.setBlockNetworkLoads(true);
        webSettings.setDisplayZoomControls(false);

        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                    WebResourceRequest request) {
                // Returning true keeps the WebView from navigating to a clicked link, so the shown
                // source stays in place.
                return true;
            }
        });
    }

    public void setOnContentChangedListener(OnContentChangedListener listener) {
        this.contentChangedListener = listener;
    }

    /**
     * Set html source (formatted)
     *
     * @param source
     */
    public void setSource(String source) {
        // Rejecting null or empty text leaves the page and stored source unchanged; this also
        // covers an empty file and a failed download.
        if ((source == null) || (source.length() == 0)) {
            ZMLog.e(TAG, "Source can't be null or empty.");
            return;
        }

        this.source = source;
        // Relative references in the HTML resolve against the app's assets folder.
        loadDataWithBaseURL("file:///android_asset/", source,
                "text/html", "utf-8",
                null);
        // The listener fires once the load is requested, not when rendering finishes.
        if (contentChangedListener != null) {
            contentChangedListener.onContentChanged();
        }
    }

    /**
     * Set original source
     *
     * @param sourceFile
     */
    public void setSource(File sourceFile) {
        String formattedSrc = null;
        try (FileInputStream fis = new FileInputStream(sourceFile);
             BufferedReader buffReader = new BufferedReader(new InputStreamReader(fis))) {

            StringBuilder source = new StringBuilder();
            String line;
            // readLine drops line endings and only lines ending in "<br />" get a newline back, so
            // the lines "a<br />", "b", "c" become "a<br />\nbc".
            while ((line = buffReader.readLine()) != null) {
                source.append(line);
                if (line.endsWith("<br />")) {
                    source.append("\n");
                }
            }
            formattedSrc = source.toString();
        } catch (IOException e) {
            ZMLog.e(TAG, e, "setSource failed");
        }

        // Reached when reading threw an IOException; the view keeps its previous content.
        if (formattedSrc == null) {
            ZMLog.e(TAG, "Unable to encode file: " + sourceFile.getAbsolutePath());
            return;
        }

        setSource(formattedSrc);
    }

    public void setSource(URL sourceURL) {
        // Returns at once; the text is applied later on the main thread, or dropped if the view is
        // gone.
        new NetworkLoader(this, sourceURL).execute();
    }

    private static final class NetworkLoader extends AsyncTask<Void, Void, String> {
        /**
         * Held weakly so a pending download does not keep a discarded view alive.
         */
        private WeakReference<ZMCodeView> viewRef;
        private URL url;

        private NetworkLoader(ZMCodeView view, URL url) {
            this.url = url;
            this.viewRef = new WeakReference<ZMCodeView>(view);
        }

        @Override
        protected String doInBackground(Void... params) {
            String content = loadContent();
            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            ZMCodeView view = this.viewRef != null ? this.viewRef.get() : null;
            if (view != null) {
                // A null result from a failed download is passed on and rejected by
                // setSource(String).
                view.setSource(result);
            }
        }

        private String loadContent() {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader =
                        new BufferedReader(new InputStreamReader(url.openConnection().getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                    // Unlike the file path, every line gets a newline back.
                    sb.append("\n");
                }

                return sb.toString();
            } catch (IOException e) {
                ZMLog.e(TAG, e, "NetworkLoader doInBackground failed");
            } finally {
                // close failures are ignored so already read content is kept
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            return null;
        }

    }

    public void reload() {
        // Does nothing until a source has been accepted; blanking first forces a fresh load of the
        // same HTML, and the listener fires again.
        if (this.source != null) {
            loadUrl("about:blank");
            setSource(this.source);
        }
    }

    public void setZoomSupportEnabled(boolean enabled) {
        this.zoomSupportEnabled = enabled;
        getSettings().setSupportZoom(zoomSupportEnabled);
    }

}

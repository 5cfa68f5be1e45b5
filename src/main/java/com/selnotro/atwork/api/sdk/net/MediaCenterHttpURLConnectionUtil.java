package com.selnotro.atwork.api.sdk.net;

import com.selnotro.atwork.infrastructure.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads media files of the server to local paths.
 */
public class MediaCenterHttpURLConnectionUtil {

    private static final String TAG = "MediaCenterHttp";

    private static final MediaCenterHttpURLConnectionUtil sInstance = new MediaCenterHttpURLConnectionUtil();

    public static MediaCenterHttpURLConnectionUtil getInstance() {
        return sInstance;
    }

    /**
     * Told how far a download has come; total is -1 when the server does not say.
     */
    public interface OnDownloadProgressListener {
        void onProgress(String downloadId, long downloaded, long total);
    }

    /**
     * Downloads url into filePath. With resume, a file already there is kept and only the rest is asked for;
     * without, the file is written anew. The result is net-successful only when the whole file was written.
     */
    public HttpResult downloadFile(String downloadId, String url, OnDownloadProgressListener listener, String filePath, boolean resume) {
        HttpResult httpResult = new HttpResult();
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (null != parent && !parent.exists()) {
            parent.mkdirs();
        }
        long existing = resume && file.exists() ? file.length() : 0;

        HttpURLConnection connection = null;
        try {
            connection = HttpURLConnectionComponent.openConnection(url);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            httpResult.statusCode = code;
            if (code < 200 || code >= 300) {
                httpResult.error = "HTTP " + code;
                return httpResult;
            }
            // A server that ignores the range sends the whole file again.
            boolean append = existing > 0 && HttpURLConnection.HTTP_PARTIAL == code;
            long done = append ? existing : 0;
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;

            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (null != listener) {
                        listener.onProgress(downloadId, done, total);
                    }
                }
            }
            if (total >= 0 && done != total) {
                httpResult.statusCode = -1;
                httpResult.error = "incomplete download: " + done + " of " + total;
            }
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.e(TAG, "download " + downloadId + " failed", e);
            httpResult.statusCode = -1;
            httpResult.error = e.toString();
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
        return httpResult;
    }
}

/*
 * Makes blocking JSON GET and POST requests to the server through one shared instance. request()
 * gets its connection from openConnection(), which sets timeouts, turns off caching and adds the
 * access-token header when a user is logged in. It writes a UTF-8 body for POST, reads a 2xx body
 * into result or an error body into error, and turns any IO or bad-URL failure into status -1. The
 * connection is disconnected before the HttpResult is returned. openConnection() is
 * package-visible so the media downloader gets the same set-up.
 */
package com.selnotro.atwork.api.sdk.net;

import android.content.Context;

import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.infrastructure.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the app's requests to its server and returns what came back; a logged-in user's access token goes along.
 */
public class HttpURLConnectionComponent {

    private static final String TAG = "HttpURLConnection";

    /**
     * The header the server reads the access token from when the URL carries none.
     */
    public static final String HEADER_ACCESS_TOKEN = "access-token";

    /**
     * Milliseconds: 15 s to connect and 30 s of waiting for data between reads, per connection.
     */
    static final int CONNECT_TIMEOUT = 15 * 1000;

    static final int READ_TIMEOUT = 30 * 1000;

    private static final HttpURLConnectionComponent sInstance = new HttpURLConnectionComponent();

    public static HttpURLConnectionComponent getInstance() {
        return sInstance;
    }

    public HttpResult getHttp(String url) {
        return request("GET", url, null);
    }

    public HttpResult postHttp(String url, String json) {
        return request("POST", url, json);
    }

    /**
     * Blocks until the exchange ends, so call it off the main thread. It never throws for IO or a
     * bad URL; the failure is recorded in the result.
     */
    private HttpResult request(String method, String url, String json) {
        HttpResult httpResult = new HttpResult();
        HttpURLConnection connection = null;
        try {
            connection = openConnection(url);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            // Only POST passes a body. Fixed-length streaming sends the exact byte count without
            // buffering the whole request first.
            if (null != json) {
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }

            httpResult.statusCode = connection.getResponseCode();
            // Error answers are read from the error stream, since getInputStream() throws for
            // error status codes.
            if (httpResult.isNetSuccess()) {
                httpResult.result = readText(connection.getInputStream());
            } else {
                httpResult.error = readText(connection.getErrorStream());
            }
        } catch (IOException | IllegalArgumentException e) {
            // Only the part before ? or #, for example "a/users/token" from
            // "a/users/token?access_token=x", is logged, so tokens in query strings stay out of
            // the log.
            LogUtil.e(TAG, method + " " + url.split("[?#]", 2)[0] + " failed", e);
            // Reset because the exception can come after a status was read, for example a 200
            // whose body then fails to read. Without the reset that result would still count as a
            // network success.
            httpResult.statusCode = -1;
            httpResult.error = e.toString();
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
        return httpResult;
    }

    /**
     * Opens the connection with the timeouts and the logged-in user's access token set.
     */
    static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setUseCaches(false);
        String accessToken = getAccessToken();
        if (null != accessToken && accessToken.length() > 0) {
            connection.setRequestProperty(HEADER_ACCESS_TOKEN, accessToken);
        }
        return connection;
    }

    private static String getAccessToken() {
        Context context = BaseApplicationLike.baseContext;
        // No token before the application context exists or while no one is logged in.
        if (null == context || !LoginUserInfo.getInstance().isLogin(context)) {
            return null;
        }
        return LoginUserInfo.getInstance().getLoginUserAccessToken(context);
    }

    private static String readText(InputStream in) throws IOException {
        // getErrorStream() gives null when there is no error body, which reads as empty text.
        if (null == in) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two buffer reads stays whole.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}

/*
 * Stand-in for the HTTP(S) client of the native library auth_forward, behind HttpConnect.httpRequest and the
 * certificate request of CertAuth: a real request to the URL with the given cookies and form data (in the query for
 * a GET), answered as the raw response text that the SDK's HttpHeadReader parses: status line, headers, a blank
 * line, the body. Redirects are handed back, not followed. The TLS cipher settings are left to the JVM.
 */
package com.garsadex.stub;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GatewayHttp {

    private static final int TIMEOUT = 10000;

    public static String httpRequest(String url, String cookies, String data, int isPost, String opensslVersion,
            String requestUUID) {
        try {
            return raw(open(url, cookies, data, isPost == 1, null));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The certificate login: the same request, with the PKCS#12 file's key as the TLS client certificate.
     */
    public static String certHttpRequest(String url, String cookies, String certPath, String certPwd,
            String gmssl, String algorithm, String sslAlgorithm) {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(certPath)) {
                store.load(in, certPwd.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, certPwd.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return raw(open(url, cookies, null, true, tls));
        } catch (Exception e) {
            return null;
        }
    }

    /** The body of a request, or null when it fails or is not answered with 200. */
    static String body(String url, String cookies, String data, boolean post) {
        try {
            HttpURLConnection conn = open(url, cookies, data, post, null);
            return conn.getResponseCode() == 200 ? read(conn) : null;
        } catch (IOException e) {
            return null;
        }
    }

    static HttpURLConnection open(String url, String cookies, String data, boolean post, SSLContext tls)
            throws IOException {
        if (!post && data != null && !data.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + data;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (tls != null && conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(tls.getSocketFactory());
        }
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (cookies != null && !cookies.isEmpty()) {
            conn.setRequestProperty("Cookie", cookies);
        }
        if (post) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            }
        }
        return conn;
    }

    /** The response as text; header names in their usual spelling (Set-Cookie, Location...). */
    static String raw(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(code).append(' ')
                .append(conn.getResponseMessage()).append("\r\n");
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (header.getKey() == null) continue;
            for (String value : header.getValue()) {
                sb.append(canonical(header.getKey())).append(": ").append(value).append("\r\n");
            }
        }
        return sb.append("\r\n").append(read(conn)).toString();
    }

    /** Values of a response header, whatever the case of its name. */
    static List<String> header(HttpURLConnection conn, String name) {
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (name.equalsIgnoreCase(header.getKey())) return header.getValue();
        }
        return List.of();
    }

    static String read(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) return "";
        try (InputStream body = in) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String canonical(String name) {
        StringBuilder sb = new StringBuilder();
        for (String part : name.split("-")) {
            if (sb.length() > 0) sb.append('-');
            sb.append(part.isEmpty() ? "" : Character.toUpperCase(part.charAt(0)) + part.substring(1).toLowerCase());
        }
        return sb.toString();
    }
}

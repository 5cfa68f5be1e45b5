/*
 * Stand-in for the EasyApp engine of the native library auth_forward (GarsadexAuthForward's natives): it keeps the
 * login parameters, status and last error, logs in to the gateway over HTTPS (pre-auth on vpnInit, then the request
 * of the asked auth type: password, SMS, token, RADIUS, certificate or session), keeps the session's cookies, and
 * reports to GarsadexAuthForward's vpnCallback and vpnRndCodeCallback on its own threads, as the engine does.
 * Hardware-id logins and the file-crypt hooks are not done: their rules are only kept.
 */
package com.garsadex.stub;

import com.garsadex.ssl.easyapp.GarsadexAuthForward;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps all session state in static fields guarded by the class lock, and pulls every cookie from
 * any 200 answer into one map that each later request sends back. init turns the packed ip, high
 * byte first, into the HTTPS base and probes the pre-auth page on its own thread, ending in status
 * 2 or back at 0. login is taken only in status 2 or 4; it then runs step and finishLogin on a new
 * thread, while relogin runs a password login on the caller's thread. finishLogin turns Result 1
 * into status 5, Result 2 into status 4 (reading the SMS page when NextAuth is 2 or 3), and any
 * other result into status 2, with the Note kept as the error. callback picks the (byte[])
 * signature for one argument and (int, int) for any other count.
 */
public class EasyAppEngine {

    private static final String VERSION = "1.0.0";

    // The values of IVpnDelegate's VPN_STATUS_* the engine goes through
    private static final int STATUS_UNSTART = 0;
    private static final int STATUS_INITING = 1;
    private static final int STATUS_INIT_OK = 2;
    private static final int STATUS_LOGINING = 3;
    private static final int STATUS_RELOGIN = 4;
    private static final int STATUS_AUTH_OK = 5;
    private static final int STATUS_LOGOUT = 8;

    private static final Map<String, String> sParams = new HashMap<>();
    private static final Map<String, String> sCookies = new HashMap<>();
    private static String sBase;
    private static String sMobileId;
    private static String sError;
    private static String sPhone;
    private static String sCountdown;
    private static String sCryptRule;
    private static String sExCryptRule;
    private static int sStatus = STATUS_UNSTART;

    public static synchronized int init(long ip, int port) {
        sBase = "https://" + ((ip >> 24) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
                + (ip & 0xFF) + ":" + port;
        sCookies.clear();
        sStatus = STATUS_INITING;
        new Thread(() -> {
            boolean ok = request("/por/login_auth.csp", null, false) != null;
            synchronized (EasyAppEngine.class) {
                sStatus = ok ? STATUS_INIT_OK : STATUS_UNSTART;
                if (!ok) sError = "cannot reach the VPN gateway";
            }
            callback("vpnCallback", ok ? 1 : -2, 17);
        }).start();
        return 0;
    }

    public static synchronized int setLoginParam(String key, String value) {
        sParams.put(key, value);
        return 0;
    }

    public static synchronized int login(int authType) {
        if (sStatus != STATUS_INIT_OK && sStatus != STATUS_RELOGIN) {
            sError = "vpnLogin, status is " + sStatus;
            return -1;
        }
        sStatus = STATUS_LOGINING;
        new Thread(() -> finishLogin(step(authType))).start();
        return 0;
    }

    public static int relogin() {
        if (request("/por/login_auth.csp", null, false) == null) return -1;
        synchronized (EasyAppEngine.class) {
            sStatus = STATUS_LOGINING;
        }
        return finishLogin(step(1)) == 1 ? 0 : -1;
    }

    /** Sends the login request of the auth type; its <Auth> answer, or null. */
    private static String step(int authType) {
        switch (authType) {
            case 1:
                return request("/por/login_psw.csp", form("svpn_name", "NamePasswordAuth.name", "svpn_password",
                        "NamePasswordAuth.password", "svpn_rand_code", "NamePasswordAuth.svpn_rand_code"), true);
            case 2:
                return request("/por/login_sms1.csp", form("svpn_inputsms", "Message.Auth.Code"), true);
            case 7:
                return request("/por/login_token.csp", form("svpn_inputtoken", "Token.Auth.Code"), true);
            case 6:
                return request("/por/login_radius.csp", form("svpn_inputradius", "Challenge.Auth.Reply"), true);
            case 16:
                return request("/por/login_sid.csp", form("twfid", "ZkyTwfidAuth.twfid"), true);
            case 0:
                String raw = GatewayHttp.certHttpRequest(sBase + "/por/login_cert.csp", cookieHeader(),
                        param("CertAuth.Certs.P12File"), param("CertAuth.Certs.PassWord"), null, null, null);
                return raw == null ? null : raw.substring(raw.indexOf("\r\n\r\n") + 4);
            default:
                return "<Auth><Result>0</Result><Note>auth type " + authType + " not supported</Note></Auth>";
        }
    }

    /** Reports a login answer; returns its result. */
    private static int finishLogin(String answer) {
        int result = answer == null ? -1 : number(answer, "Result", -1);
        int next = answer == null ? -1 : number(answer, "NextAuth", -1);
        synchronized (EasyAppEngine.class) {
            if (result == 1) {
                sStatus = STATUS_AUTH_OK;
            } else if (result == 2) {
                sStatus = STATUS_RELOGIN;
            } else {
                sStatus = STATUS_INIT_OK;
                Matcher note = Pattern.compile("<Note>(.*?)</Note>").matcher(answer == null ? "" : answer);
                sError = note.find() ? note.group(1) : "network error";
            }
        }
        if (result == 2 && (next == 2 || next == 3)) {
            readSmsPage();
        }
        callback("vpnCallback", result == 1 || result == 2 ? 2 : -1, result == 1 ? 17 : result == 2 ? next : -1);
        return result;
    }

    public static int cancelLogin() {
        new Thread(() -> {
            request("/por/logout.csp", null, true);
            synchronized (EasyAppEngine.class) {
                sStatus = STATUS_INIT_OK;
            }
            callback("vpnCallback", 4, 17);
        }).start();
        return 0;
    }

    public static int logout() {
        new Thread(() -> {
            request("/por/logout.csp", null, true);
            synchronized (EasyAppEngine.class) {
                sStatus = STATUS_LOGOUT;
                sCookies.clear();
            }
            callback("vpnCallback", 3, 17);
        }).start();
        return 0;
    }

    public static synchronized int quit() {
        sParams.clear();
        sCookies.clear();
        sStatus = STATUS_UNSTART;
        return 0;
    }

    public static synchronized int queryStatus() {
        return sStatus;
    }

    public static synchronized String queryHardId() {
        return sMobileId;
    }

    /** Fetches a captcha; it arrives through vpnRndCodeCallback. */
    public static int getRndCode() {
        new Thread(() -> {
            String code = request("/por/rand_code.csp", null, false);
            if (code != null) callback("vpnRndCodeCallback", code.getBytes(StandardCharsets.UTF_8));
        }).start();
        return 1;
    }

    public static synchronized String getError() {
        return sError;
    }

    public static synchronized void setError(String error) {
        sError = error;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static int regetSmsCode() {
        String answer = request("/por/post_sms.csp", null, true);
        readSmsPage();
        try {
            return answer == null ? -1 : Integer.parseInt(answer.trim());
        } catch (NumberFormatException e) {
            return -2;
        }
    }

    public static synchronized String smsPhoneNum() {
        return sPhone;
    }

    public static synchronized String smsCountdown() {
        return sCountdown;
    }

    public static int hook(int apiLevel) {
        return 0;
    }

    public static synchronized int setCryptFileRule(String file) {
        sCryptRule = file;
        return 0;
    }

    public static synchronized int setExCryptFileRule(String file) {
        sExCryptRule = file;
        return 0;
    }

    public static synchronized int setMobileId(String mobileId) {
        sMobileId = mobileId;
        return 0;
    }

    /** No local proxy is run. */
    public static int proxyPort() {
        return 0;
    }

    public static synchronized String twfid() {
        return sCookies.get("TWFID");
    }

    public static String localRclist(boolean posMode) {
        return request("/por/rclist.csp?type=cs", null, true);
    }

    public static synchronized String pastAuthEmm() {
        return sCookies.get("PAST_AUTH_EMM");
    }

    /** The device-authorization check of AuthNatives, sent in this engine's session. */
    static String authorCheck(String form) {
        return request("/por/check_emm.csp", form, true);
    }

    private static void readSmsPage() {
        String page = request("/por/login_sms.csp", null, true);
        if (page == null) return;
        Matcher phone = Pattern.compile("var phone = \"([^\"]*)\"").matcher(page);
        Matcher countdown = Pattern.compile("var g_DisableTime = \"([^\"]*)\"").matcher(page);
        synchronized (EasyAppEngine.class) {
            if (phone.find()) sPhone = phone.group(1);
            if (countdown.find()) sCountdown = countdown.group(1);
        }
    }

    /** The body of a request in the engine's session, keeping the cookies it sets; null unless 200. */
    private static String request(String path, String form, boolean post) {
        String url;
        synchronized (EasyAppEngine.class) {
            if (sBase == null) return null;
            url = sBase + path;
        }
        try {
            HttpURLConnection conn = GatewayHttp.open(url, cookieHeader(), form, post, null);
            if (conn.getResponseCode() != 200) return null;
            synchronized (EasyAppEngine.class) {
                for (String cookie : GatewayHttp.header(conn, "Set-Cookie")) {
                    String[] kv = cookie.split(";")[0].split("=", 2);
                    if (kv.length == 2) sCookies.put(kv[0].trim(), kv[1].trim());
                }
            }
            return GatewayHttp.read(conn);
        } catch (Exception e) {
            return null;
        }
    }

    private static synchronized String cookieHeader() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> c : sCookies.entrySet()) {
            sb.append(sb.length() > 0 ? "; " : "").append(c.getKey()).append('=').append(c.getValue());
        }
        return sb.toString();
    }

    private static synchronized String param(String key) {
        return sParams.get(key);
    }

    /** A form of name=value pairs, the values taken from the login parameters under the given keys. */
    private static synchronized String form(String... nameKey) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nameKey.length; i += 2) {
            String value = sParams.get(nameKey[i + 1]);
            sb.append(i > 0 ? "&" : "").append(nameKey[i]).append('=')
                    .append(value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    private static int number(String xml, String tag, int fallback) {
        Matcher m = Pattern.compile("<" + tag + ">(-?\\d+)</" + tag + ">").matcher(xml);
        return m.find() ? Integer.parseInt(m.group(1)) : fallback;
    }

    /** Calls one of GarsadexAuthForward's private static callbacks, as the engine does through JNI. */
    private static void callback(String name, Object... args) {
        try {
            Class<?>[] types = args.length == 1 ? new Class<?>[]{byte[].class} : new Class<?>[]{int.class, int.class};
            Method method = GarsadexAuthForward.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

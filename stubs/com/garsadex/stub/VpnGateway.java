/*
 * Stand-in for the SSL-VPN gateway that the com.garsadex SDK logs in to. An HTTPS server on 127.0.0.1 (its key is
 * the one in the JVM's javax.net.ssl.trustStore, made by the build) answering the /por/*.csp endpoints the SDK
 * calls, in the XML the SDK parses, against the users and resources it is given through its methods: sessions by
 * TWFID cookie, password (with captcha and password policy), SMS, token, RADIUS challenge, certificate, hardware-id
 * and session logins, password change, conf and resource list, keep-alive and logout. It also hands out and takes
 * back tunnel addresses for the tunnel engine stand-in (SvpnEngine) and serves an entry page listing its access
 * lines. Its
 * device-authorization check (emm_auth.csp, check_emm.csp) always refuses.
 */
package com.garsadex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class VpnGateway {

    /** Auth step numbers, as the SDK's NextAuth values. */
    private static final int STEP_SMS = 2;
    private static final int STEP_TOKEN = 7;
    private static final int STEP_RADIUS = 6;
    private static final int STEP_HARDID = 4;

    private static final String SPECIALS = "~!@#$%^&*()_+";

    private final HttpsServer mServer;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, Session> mSessions = new HashMap<>();
    private final Map<String, String> mSmsOutbox = new HashMap<>();
    private final List<String> mResources = new ArrayList<>();
    private final List<String> mLines = new ArrayList<>();
    private String mDnsServer = "";
    private boolean mCaptcha;
    private int mNextVip = 2;
    /** The exchange being answered, for the cookies a login sets. */
    private HttpExchange mCurrent;

    /** A user account and the login steps it needs after its password or certificate. */
    public static class User {
        final String name;
        String password;
        String phone;
        String token;
        String question;
        String answer;
        boolean hardId;
        boolean collectHardId;
        boolean deviceCheck;
        int minLen;
        int policyMask;
        X509Certificate cert;
        final List<String> approvedHids = new ArrayList<>();
        final List<String> pendingHids = new ArrayList<>();

        User(String name, String password) {
            this.name = name;
            this.password = password;
        }

        /** An SMS code to this phone is asked for after the first step. */
        public User sms(String phone) {
            this.phone = phone;
            return this;
        }

        /** The code the user's token shows, asked for after the first step. */
        public User token(String code) {
            this.token = code;
            return this;
        }

        /** A RADIUS challenge and its answer, asked for after the first step. */
        public User challenge(String question, String answer) {
            this.question = question;
            this.answer = answer;
            return this;
        }

        /** The device's hardware id is checked last; when collecting, new ids are recorded and let in. */
        public User hardwareId(boolean collect) {
            this.hardId = true;
            this.collectHardId = collect;
            return this;
        }

        /** Password policy: mask bits 0 minimum length, 3 no user name, 6 digit, 7 letter, 8 special, 9 changed. */
        public User passwordPolicy(int minLen, int mask) {
            this.minLen = minLen;
            this.policyMask = mask;
            return this;
        }

        /** Sessions of this user are told to run the periodic device-authorization check. */
        public User deviceCheck() {
            this.deviceCheck = true;
            return this;
        }

        List<Integer> steps() {
            List<Integer> steps = new ArrayList<>();
            if (phone != null) steps.add(STEP_SMS);
            if (token != null) steps.add(STEP_TOKEN);
            if (answer != null) steps.add(STEP_RADIUS);
            if (hardId) steps.add(STEP_HARDID);
            return steps;
        }
    }

    private static class Session {
        User user;
        List<Integer> steps = new ArrayList<>();
        boolean loggedIn;
        boolean mustChangePassword;
        String captcha;
        String smsCode;
        String sslctx;
        String vip;
    }

    private VpnGateway(HttpsServer server) {
        mServer = server;
    }

    /**
     * Starts the gateway on a free port of 127.0.0.1 with the key of javax.net.ssl.trustStore.
     */
    public static VpnGateway start() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // Client certificates are taken as they come; login_cert.csp checks them against the users' ones
        TrustManager anyClient = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), new TrustManager[]{anyClient}, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
                ssl.setWantClientAuth(true);
                params.setSSLParameters(ssl);
            }
        });
        VpnGateway gateway = new VpnGateway(server);
        server.createContext("/", gateway::handle);
        server.setExecutor(gateway.mExecutor);
        server.start();
        return gateway;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdown();
    }

    /** The gateway's address as vpnInit takes it: 127.0.0.1 as a number. */
    public long getIp() {
        return 0x7F000001L;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getUrl() {
        return "https://127.0.0.1:" + getPort();
    }

    public synchronized User addUser(String name, String password) {
        User user = new User(name, password);
        mUsers.put(name, user);
        return user;
    }

    /** Adds an L3VPN resource: hosts and ports are ';'-separated single values or "from~to" ranges. */
    public synchronized void addResource(String name, String hosts, String ports) {
        mResources.add("<Rc id=\"" + (mResources.size() + 1) + "\" name=\"" + esc(name) + "\" type=\"2\" proto=\"-1\""
                + " svc=\"\" host=\"" + esc(hosts) + "\" port=\"" + esc(ports) + "\"/>");
    }

    /** DNS servers for the tunnel, ';'-separated. */
    public synchronized void setDnsServer(String servers) {
        mDnsServer = servers;
    }

    /** Password logins then need the code of a captcha fetched from rand_code.csp. */
    public synchronized void setCaptcha(boolean on) {
        mCaptcha = on;
    }

    /** An access line listed on the entry page. */
    public synchronized void addLine(String url) {
        mLines.add(url);
    }

    public synchronized void approveHardwareId(String userName, String hid) {
        User user = mUsers.get(userName);
        user.pendingHids.remove(hid);
        user.approvedHids.add(hid);
    }

    /** The last code sent by SMS to this phone, or null. */
    public synchronized String lastSms(String phone) {
        return mSmsOutbox.get(phone);
    }

    /**
     * Issues the user a certificate: a new key pair in a PKCS#12 file in dir under this password, whose certificate
     * then logs the user in at login_cert.csp.
     */
    public File issueCertificate(String userName, File dir, String password) throws Exception {
        File file = new File(dir, userName + ".p12");
        file.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", password, "-alias", userName,
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
                "-dname", "CN=" + userName + ", OU=VPN Users, O=Example").redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password.toCharArray());
        }
        synchronized (this) {
            mUsers.get(userName).cert = (X509Certificate) store.getCertificate(userName);
        }
        return file;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            Session s = mSessions.get(cookies(ex).get("TWFID"));
            mCurrent = ex;
            switch (path) {
                case "/":
                    StringBuilder links = new StringBuilder();
                    for (String line : mLines) links.append(links.length() > 0 ? "|" : "").append(line);
                    send(ex, 200, "<html><script>var links = \"" + links + "\";</script></html>");
                    return;
                case "/por/login_auth.csp":
                    String id = hex(16);
                    mSessions.put(id, new Session());
                    ex.getResponseHeaders().add("Set-Cookie", "TWFID=" + id + "; path=/");
                    send(ex, 200, "<Auth><RndImg>" + (mCaptcha ? 1 : 0) + "</RndImg></Auth>");
                    return;
                case "/por/rand_code.csp":
                    // The captcha "image" is its code as text
                    if (s == null) break;
                    s.captcha = String.valueOf(1000 + mRandom.nextInt(9000));
                    send(ex, 200, s.captcha);
                    return;
                case "/por/login_psw.csp":
                    send(ex, 200, s == null ? noSession() : passwordLogin(s, p));
                    return;
                case "/por/perinfo.csp":
                    if (s == null || s.user == null) break;
                    send(ex, 200, "<script>\nvar g_all_pwp = parseInt(\"" + s.user.policyMask + "\");\n"
                            + "var g_pwd_minlen = \"" + s.user.minLen + "\";\n</script>");
                    return;
                case "/por/changepwd.csp":
                    send(ex, 200, changePassword(s, p.get("pripsw"), p.get("newpsw")));
                    return;
                case "/por/login_sms.csp":
                    if (s == null || s.user == null || s.user.phone == null) break;
                    String phone = s.user.phone;
                    send(ex, 200, "<script>\nvar phone = \"" + phone.substring(0, 3) + "****"
                            + phone.substring(phone.length() - 4) + "\";\nvar g_DisableTime = \"60\";\n</script>");
                    return;
                case "/por/post_sms.csp":
                    boolean atSms = atStep(s, STEP_SMS);
                    if (atSms) sendSms(s);
                    send(ex, 200, atSms ? "0" : "1");
                    return;
                case "/por/login_sms1.csp":
                    send(ex, 200, stepLogin(s, STEP_SMS, s != null && p.get("svpn_inputsms") != null
                            && p.get("svpn_inputsms").equals(s.smsCode), "Wrong SMS code."));
                    return;
                case "/por/login_token.csp":
                    send(ex, 200, stepLogin(s, STEP_TOKEN, s != null && s.user != null
                            && Objects.equals(s.user.token, p.get("svpn_inputtoken")), "Wrong token code."));
                    return;
                case "/por/login_radius.csp":
                    send(ex, 200, stepLogin(s, STEP_RADIUS, s != null && s.user != null && s.user.answer != null
                            && s.user.answer.equalsIgnoreCase(p.get("svpn_inputradius")), "Wrong answer."));
                    return;
                case "/por/hardid.csp":
                    // Result 1: collect the device's id, 2: check it
                    send(ex, 200, atStep(s, STEP_HARDID) ? auth(s.user.collectHardId ? 1 : 2, -1, null, "")
                            : auth(0, -1, "No hardware id step.", ""));
                    return;
                case "/por/submithid.csp":
                    send(ex, 200, submitHardId(s, p.get("hid")));
                    return;
                case "/por/login_hid.csp":
                    send(ex, 200, stepLogin(s, STEP_HARDID, s != null && s.user != null
                            && s.user.approvedHids.contains(p.get("hid")), "Hardware id not approved."));
                    return;
                case "/por/login_cert.csp":
                    send(ex, 200, s == null ? noSession() : certLogin(ex, s));
                    return;
                case "/por/login_sid.csp":
                    Session old = mSessions.get(p.get("twfid"));
                    if (s == null || old == null || !old.loggedIn) {
                        send(ex, 200, auth(0, -1, "Invalid session.", ""));
                    } else {
                        s.user = old.user;
                        send(ex, 200, finish(s));
                    }
                    return;
                case "/por/conf.csp":
                    send(ex, 200, loggedIn(s) ? "<Conf><Other><sslctx>" + s.sslctx + "</sslctx>"
                            + "<isPubUser>0</isPubUser></Other></Conf>" : noSession());
                    return;
                case "/por/rclist.csp":
                    send(ex, 200, loggedIn(s) ? "<Resource><Rcs>" + String.join("", mResources) + "</Rcs>"
                            + "<Dns dnsserver=\"" + esc(mDnsServer) + "\"/></Resource>" : noSession());
                    return;
                case "/por/timeqry.csp":
                    if (!loggedIn(s)) break;
                    send(ex, 200, "1");
                    return;
                case "/por/logout.csp":
                    mSessions.values().remove(s);
                    send(ex, 200, "1");
                    return;
                case "/por/emm_auth.csp":
                    send(ex, 200, auth(0, -1, "Device not authorized.",
                            "<AuthInfo>" + AuthNatives.encrypt(refusal(p.get("auth_info"))) + "</AuthInfo>"));
                    return;
                case "/por/check_emm.csp":
                    send(ex, 200, AuthNatives.encrypt(refusal(p.get("auth_info"))));
                    return;
                case "/svpn/connect":
                    // The tunnel's virtual address for a logged-in session
                    if (!loggedIn(s)) break;
                    if (s.vip == null) s.vip = "10.240.0." + mNextVip++;
                    send(ex, 200, s.vip);
                    return;
                case "/svpn/disconnect":
                    if (s == null) break;
                    s.vip = null;
                    send(ex, 200, "1");
                    return;
                default:
                    send(ex, 404, "Not found");
                    return;
            }
            send(ex, 403, "Forbidden");
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e));
        }
    }

    private String passwordLogin(Session s, Map<String, String> p) {
        if (mCaptcha && (s.captcha == null || !s.captcha.equals(p.get("svpn_rand_code")))) {
            return auth(0, -1, "Wrong captcha.", "");
        }
        s.captcha = null;
        User user = mUsers.get(p.get("svpn_name"));
        if (user == null || !user.password.equals(p.get("svpn_password"))) {
            return auth(0, -1, "Wrong user name or password.", "");
        }
        s.user = user;
        if (violates(user, user.password)) {
            s.mustChangePassword = true;
            return auth(0, -1, "Location=" + getUrl() + "/por/perinfo.csp?pwp_errorcode=1", "");
        }
        s.steps = user.steps();
        return next(s);
    }

    private String certLogin(HttpExchange ex, Session s) {
        Certificate[] peer;
        try {
            peer = ((HttpsExchange) ex).getSSLSession().getPeerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            return auth(0, -1, "No client certificate.", "");
        }
        for (User user : mUsers.values()) {
            if (peer[0].equals(user.cert)) {
                s.user = user;
                s.steps = user.steps();
                return next(s);
            }
        }
        return auth(0, -1, "Unknown certificate.", "");
    }

    private String changePassword(Session s, String oldPassword, String newPassword) {
        if (s == null || s.user == null || !s.user.password.equals(oldPassword) || newPassword == null) {
            return "1";
        }
        if (violates(s.user, newPassword) || ((s.user.policyMask & (1 << 9)) != 0 && newPassword.equals(oldPassword))) {
            return "2";
        }
        s.user.password = newPassword;
        if (s.mustChangePassword) {
            s.mustChangePassword = false;
            s.steps = s.user.steps();
            if (s.steps.isEmpty()) finish(s);
        }
        return "0";
    }

    private String submitHardId(Session s, String hid) {
        if (!atStep(s, STEP_HARDID) || hid == null) {
            return auth(1, -1, null, "");
        }
        User user = s.user;
        int code;
        if (user.approvedHids.contains(hid)) {
            code = 3;
        } else if (user.pendingHids.contains(hid)) {
            code = 2;
        } else {
            user.pendingHids.add(hid);
            code = 0;
        }
        // Collecting lets the device in; checking keeps it out until its id is approved
        if (user.collectHardId || code == 3) {
            s.steps.remove(0);
            finish(s);
        }
        return auth(code, -1, null, "");
    }

    private String stepLogin(Session s, int step, boolean ok, String failure) {
        if (!atStep(s, step)) {
            return auth(0, -1, "Unexpected login step.", "");
        }
        if (!ok) {
            return auth(0, -1, failure, "");
        }
        s.steps.remove(0);
        return next(s);
    }

    /** Asks for the session's next step, or logs it in when none is left. */
    private String next(Session s) {
        if (s.steps.isEmpty()) {
            return finish(s);
        }
        int step = s.steps.get(0);
        String extra = "";
        if (step == STEP_SMS) {
            sendSms(s);
        } else if (step == STEP_RADIUS) {
            extra = "<ChallengeMsg>" + esc(s.user.question) + "</ChallengeMsg>";
        }
        return auth(2, step, null, extra);
    }

    private String finish(Session s) {
        s.loggedIn = true;
        s.sslctx = hex(32);
        if (s.user.deviceCheck) {
            mCurrent.getResponseHeaders().add("Set-Cookie", "PAST_AUTH_EMM=1; path=/");
        }
        return auth(1, -1, null, "");
    }

    private void sendSms(Session s) {
        s.smsCode = String.format("%06d", mRandom.nextInt(1000000));
        mSmsOutbox.put(s.user.phone, s.smsCode);
    }

    /** The refusal of a device-authorization request: ret 0, echoing the request's random number. */
    private static String refusal(String authInfo) {
        String random = "0";
        String request = authInfo == null ? null : AuthNatives.decrypt(authInfo);
        if (request != null) {
            Matcher m = Pattern.compile("<key>random</key>\\s*<integer>(-?\\d+)</integer>").matcher(request);
            if (m.find()) random = m.group(1);
        }
        return "<auth><ret>0</ret><interval>60</interval><rank>1</rank><random>" + random + "</random></auth>";
    }

    private boolean violates(User user, String password) {
        int mask = user.policyMask;
        return ((mask & 1) != 0 && password.length() < user.minLen)
                || ((mask & (1 << 3)) != 0 && password.contains(user.name))
                || ((mask & (1 << 6)) != 0 && !password.matches(".*\\d.*"))
                || ((mask & (1 << 7)) != 0 && !password.matches(".*[A-Za-z].*"))
                || ((mask & (1 << 8)) != 0 && password.chars().noneMatch(c -> SPECIALS.indexOf(c) >= 0));
    }

    private static boolean atStep(Session s, int step) {
        return s != null && s.user != null && !s.steps.isEmpty() && s.steps.get(0) == step;
    }

    private static boolean loggedIn(Session s) {
        return s != null && s.loggedIn;
    }

    private static String noSession() {
        return auth(0, -1, "Not logged in.", "");
    }

    /** The <Auth> answer of a login step. */
    private static String auth(int result, int next, String note, String extra) {
        return "<Auth><Result>" + result + "</Result>" + (next >= 0 ? "<NextAuth>" + next + "</NextAuth>" : "")
                + (note != null ? "<Note>" + esc(note) + "</Note>" : "") + extra + "</Auth>";
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> cookies(HttpExchange ex) {
        Map<String, String> cookies = new HashMap<>();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2) cookies.put(kv[0], kv[1]);
            }
        }
        return cookies;
    }

    /** Query and form parameters; a form value wins. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(body);
        decode(body.toString(StandardCharsets.UTF_8), params);
        return params;
    }

    private static void decode(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

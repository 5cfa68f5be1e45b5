/*
 * Stand-in for the app's own server, the one the app reaches through UrlConstantManager under
 * AtworkConfig.API_URL: users (with birthday and join date), organizations and their members, ads and ad
 * events, media files such as light-app offline packages, welfare popups and reads, user tokens and tickets, and
 * the workbench cards of each organization.
 * It keeps its records in memory, seeded through its methods (addUser, issueAccessToken, addOrganization...),
 * answers from them in the JSON the app's models parse, and checks the access tokens it issued.
 */
package com.selnotro.atwork.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppServerStub {

    private static final String HEADER_ACCESS_TOKEN = "access-token";

    private final HttpServer mServer;

    private final Map<String, User> mUsers = new LinkedHashMap<>();
    /** Issued access tokens, user tokens and tickets, each to the user id it belongs to. */
    private final Map<String, String> mAccessTokens = new HashMap<>();
    private final Map<String, String> mUserTokens = new HashMap<>();
    private final Map<String, String> mTickets = new HashMap<>();
    private final Map<String, Org> mOrgs = new LinkedHashMap<>();
    private final List<Ad> mAds = new ArrayList<>();
    private final List<String> mAdEvents = new ArrayList<>();
    private final Map<String, byte[]> mMedias = new HashMap<>();
    private final List<WelfarePush> mWelfarePushes = new ArrayList<>();
    private final List<String> mWelfareReads = new ArrayList<>();
    /** Confirmed bings, as "bingId/userId". */
    private final java.util.Set<String> mBingConfirms = new java.util.HashSet<>();
    /** The workbench cards of each organization, as a JSON array. */
    private final Map<String, JsonElement> mWorkbenchCards = new HashMap<>();

    private AppServerStub(HttpServer server) {
        mServer = server;
    }

    /**
     * Starts a server on a free port of 127.0.0.1.
     */
    public static AppServerStub start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        AppServerStub stub = new AppServerStub(server);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    /**
     * The base URL to put into the app's environment setting as its API URL, ending with "/".
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    // ---- seeding ----

    /**
     * Birthday and join date are in milliseconds since the epoch.
     */
    public synchronized void addUser(String userId, String domainId, String username, String name, String gender, long birthday, long joinDate) {
        User user = new User();
        user.userId = userId;
        user.domainId = domainId;
        user.username = username;
        user.name = name;
        user.gender = gender;
        user.birthday = birthday;
        user.joinDate = joinDate;
        mUsers.put(userId, user);
    }

    /**
     * Issues an access token to a user, as a login would; the app sends it back with its requests.
     */
    public synchronized String issueAccessToken(String userId) {
        if (!mUsers.containsKey(userId)) {
            throw new IllegalArgumentException("no user " + userId);
        }
        String token = UUID.randomUUID().toString();
        mAccessTokens.put(token, userId);
        return token;
    }

    /**
     * Adds an organization with the users who belong to it.
     */
    public synchronized void addOrganization(String orgCode, String domainId, String name, String... memberIds) {
        Org org = new Org();
        org.orgCode = orgCode;
        org.domainId = domainId;
        org.name = name;
        org.memberIds.addAll(Arrays.asList(memberIds));
        mOrgs.put(orgCode, org);
    }

    /**
     * An ad of an organization; type is its media's kind (e.g. "IMAGE"), begin and end time in milliseconds
     * (0: open).
     */
    public synchronized void addAdvertisement(String orgCode, String kind, String id, String name, String type, String mediaId, String linkUrl, long beginTime, long endTime) {
        Ad ad = new Ad();
        ad.orgCode = orgCode;
        ad.kind = kind;
        ad.id = id;
        ad.name = name;
        ad.type = type;
        ad.mediaId = mediaId;
        ad.linkUrl = linkUrl;
        ad.beginTime = beginTime;
        ad.endTime = endTime;
        mAds.add(ad);
    }

    public synchronized void addMedia(String mediaId, byte[] content) {
        mMedias.put(mediaId, content.clone());
    }

    /**
     * Builds a zip of the given files (path in the zip to text) and serves it as the media of the release.
     */
    public synchronized void addLightAppPackage(String release, Map<String, String> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        mMedias.put(release, bytes.toByteArray());
    }

    /**
     * A welfare push for an employee (by work number, the login user name); it pops up until it is read.
     */
    public synchronized void addWelfarePush(String workNumber, String pushId, String imageBase64, String skipUrl, String templateId) {
        WelfarePush push = new WelfarePush();
        push.workNumber = workNumber;
        push.pushId = pushId;
        push.image = imageBase64;
        push.skipUrl = skipUrl;
        push.templateId = templateId;
        mWelfarePushes.add(push);
    }

    /** The user confirmed the bing (an urgent message) on another device. */
    public synchronized void addBingConfirm(String bingId, String userId) {
        mBingConfirms.add(bingId + "/" + userId);
    }

    /**
     * The cards of an organization's workbench: a JSON array whose cards each hold their place in the workbench
     * (id, type, name...) and their display definitions.
     */
    public synchronized void setWorkbenchCards(String orgCode, String cardsJson) {
        mWorkbenchCards.put(orgCode, JsonParser.parseString(cardsJson));
    }

    // ---- what it was sent ----

    /**
     * The ad events posted (advertisement_id, org_code, type, time), each {"user_id": ..., "event": <the posted JSON>}.
     */
    public synchronized List<String> getAdvertisementEvents() {
        return new ArrayList<>(mAdEvents);
    }

    /**
     * The welfare reads, each "workNumber/deviceId/pushId".
     */
    public synchronized List<String> getWelfareReads() {
        return new ArrayList<>(mWelfareReads);
    }

    public synchronized String getUserIdOfUserToken(String userToken) {
        return mUserTokens.get(userToken);
    }

    public synchronized String getUserIdOfTicket(String ticket) {
        return mTickets.get(ticket);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Answer answer;
            synchronized (this) {
                answer = route(exchange);
            }
            send(exchange, answer);
        } catch (RuntimeException e) {
            send(exchange, error(500, e.toString()));
        } finally {
            exchange.close();
        }
    }

    private Answer route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

        String token = query.get("access_token");
        if (null == token || token.isEmpty()) {
            token = exchange.getRequestHeaders().getFirst(HEADER_ACCESS_TOKEN);
        }
        String userId = null == token ? null : mAccessTokens.get(token);
        if (null == userId) {
            return error(401, "access token invalid");
        }

        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        boolean get = "GET".equals(method);
        boolean post = "POST".equals(method);

        if (get && path.equals("/advertisements")) {
            return advertisements(query.get("org_code"), query.get("kind"));
        }
        if (post && path.equals("/advertisements/events")) {
            return advertisementEvent(userId, readBody(exchange));
        }
        if (get && parts.length == 3 && parts[0].equals("v2") && parts[1].equals("medias")) {
            return media(parts[2], exchange.getRequestHeaders().getFirst("Range"));
        }
        if (get && path.equals("/users/anniversary")) {
            return anniversary(query.get("username"));
        }
        if (get && path.equals("/users/token")) {
            String userToken = UUID.randomUUID().toString();
            mUserTokens.put(userToken, userId);
            return ok("result", single("user_token", userToken));
        }
        if (get && path.equals("/users/ticket")) {
            String ticket = UUID.randomUUID().toString();
            mTickets.put(ticket, userId);
            return ok("result", single("user_ticket", ticket));
        }
        if (get && parts.length == 2 && parts[0].equals("users")) {
            User user = mUsers.get(parts[1]);
            if (null == user || (query.containsKey("domain_id") && !query.get("domain_id").isEmpty() && !query.get("domain_id").equals(user.domainId))) {
                return error(404, "no such user");
            }
            return ok("result", userJson(user));
        }
        if (get && parts.length == 3 && parts[0].equals("bings") && parts[2].equals("confirm")) {
            JsonObject confirm = new JsonObject();
            confirm.addProperty("confirmed", mBingConfirms.contains(parts[1] + "/" + userId));
            return ok("result", confirm);
        }
        if (get && path.equals("/organizations")) {
            return organizations(userId);
        }
        if (post && path.equals("/welfare/popup")) {
            return welfarePopup(readJson(exchange));
        }
        if (post && path.equals("/welfare/read")) {
            return welfareRead(readJson(exchange));
        }
        if (get && path.equals("/workbench/cards")) {
            JsonElement cards = mWorkbenchCards.get(query.get("org_code"));
            return ok("result", null == cards ? new JsonArray() : cards);
        }
        return error(404, "no such endpoint: " + method + " " + path);
    }

    private Answer advertisements(String orgCode, String kind) {
        JsonArray list = new JsonArray();
        for (Ad ad : mAds) {
            if (ad.orgCode.equals(orgCode) && ad.kind.equals(kind)) {
                JsonObject json = new JsonObject();
                json.addProperty("id", ad.id);
                json.addProperty("name", ad.name);
                json.addProperty("org_code", ad.orgCode);
                json.addProperty("kind", ad.kind);
                json.addProperty("type", ad.type);
                json.addProperty("media_id", ad.mediaId);
                json.addProperty("link_url", ad.linkUrl);
                json.addProperty("begin_time", ad.beginTime);
                json.addProperty("end_time", ad.endTime);
                list.add(json);
            }
        }
        return ok("result", list);
    }

    private Answer advertisementEvent(String userId, String body) {
        JsonElement event;
        try {
            event = JsonParser.parseString(body);
        } catch (JsonParseException e) {
            return error(400, "body is not JSON");
        }
        if (!event.isJsonObject()) {
            return error(400, "body is not a JSON object");
        }
        String adId = string(event.getAsJsonObject(), "advertisement_id");
        boolean known = false;
        for (Ad ad : mAds) {
            known |= ad.id.equals(adId);
        }
        if (!known) {
            return error(404, "no such advertisement: " + adId);
        }
        JsonObject record = new JsonObject();
        record.addProperty("user_id", userId);
        record.add("event", event);
        mAdEvents.add(record.toString());
        return ok(null, null);
    }

    private Answer media(String mediaId, String range) {
        byte[] content = mMedias.get(mediaId);
        if (null == content) {
            return error(404, "no such media");
        }
        int from = 0;
        if (null != range && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
        }
        if (from > content.length) {
            return error(416, "range not satisfiable");
        }
        Answer answer = new Answer();
        answer.code = from > 0 ? 206 : 200;
        answer.contentType = "application/octet-stream";
        answer.body = Arrays.copyOfRange(content, from, content.length);
        return answer;
    }

    private Answer anniversary(String username) {
        for (User user : mUsers.values()) {
            if (Objects.equals(user.username, username)) {
                JsonObject json = new JsonObject();
                json.addProperty("name", user.name);
                json.addProperty("gender", user.gender);
                json.addProperty("birthday", String.valueOf(user.birthday));
                json.addProperty("joinDate", String.valueOf(user.joinDate));
                return ok("result", json);
            }
        }
        return error(404, "no such user");
    }

    private Answer organizations(String userId) {
        JsonArray list = new JsonArray();
        for (Org org : mOrgs.values()) {
            if (org.memberIds.contains(userId)) {
                list.add(orgJson(org));
            }
        }
        return ok("result", list);
    }

    private Answer welfarePopup(JsonObject request) {
        if (null == request) {
            return error(400, "body is not a JSON object");
        }
        String workNumber = string(request, "workNumber");
        JsonObject data = new JsonObject();
        data.addProperty("isPopup", false);
        for (WelfarePush push : mWelfarePushes) {
            if (push.workNumber.equals(workNumber) && !push.read) {
                data.addProperty("isPopup", true);
                data.addProperty("image", push.image);
                data.addProperty("skipUrl", push.skipUrl);
                data.addProperty("templateId", push.templateId);
                data.addProperty("pushId", push.pushId);
                break;
            }
        }
        return ok("data", data);
    }

    private Answer welfareRead(JsonObject request) {
        if (null == request) {
            return error(400, "body is not a JSON object");
        }
        String workNumber = string(request, "workNumber");
        String pushId = string(request, "pushId");
        for (WelfarePush push : mWelfarePushes) {
            if (push.workNumber.equals(workNumber) && push.pushId.equals(pushId)) {
                push.read = true;
                mWelfareReads.add(workNumber + "/" + string(request, "deviceId") + "/" + pushId);
                Answer answer = ok(null, null);
                answer.json.addProperty("isError", false);
                return answer;
            }
        }
        Answer answer = ok(null, null);
        answer.json.addProperty("isError", true);
        answer.json.addProperty("message", "no such push");
        return answer;
    }

    // ---- JSON of the records ----

    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user.userId);
        json.addProperty("domain_id", user.domainId);
        json.addProperty("username", user.username);
        json.addProperty("name", user.name);
        json.addProperty("gender", user.gender);
        json.addProperty("birthday", user.birthday);
        json.addProperty("join_date", user.joinDate);
        return json;
    }

    private JsonObject orgJson(Org org) {
        JsonObject json = new JsonObject();
        json.addProperty("id", org.orgCode);
        json.addProperty("org_code", org.orgCode);
        json.addProperty("domain_id", org.domainId);
        json.addProperty("name", org.name);
        return json;
    }

    // ---- plumbing ----

    private static Answer ok(String key, JsonElement value) {
        Answer answer = new Answer();
        answer.json.addProperty("status", 0);
        answer.json.addProperty("message", "ok");
        if (null != key) {
            answer.json.add(key, value);
        }
        return answer;
    }

    private static Answer error(int code, String message) {
        Answer answer = new Answer();
        answer.code = code;
        answer.json.addProperty("status", code);
        answer.json.addProperty("message", message);
        return answer;
    }

    private static JsonObject single(String key, String value) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        return json;
    }

    private static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return null == element || element.isJsonNull() ? null : element.getAsString();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (null == rawQuery) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        try {
            JsonElement element = JsonParser.parseString(readBody(exchange));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static void send(HttpExchange exchange, Answer answer) throws IOException {
        byte[] body = null != answer.body ? answer.body : answer.json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Answer {
        int code = 200;
        String contentType = "application/json; charset=utf-8";
        JsonObject json = new JsonObject();
        byte[] body;
    }

    private static class User {
        String userId;
        String domainId;
        String username;
        String name;
        String gender;
        long birthday;
        long joinDate;
    }

    private static class Org {
        String orgCode;
        String domainId;
        String name;
        final List<String> memberIds = new ArrayList<>();
    }

    private static class Ad {
        String orgCode;
        String kind;
        String id;
        String name;
        String type;
        String mediaId;
        String linkUrl;
        long beginTime;
        long endTime;
    }

    private static class WelfarePush {
        String workNumber;
        String pushId;
        String image;
        String skipUrl;
        String templateId;
        boolean read;
    }
}

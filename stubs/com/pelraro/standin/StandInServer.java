/*
 * Stand-in for the app's backend hosts, for tests and the local start; not part of the app.
 * One JDK HttpServer on one port of this machine serves every host under a path prefix:
 * /api/ (REST API, ApiConfig.getServerBasePath), /login/ (login server, ApiConfig.getLoginServerBasePath),
 * /auth/ (sdk OAuth host), /sdkapi/ (sdk API host), /push/ (push registry), /s3/ (S3 bucket and uploaded files).
 * It keeps accounts, tokens, profiles, settings, devices, steps, sleep, breath, HRV, friends, groups, battles,
 * messages, share links and files in memory and answers from them. The app is pointed here by the system property
 * hehahealth.server (e.g. http://127.0.0.1:8088).
 */
package com.pelraro.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class StandInServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();
    static final long EXPIRES_IN = 30L * 24 * 3600;

    private final HttpServer http;
    final LoginHosts login = new LoginHosts(this);
    final RestApi rest = new RestApi(this);

    //--- state (every request runs under the server's lock)
    public final Map<String, Account> accounts = new LinkedHashMap<>();      // by member id
    public final Map<String, Session> sessions = new HashMap<>();            // by access token
    public final Map<String, String> smsCodes = new HashMap<>();             // "area-mobile" -> last code sent
    final Set<String> verifiedPhones = new LinkedHashSet<>();                // numbers whose code was verified
    final Map<String, List<Long>> smsSent = new HashMap<>();                 // "area-mobile" -> times codes were sent
    public final Map<String, String[]> oldAppAccounts = new LinkedHashMap<>(); // old app (WBH): "area-mobile" -> {password}
    public final Map<String, StoredFile> files = new LinkedHashMap<>();      // by path under /s3/
    public final Map<String, String> pushTokens = new LinkedHashMap<>();     // device token -> member id
    public final Set<String> xmppAccounts = new LinkedHashSet<>();           // member ids whose XMPP account was asked for
    /** While set, the app's token request (v1/auth/token) is refused with 401, as for client credentials the backend no longer takes. */
    public volatile boolean appTokenRefused;
    /** Called with the member id when the app asks for its XMPP account (A#60); the chat setup hooks prosody here. */
    public Consumer<String> xmppAccountCreator = ChatBot::createAccount;
    final ChatBot chatBot = new ChatBot();
    public final List<JsonObject> firmwares = new ArrayList<>();             // Firmware entries offered to bands
    public final List<JsonObject> appUpdates = new ArrayList<>();            // UpdateInfo entries, by bundle
    final Map<Integer, RestApi.Group> groups = new LinkedHashMap<>();
    final Map<Integer, RestApi.Battle> battles = new LinkedHashMap<>();
    final Map<Integer, RestApi.Invite> invites = new LinkedHashMap<>();
    final Map<String, JsonObject> shares = new LinkedHashMap<>();
    int nextId = 10000 + 1000 * RANDOM.nextInt(100000); // a base of its own: servers of parallel tests share prosody

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on port (0 = any free port). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for the system property hehahealth.server. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("[stand-in] backend stand-in listening, set -Dhehahealth.server=" + server.getUrl());
    }

    //--- look-ups for tests and the start command
    public synchronized Account findAccount(String areaCode, String mobile) {
        for (Account a : accounts.values()) {
            if (!a.guest && areaCode.equals(a.areaCode) && mobile.equals(a.mobile)) return a;
        }
        return null;
    }

    /** Adds an account of the old app (WBH), which the app can log in with and migrate. */
    public synchronized void addOldAppAccount(String areaCode, String mobile, String password) {
        oldAppAccounts.put(areaCode + "-" + mobile, new String[]{password});
    }

    /** Sends a friend invitation (message type 1) as if the sender had asked through the API. */
    public synchronized void inviteFriend(String senderId, String receiverId) {
        rest.invite(1, senderId, receiverId, null, null, null);
    }

    /** The status of the latest friend invitation from sender to receiver (0 waiting, 1 accepted, 2 denied), or null. */
    public synchronized Integer friendInviteStatus(String senderId, String receiverId) {
        Integer status = null;
        for (RestApi.Invite i : invites.values()) {
            if (i.type == 1 && senderId.equals(i.senderId) && receiverId.equals(i.receiverId)) status = i.status;
        }
        return status;
    }

    //--- model
    public static class Account {
        public final String id;
        public String areaCode, mobile, password, deviceId;
        public boolean guest, oldAppUser, edmPromotion, edmProduct;
        public String migrationStatus = "-2";
        public int loginCount;
        public final String createdAt = now();
        public String updatedAt = createdAt;
        public final JsonObject member = new JsonObject();
        public final Map<String, String> settings = new LinkedHashMap<>();
        public final Set<String> friends = new LinkedHashSet<>();
        public final Map<Integer, List<String>> contacts = new HashMap<>();   // contact_type -> ids "852-91234567"
        public final List<JsonObject> stepHours = new ArrayList<>(), sleeps = new ArrayList<>(),
                breaths = new ArrayList<>(), hrvs = new ArrayList<>(), devices = new ArrayList<>();
        public final Map<String, Map<String, String>> deviceSettings = new HashMap<>();

        Account(String id) {
            this.id = id;
            member.addProperty("id", id);
            member.addProperty("display_name", "");
            member.add("profile_img", JsonNull.INSTANCE);
            member.add("compress_img", JsonNull.INSTANCE);
            member.add("birthday", JsonNull.INSTANCE);
            member.addProperty("gender", "male");
            member.addProperty("weight", 60.0);
            member.addProperty("height", 170);
        }

        public String displayName() {
            return str(member, "display_name");
        }
    }

    public static class Session {
        public final String accessToken = token(), refreshToken = token();
        public final Account account;   // null for an app token
        public final String deviceId, createdAt = now();

        Session(Account account, String deviceId) {
            this.account = account;
            this.deviceId = deviceId;
        }
    }

    public static class StoredFile {
        public final String contentType;
        public final byte[] bytes;

        public StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    Account newAccount() {
        Account a = new Account(String.valueOf(++nextId));
        accounts.put(a.id, a);
        return a;
    }

    Session newSession(Account account, String deviceId) {
        Session s = new Session(account, deviceId);
        sessions.put(s.accessToken, s);
        return s;
    }

    //--- request handling
    private void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            Call c = new Call(this, ex);
            synchronized (this) {
                String p = c.path;
                if (p.startsWith("api/")) answer = rest.handle(c.strip("api/"));
                else if (p.startsWith("auth/")) answer = login.auth(c.strip("auth/"));
                else if (p.startsWith("login/")) answer = login.auth(c.strip("login/"));
                else if (p.startsWith("sdkapi/")) answer = login.sdkApi(c.strip("sdkapi/"));
                else if (p.startsWith("push/")) answer = login.push(c.strip("push/"));
                else if (p.startsWith("s3/")) answer = login.s3(c.strip("s3/"));
                else throw new Fail(404, "err_not_found", "No such host prefix");
            }
        } catch (Fail f) {
            answer = f.answer();
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Fail(500, "err_internal_server_error", String.valueOf(e)).answer();
        }
        System.out.println("[stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " -> " + answer.status
                + (answer.status >= 400 ? " " + answer.json : ""));
        byte[] body = answer.bytes != null ? answer.bytes : answer.json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer.contentType);
        ex.sendResponseHeaders(answer.status, answer.status == 204 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (answer.status != 204) out.write(body);
        }
    }

    /** A response: JSON text, or bytes of a stored file. */
    static class Answer {
        final int status;
        final String json, contentType;
        final byte[] bytes;

        Answer(int status, JsonElement json) {
            this.status = status;
            this.json = GSON.toJson(json);
            this.contentType = "application/json; charset=utf-8";
            this.bytes = null;
        }

        Answer(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.json = null;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** An error answered as {"errors":[{status_code,status,title,code,detail}]}, the way the app reads it. */
    static class Fail extends RuntimeException {
        final int status;
        final String code, detail;

        Fail(int status, String code, String detail) {
            super(code + ": " + detail);
            this.status = status;
            this.code = code;
            this.detail = detail;
        }

        Answer answer() {
            JsonObject e = new JsonObject();
            e.addProperty("status_code", String.valueOf(status));
            e.addProperty("status", status == 401 ? "Unauthorized" : status == 404 ? "Not Found"
                    : status == 403 ? "Forbidden" : status >= 500 ? "Internal Server Error" : "Bad Request");
            e.addProperty("title", detail);
            e.addProperty("code", code);
            e.addProperty("detail", detail);
            JsonArray errors = new JsonArray();
            errors.add(e);
            JsonObject body = new JsonObject();
            body.add("errors", errors);
            return new Answer(status, body);
        }
    }

    static Fail tokenInvalid() {
        return new Fail(401, "err_token_invalid", "Token is invalid or expired");
    }

    /** One request: method, path below the host prefix, query, headers and body. */
    static class Call {
        final StandInServer server;
        final HttpExchange ex;
        final String method;
        String path;
        final Map<String, String> query;
        final byte[] body;
        String[] p = new String[0];
        Account me;

        Call(StandInServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            this.body = readAll(ex.getRequestBody());
        }

        Call strip(String prefix) {
            path = path.substring(prefix.length());
            return this;
        }

        /** Matches method and a path pattern whose {x} parts match one segment each, kept in p. */
        boolean is(String m, String pattern) {
            if (!method.equals(m)) return false;
            String[] want = pattern.split("/"), got = path.replaceAll("/+$", "").split("/");
            if (want.length != got.length) return false;
            List<String> params = new ArrayList<>();
            for (int i = 0; i < want.length; i++) {
                if (want[i].startsWith("{")) params.add(decode(got[i]));
                else if (!want[i].equals(got[i])) return false;
            }
            p = params.toArray(new String[0]);
            return true;
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        String bearer() {
            String a = header("Authorization").trim();
            return a.toLowerCase().startsWith("bearer") ? a.substring(6).trim() : a;
        }

        Session session() {
            return server.sessions.get(bearer());
        }

        /** The member of the bearer token (user or guest); 401 err_token_invalid otherwise. */
        Account user() {
            Session s = session();
            if (s == null || s.account == null) throw tokenInvalid();
            return me = s.account;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonElement json() {
            try {
                JsonElement e = new JsonParser().parse(text());
                return e == null ? JsonNull.INSTANCE : e;
            } catch (RuntimeException e) {
                throw new Fail(400, "err_invalid_json", "Body is not JSON");
            }
        }

        JsonObject jsonObject() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw new Fail(400, "err_invalid_json", "Body is not a JSON object");
            return e.getAsJsonObject();
        }

        /** The list in a {"data":[...]} body. */
        List<JsonObject> dataList() {
            JsonElement d = jsonObject().get("data");
            List<JsonObject> list = new ArrayList<>();
            if (d != null && d.isJsonArray()) for (JsonElement e : d.getAsJsonArray()) if (e.isJsonObject()) list.add(e.getAsJsonObject());
            return list;
        }

        /** Form fields, or the members of a JSON object body (the login server takes both). */
        Map<String, String> form() {
            String ct = header("Content-Type");
            if (ct.contains("json") || text().trim().startsWith("{")) {
                Map<String, String> m = new LinkedHashMap<>();
                if (text().trim().startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : jsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        m.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
                return m;
            }
            return parseForm(text());
        }

        String q(String name) {
            return query.get(name);
        }

        /** A query parameter holding JSON (req_where, req_sort): sent double-encoded, decoded until it parses. */
        JsonObject qJson(String name) {
            String v = q(name);
            for (int i = 0; v != null && i < 3; i++) {
                String t = v.trim();
                if (t.startsWith("{")) {
                    try {
                        return new JsonParser().parse(t).getAsJsonObject();
                    } catch (RuntimeException ignored) {
                        // not yet plain JSON
                    }
                }
                v = decode(v);
            }
            return new JsonObject();
        }

        int qInt(String name, int dflt) {
            try {
                return Integer.parseInt(q(name).trim());
            } catch (RuntimeException e) {
                return dflt;
            }
        }

        /** Base URL of this server as the client reached it, for links and file URLs. */
        String base() {
            String host = header("Host");
            return "http://" + (host.isEmpty() ? "127.0.0.1:" + server.getPort() : host);
        }
    }

    //--- helpers
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) m.put(decode(pair), "");
            else m.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        return m;
    }

    static String token() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        return o;
    }

    static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    static JsonArray array(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) a.add(e);
        return a;
    }

    //--- dates: the app sends yyyy-MM-dd'T'HH:mm:ss.SSS+08:00 (detailed) and yyyy-MM-dd (short)
    static final DateTimeFormatter DETAILED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static final DateTimeFormatter PARSER = new DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd['T'][' ']HH:mm:ss")
            .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd()
            .optionalStart().appendOffset("+HH:MM", "Z").optionalEnd()
            .optionalStart().appendOffset("+HHMM", "Z").optionalEnd()
            .toFormatter();

    static String now() {
        return OffsetDateTime.now().format(DETAILED);
    }

    /** Epoch millis of a short or detailed date; a date without offset is local time. Long.MIN_VALUE if unparseable. */
    static long millis(String s) {
        if (s == null || s.length() < 10) return Long.MIN_VALUE;
        try {
            if (s.length() == 10) return LocalDate.parse(s).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            TemporalAccessor t = PARSER.parse(s.trim());
            LocalDateTime local = LocalDateTime.from(t);
            ZoneOffset offset = t.isSupported(ChronoField.OFFSET_SECONDS) ? ZoneOffset.from(t)
                    : ZoneId.systemDefault().getRules().getOffset(local);
            return local.toInstant(offset).toEpochMilli();
        } catch (RuntimeException e) {
            return Long.MIN_VALUE;
        }
    }

    /** The day (yyyy-MM-dd) a date string falls on, as the device wrote it. */
    static String day(String s) {
        return s == null || s.length() < 10 ? null : s.substring(0, 10);
    }

    /** Monday of the week of a day. */
    static String weekOf(String day) {
        LocalDate d = LocalDate.parse(day);
        return d.minusDays(d.getDayOfWeek().getValue() - 1).toString();
    }

    /** Is date within [start, end]? Short bounds compare days, detailed ones instants; a missing bound is open. */
    static boolean inRange(String date, String start, String end) {
        if (date == null) return false;
        if (start != null && !start.isEmpty()) {
            if (start.length() == 10 ? day(date).compareTo(start) < 0 : millis(date) < millis(start)) return false;
        }
        if (end != null && !end.isEmpty()) {
            if (end.length() == 10 ? day(date).compareTo(end) > 0 : millis(date) > millis(end)) return false;
        }
        return true;
    }

    /** Sorts by req_sort {"key":1|-1,...}: numbers as numbers, dates as instants, the rest as text. */
    static void sort(List<JsonObject> list, JsonObject by) {
        if (by == null || by.entrySet().isEmpty()) return;
        Collections.sort(list, (a, b) -> {
            for (Map.Entry<String, JsonElement> e : by.entrySet()) {
                int dir = e.getValue().isJsonPrimitive() && e.getValue().getAsDouble() < 0 ? -1 : 1;
                String x = str(a, e.getKey()), y = str(b, e.getKey());
                int r;
                if (x == null || y == null) r = x == null ? (y == null ? 0 : -1) : 1;
                else if (isNumber(x) && isNumber(y)) r = Double.compare(Double.parseDouble(x), Double.parseDouble(y));
                else if (millis(x) != Long.MIN_VALUE && millis(y) != Long.MIN_VALUE) r = Long.compare(millis(x), millis(y));
                else r = x.compareTo(y);
                if (r != 0) return dir * r;
            }
            return 0;
        });
    }

    static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static JsonPrimitive prim(String s) {
        return new JsonPrimitive(s);
    }
}

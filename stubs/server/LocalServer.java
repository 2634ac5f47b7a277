/*
 * Each connection gets one HTTP/1.1 exchange over plain TCP on loopback and is then closed, where
 * the real S3, PubNub and Giphy services keep connections open. All state sits in one Db that
 * start builds from the seed and stop drops, so nothing stored outlives a restart, unlike those
 * services. S3 request signatures are never verified.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers the app talks to and that can't be had here, all in memory on
 * 127.0.0.1 behind one port:
 * - the app's REST API (DiscipleApi, DiscipleHubotChatApi, DisciplePollApi,
 *   DiscipleRefreshSessionApi, DiscipleGetAnythingApi, DiscipleAnalyticsApi, PurserApi, StickersApi,
 *   EmailConfirmationApi) under /api/, with X-Secret-Id/X-Secret sessions;
 * - the PubNub realtime service as the com.pubnub 3.7.10 client speaks it (publish, v2 subscribe
 *   long poll, presence events, here-now, leave, history, time);
 * - the S3 upload target (path-style PUT of an object under the issued credentials, and GET of
 *   what was stored at its public URL);
 * - the Giphy API (search and trending over the GIFs the server holds).
 * Every answer is computed from the stored state and the request. A fresh start loads seed.json
 * (beside this file, or the file named by -Dserver.seed).
 * Start and stop from code with {@link #start(int)} and {@link #stop()}, or run main [port].
 */
public final class LocalServer {

    public static final int DEFAULT_PORT = 8089;
    private static final Gson GSON = new Gson();
    private static final long POLL_MILLIS = 10000;

    private static ServerSocket http;
    private static ExecutorService pool;
    private static Db db;

    private LocalServer() {
    }

    /** Starts the server on the port (0 = a free one) with a fresh state; returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        stop();
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        // A socket just closed under a blocked accept is released a moment later.
        for (int tries = 1; ; tries++) {
            try {
                socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
                break;
            } catch (java.net.BindException e) {
                if (tries == 50) {
                    socket.close();
                    throw e;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
        String base = "http://127.0.0.1:" + socket.getLocalPort();
        try {
            db = new Db(base, loadSeed(base));
        } catch (IOException | RuntimeException e) {
            socket.close();
            throw e;
        }
        http = socket;
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        final ExecutorService workers = pool;
        workers.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    workers.execute(() -> serve(client));
                } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                    return;
                }
            }
        });
        return base + "/";
    }

    public static synchronized void stop() {
        if (http != null) {
            try {
                http.close();
            } catch (IOException ignored) {
                // closing is all that is wanted
            }
            pool.shutdownNow();
            http = null;
            db = null;
        }
    }

    /** Makes every secret handed out so far stale, as when they expire: the next call gets a 403. */
    public static void expireSecrets() {
        synchronized (db) {
            for (JsonObject s : db.sessions.values()) {
                s.addProperty("stale", true);
            }
        }
    }

    /**
     * A copy of what the server holds that no endpoint reads back: "outbox" (the mails sent: sign-in
     * codes, password resets, confirmations), "devices", "analytics", "reports", "purchases" or "livestreams".
     */
    public static JsonArray held(String name) {
        synchronized (db) {
            Object held = "outbox".equals(name) ? db.outbox : "devices".equals(name) ? db.devices
                    : "analytics".equals(name) ? db.analytics : "reports".equals(name) ? db.reports.values()
                    : "purchases".equals(name) ? db.purchases : "livestreams".equals(name) ? db.livestreams.values()
                    : Collections.emptyList();
            return json(held).getAsJsonArray().deepCopy();
        }
    }

    /**
     * Records that the store confirmed this purchase token (what the store's server-side check
     * would answer). Without it the purchase endpoint refuses the token and nothing is owned.
     */
    public static void confirmStoreToken(String token) {
        synchronized (db) {
            db.storeTokens.add(token);
        }
    }

    /** A copy of the account holding this Facebook token, or null: what FacebookGraph answers from. */
    static JsonObject facebookAccount(String token) {
        Db d = db;
        if (d == null) return null;
        synchronized (d) {
            return copy(d.userBy("facebook_token", token));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", DEFAULT_PORT);
        System.out.println("Serving on " + start(port));
        Thread.currentThread().join();
    }

    private static JsonObject loadSeed(String base) throws IOException {
        String path = System.getProperty("server.seed", "stubs/server/seed.json");
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        return new JsonParser().parse(text.replace("{base}", base)).getAsJsonObject();
    }

    // ---------------------------------------------------------------- plumbing

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String field;

        Fail(int status, String message) {
            this(status, "base", message);
        }

        Fail(int status, String field, String message) {
            super(message);
            this.status = status;
            this.field = field;
        }
    }

    private static final class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Req {
        final String method;
        final String rawPath;
        final String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, String> headers;
        final byte[] raw;
        JsonObject body = new JsonObject();
        String[] g;

        Req(String method, String target, Map<String, String> headers, byte[] raw) {
            this.method = method;
            this.headers = headers;
            this.raw = raw;
            int qm = target.indexOf('?');
            String targetPath = qm < 0 ? target : target.substring(0, qm);
            // an uploaded object is kept and served under its key as given, "//" and all
            rawPath = targetPath.startsWith("/" + Db.BUCKET + "/") ? targetPath : targetPath.replaceAll("/{2,}", "/");
            // S3 keys pass through this decoding too, so surrounding spaces and one final slash
            // are dropped from them, though S3 keeps an object key exactly as sent.
            String p = dec(rawPath.replace("+", "%2B")).trim();
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            String q = qm < 0 ? null : target.substring(qm + 1);
            if (q != null) {
                for (String pair : q.split("&")) {
                    if (pair.isEmpty()) continue;
                    int i = pair.indexOf('=');
                    String k = dec(i < 0 ? pair : pair.substring(0, i));
                    query.computeIfAbsent(k, x -> new ArrayList<>()).add(i < 0 ? "" : dec(pair.substring(i + 1)));
                }
            }
            if (raw.length > 0 && !path.startsWith("/" + Db.BUCKET)) {
                try {
                    JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) body = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // a placeholder body that isn't JSON carries nothing
                }
            }
        }

        boolean on(String verb, String regex) {
            if (!method.equals(verb)) return false;
            Matcher m = Pattern.compile(regex).matcher(path);
            if (!m.matches()) return false;
            g = new String[m.groupCount() + 1];
            for (int i = 0; i <= m.groupCount(); i++) g[i] = m.group(i);
            return true;
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String s(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        long id(int group) {
            try {
                return Long.parseLong(g[group].trim());
            } catch (NumberFormatException e) {
                throw new Fail(404, "Not found");
            }
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) if (c != '\r') sb.append((char) c);
        return sb.toString();
    }

    private static byte[] read(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0, k; off < n; off += k) if ((k = in.read(b, off, n - off)) < 0) throw new IOException("Body cut short");
        return b;
    }

    /** One HTTP/1.1 exchange per connection; header names go out exactly as written. */
    private static void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream os = c.getOutputStream();
            String[] start = line(in).split(" ");
            if (start.length < 3) return;
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = line(in)).isEmpty(); ) {
                int i = h.indexOf(':');
                if (i > 0) headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                os.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                os.flush();
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) body.write(read(in, n));
                while (!line(in).isEmpty()) {
                    // trailers are skipped
                }
            } else if (headers.containsKey("content-length")) {
                body.write(read(in, Integer.parseInt(headers.get("content-length"))));
            }
            Raw out = handle(new Req(start[0], start[1], headers, body.toByteArray()));
            // A HEAD answer goes out with Content-Length 0, where S3 and other HTTP servers give
            // the length that the GET would send.
            boolean empty = out.body.length == 0 || "HEAD".equals(start[0]);
            // Each status below 400 goes out with the reason phrase OK and every other with Error,
            // and every answer gets this Cache-Control header, where the real services send
            // standard phrases such as Found or Not Found.
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(out.status).append(' ').append(out.status < 400 ? "OK" : "Error")
                    .append("\r\nContent-Type: ").append(out.type).append("\r\nCache-Control: private, max-age=0\r\nConnection: close\r\n");
            for (Map.Entry<String, String> h : out.headers.entrySet()) head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            head.append("Content-Length: ").append(empty ? 0 : out.body.length).append("\r\n\r\n");
            os.write(head.toString().getBytes(StandardCharsets.UTF_8));
            if (!empty) os.write(out.body);
            os.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away; nothing more to answer
        }
    }

    private static Raw handle(Req r) {
        Raw out;
        Db d = db;
        try {
            if (d == null) throw new Fail(503, "Stopped");
            Object result = d.route(r);
            out = result instanceof Raw ? (Raw) result
                    : new Raw(200, "application/json; charset=UTF-8", GSON.toJson(result == null ? new JsonObject() : (JsonElement) result).getBytes(StandardCharsets.UTF_8));
        } catch (Fail f) {
            // Failures on S3, PubNub and Giphy paths get this same JSON errors body, not S3's XML
            // error document or the error shapes of the other two services.
            JsonObject errors = new JsonObject();
            errors.addProperty(f.field, f.getMessage());
            JsonObject body = new JsonObject();
            body.add("errors", errors);
            out = new Raw(f.status, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            out = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        return out;
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static boolean flag(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
        return out;
    }

    static Map<Long, JsonObject> table(JsonObject seed, String name) {
        Map<Long, JsonObject> t = new TreeMap<>();
        if (seed.has(name)) for (JsonElement e : seed.getAsJsonArray(name)) t.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        return t;
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    // ---------------------------------------------------------------- state and routes

    private static final class Db {
        static final String BUCKET = "uploads";
        final String base;
        final JsonObject seed;
        long nextId = 1000;
        final Map<Long, JsonObject> users, posts, archive, albums, tracks, events, videos, groupsById;
        final Map<Long, JsonObject> comments = new TreeMap<>(), friendRequests = new TreeMap<>(),
                conversations = new TreeMap<>(), messages = new TreeMap<>(), livestreams = new TreeMap<>(),
                chatSessions = new TreeMap<>(), reports = new TreeMap<>();
        final Map<String, JsonObject> sessions = new HashMap<>();
        final Map<String, JsonObject> credentials = new HashMap<>();
        final Map<String, Map<Long, String>> memberships = new HashMap<>();
        final Set<String> likes = new HashSet<>(), friendships = new HashSet<>(), follows = new HashSet<>(),
                hashtagFollows = new HashSet<>(), groupAdmins = new HashSet<>(), postBlocks = new HashSet<>(), ignores = new HashSet<>(),
                mailingRegistrations = new HashSet<>(), storeTokens = new HashSet<>();
        final Map<String, Set<Long>> votes = new HashMap<>();
        final Map<Long, JsonObject> notificationBlocks = new HashMap<>();
        final Map<Long, Set<String>> owned = new HashMap<>();
        final Map<String, String> magicCodes = new HashMap<>();
        final Map<Long, Long> plays = new HashMap<>();
        final List<JsonObject> devices = new ArrayList<>(), analytics = new ArrayList<>(), purchases = new ArrayList<>();
        final List<String> outbox = new ArrayList<>();
        final Map<String, Raw> objects = new HashMap<>();
        // realtime
        final List<JsonObject> published = new ArrayList<>();
        final Map<String, Map<String, Long>> presence = new HashMap<>();
        long lastToken;

        Db(String base, JsonObject seed) {
            this.base = base;
            this.seed = seed;
            users = table(seed, "users");
            posts = table(seed, "posts");
            archive = table(seed, "archive");
            albums = table(seed, "albums");
            tracks = table(seed, "tracks");
            events = table(seed, "events");
            videos = table(seed, "videos");
            groupsById = table(seed, "groups");
            for (JsonObject p : posts.values()) {
                p.add("images", images(strings(p, "images")));
                if (p.has("poll")) p.get("poll").getAsJsonObject().addProperty("post_id", num(p, "id"));
            }
            for (JsonElement e : seed.getAsJsonArray("memberships")) {
                JsonObject m = e.getAsJsonObject();
                member(str(m, "group")).put(num(m, "user"), "member");
                if ("admin".equals(str(m, "role"))) groupAdmins.add(str(m, "group") + ":" + num(m, "user"));
            }
        }

        long id() {
            return ++nextId;
        }

        Object route(Req r) {
            String p = r.path;
            if (p.startsWith("/api/")) {
                synchronized (this) {
                    return api(r);
                }
            }
            if (p.startsWith("/v1/gifs/")) {
                synchronized (this) {
                    return giphy(r);
                }
            }
            if (p.startsWith("/publish/") || p.startsWith("/v2/subscribe/") || p.startsWith("/v2/presence/")
                    || p.startsWith("/v2/history/") || p.startsWith("/time/")) {
                return pubnub(r);
            }
            if (p.startsWith("/confirmations/")) {
                // the link in the confirmation mail, opened in a browser
                synchronized (this) {
                    for (JsonObject u : users.values()) {
                        if (p.substring(15).equals(str(u, "confirmation_code"))) {
                            u.addProperty("email_confirmed", true);
                            u.remove("confirmation_code");
                            return new Raw(200, "text/html; charset=utf-8", "<html><body><p>E-mail address confirmed.</p></body></html>".getBytes(StandardCharsets.UTF_8));
                        }
                    }
                }
                throw new Fail(404, "This link is used or wrong");
            }
            if (p.startsWith("/legal/")) {
                String doc;
                synchronized (this) {
                    doc = str(seed.getAsJsonObject("legal_documents"), p.substring(7));
                }
                if (doc == null) throw new Fail(404, "Not found");
                return new Raw(200, "text/html; charset=utf-8", ("<html><body><p>" + doc + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
            synchronized (this) {
                Object file = archiveFile(r);
                return file != null ? file : s3(r);
            }
        }

        // ------------------------------------------------------------ sessions

        JsonObject session(JsonObject user) {
            String id = UUID.randomUUID().toString();
            JsonObject s = obj("secret_id", id, "secret", UUID.randomUUID().toString(),
                    "refresh_token", UUID.randomUUID().toString(), "user_id", num(user, "id"),
                    "issued", System.currentTimeMillis(), "stale", false);
            sessions.put(id, s);
            return s;
        }

        JsonObject token(JsonObject s) {
            long ttl = Long.getLong("server.secret.ttl", 3600L) * 1000;
            return obj("authentication_token", obj("secret_id", str(s, "secret_id"), "secret", str(s, "secret"),
                    "refresh_token", str(s, "refresh_token"),
                    "expires", new java.util.Date(num(s, "issued") + ttl).toInstant().toString()));
        }

        /** The signed-in user, or a 403 for a stale or unknown secret, or a 401 with no headers. */
        JsonObject auth(Req r) {
            String id = r.headers.get("x-secret-id");
            String secret = r.headers.get("x-secret");
            if (id == null || secret == null) throw new Fail(401, "Sign in first");
            JsonObject s = sessions.get(id);
            long ttl = Long.getLong("server.secret.ttl", 3600L) * 1000;
            if (s == null || !secret.equals(str(s, "secret")) || flag(s, "stale")
                    || System.currentTimeMillis() - num(s, "issued") > ttl) {
                throw new Fail(403, "Secret is stale");
            }
            JsonObject u = users.get(num(s, "user_id"));
            if (u == null) throw new Fail(403, "Account is gone");
            return u;
        }

        JsonObject userByEmail(String email) {
            for (JsonObject u : users.values()) if (email != null && email.equalsIgnoreCase(str(u, "email"))) return u;
            return null;
        }

        JsonObject userBy(String field, String value) {
            for (JsonObject u : users.values()) if (value != null && value.equals(str(u, field))) return u;
            return null;
        }

        JsonObject newUser(String email, String displayName, String role) {
            JsonObject u = obj("id", id(), "email", email, "display_name", displayName, "role", role,
                    "email_confirmed", false, "onboarding_completed", false, "created_at", System.currentTimeMillis());
            users.put(num(u, "id"), u);
            return u;
        }

        void mail(String to, String subject, String text) {
            outbox.add("To: " + to + "\nSubject: " + subject + "\n\n" + text);
        }

        static void checkEmail(String email) {
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "email", "is not valid");
        }

        // ------------------------------------------------------------ rendering

        String relationship(JsonObject viewer, long other) {
            long me = num(viewer, "id");
            if (me == other) return "self";
            if (friendships.contains(pair(me, other))) return "friend";
            for (JsonObject fr : friendRequests.values()) {
                if (!"pending".equals(str(fr, "state"))) continue;
                if (num(fr, "sender_id") == me && num(fr, "receiver_id") == other) return "outgoing_friend_request";
                if (num(fr, "sender_id") == other && num(fr, "receiver_id") == me) return "incoming_friend_request";
            }
            return "no_relation";
        }

        static String pair(long a, long b) {
            return Math.min(a, b) + ":" + Math.max(a, b);
        }

        int friendsCount(long id) {
            int n = 0;
            for (String f : friendships) if (f.startsWith(id + ":") || f.endsWith(":" + id)) n++;
            return n;
        }

        int postsCount(long id) {
            int n = 0;
            for (JsonObject p : posts.values()) if (num(p, "author_id") == id) n++;
            return n;
        }

        JsonObject person(JsonObject u, JsonObject viewer) {
            long id = num(u, "id");
            return obj("id", id, "display_name", str(u, "display_name"), "avatar", u.get("avatar"), "role", str(u, "role"),
                    "verified", flag(u, "verified"), "relationship", viewer == null ? "no_relation" : relationship(viewer, id),
                    "followed", viewer != null && follows.contains(num(viewer, "id") + ">" + id),
                    "followable", viewer != null && num(viewer, "id") != id, "accepts_friend_requests", true,
                    "friends_count", friendsCount(id), "posts_count", postsCount(id),
                    "custom_user_values", publicValues(u));
        }

        JsonArray publicValues(JsonObject u) {
            JsonArray out = new JsonArray();
            if (u.has("custom_user_values")) for (JsonElement e : u.getAsJsonArray("custom_user_values")) {
                if (flag(e.getAsJsonObject(), "public")) out.add(e);
            }
            return out;
        }

        JsonObject self(JsonObject u) {
            JsonObject o = copy(u);
            for (String secret : new String[]{"password", "facebook_token", "google_token", "password_reset_token", "confirmation_code"}) {
                o.remove(secret);
            }
            long id = num(u, "id");
            List<String> walls = new ArrayList<>(Collections.singletonList("artist"));
            JsonArray groups = new JsonArray();
            for (JsonObject g : groupsById.values()) {
                if ("member".equals(member(str(g, "key")).get(id))) {
                    walls.add(str(g, "key"));
                    groups.add(group(g, u));
                }
            }
            o.add("accessible_walls", json(walls));
            o.add("accessible_groups", groups);
            o.addProperty("friends_count", friendsCount(id));
            o.addProperty("posts_count", postsCount(id));
            o.addProperty("relationship", "self");
            o.addProperty("accepts_friend_requests", true);
            o.addProperty("email_confirmation_required", flag(configuration(), "email_confirmation_enabled") && !flag(u, "email_confirmed"));
            if (!o.has("custom_user_values")) o.add("custom_user_values", new JsonArray());
            o.addProperty("trial_taken", flag(u, "trial_taken"));
            return obj("user", o);
        }

        JsonObject configuration() {
            return seed.getAsJsonObject("configuration");
        }

        JsonArray images(List<String> urls) {
            JsonArray a = new JsonArray();
            for (String url : urls) a.add(image(url));
            return a;
        }

        JsonObject image(String url) {
            Raw stored = objects.get(url.startsWith(base) ? url.substring(base.length()) : url);
            String type = stored != null ? stored.type : url.endsWith(".png") ? "image/png" : "image/jpeg";
            JsonObject v = obj("base_url", url, "thumbnail_url", url, "extension", url.substring(url.lastIndexOf('.') + 1),
                    "mime_type", type, "width", 1080, "height", 1080);
            return obj("id", id(), "versions", obj("original", v), "file_url", url, "display_url", url);
        }

        JsonObject post(JsonObject p, JsonObject viewer) {
            if (p == null) return null;
            JsonObject o = copy(p);
            long id = num(p, "id");
            JsonObject author = users.get(num(p, "author_id"));
            o.add("author", author == null ? null : person(author, viewer));
            o.addProperty("likes_count", countLikes("posts", id));
            o.addProperty("liked", viewer != null && likes.contains("posts:" + id + ":" + num(viewer, "id")));
            int n = 0;
            for (JsonObject c : comments.values()) if ("posts".equals(str(c, "commentable_type")) && num(c, "commentable_id") == id) n++;
            o.addProperty("comments_count", n);
            o.addProperty("share_links_count", num(p, "share_links_count"));
            o.addProperty("public_url", base + "/posts/" + id);
            o.addProperty("media_type", mediaType(p));
            o.add("hashtags", hashtagsOf(str(p, "content")));
            if (p.has("reposted_from_id")) o.add("reposted_from", post(posts.get(num(p, "reposted_from_id")), viewer));
            JsonObject g = group(str(p, "wall"));
            if (g != null) o.add("group", group(g, viewer));
            if (p.has("poll")) o.add("poll", poll(p.getAsJsonObject("poll"), viewer));
            return o;
        }

        static String mediaType(JsonObject p) {
            if (p.has("videos") && p.getAsJsonArray("videos").size() > 0) return "video";
            if (p.has("images") && p.getAsJsonArray("images").size() > 0) return "image";
            if (p.has("gifs") && p.getAsJsonArray("gifs").size() > 0) return "gif";
            return "text";
        }

        JsonArray hashtagsOf(String text) {
            JsonArray a = new JsonArray();
            for (String t : tags(text)) a.add(obj("text", t));
            return a;
        }

        static List<String> tags(String text) {
            List<String> out = new ArrayList<>();
            if (text == null) return out;
            Matcher m = Pattern.compile("#(\\w+)").matcher(text);
            while (m.find()) if (!out.contains(m.group(1).toLowerCase(Locale.ROOT))) out.add(m.group(1).toLowerCase(Locale.ROOT));
            return out;
        }

        JsonObject poll(JsonObject poll, JsonObject viewer) {
            JsonObject o = copy(poll);
            JsonArray qs = new JsonArray();
            long total = 0;
            for (JsonElement e : poll.getAsJsonArray("questions")) {
                JsonObject q = copy(e.getAsJsonObject());
                Set<Long> v = votes.getOrDefault("q" + num(q, "id"), Collections.<Long>emptySet());
                q.addProperty("votes", v.size());
                q.addProperty("is_voted", viewer != null && v.contains(num(viewer, "id")));
                total += v.size();
                qs.add(q);
            }
            o.add("questions", qs);
            o.addProperty("total_votes", total);
            return o;
        }

        int countLikes(String type, long id) {
            int n = 0;
            for (String l : likes) if (l.startsWith(type + ":" + id + ":")) n++;
            return n;
        }

        JsonObject comment(JsonObject c, JsonObject viewer) {
            JsonObject o = copy(c);
            JsonObject author = users.get(num(c, "author_id"));
            o.add("author", author == null ? null : person(author, viewer));
            o.addProperty("likes_count", countLikes("comments", num(c, "id")));
            o.addProperty("liked", viewer != null && likes.contains("comments:" + num(c, "id") + ":" + num(viewer, "id")));
            o.addProperty("media_type", mediaType(c));
            return o;
        }

        Map<Long, String> member(String key) {
            return memberships.computeIfAbsent(key, k -> new HashMap<>());
        }

        JsonObject group(String key) {
            for (JsonObject g : groupsById.values()) if (str(g, "key").equals(key)) return g;
            return null;
        }

        JsonObject group(JsonObject g, JsonObject viewer) {
            JsonObject o = copy(g);
            Map<Long, String> m = member(str(g, "key"));
            String status = viewer == null ? null : m.get(num(viewer, "id"));
            o.addProperty("membership_status", status == null ? "not_member" : status);
            o.addProperty("user_role", viewer != null && groupAdmins.contains(str(g, "key") + ":" + num(viewer, "id")) ? "admin" : "member");
            int n = 0;
            for (String s : m.values()) if ("member".equals(s)) n++;
            o.addProperty("members_count", n);
            return o;
        }

        JsonObject friendRequest(JsonObject fr, JsonObject viewer) {
            return obj("id", num(fr, "id"), "sender", person(users.get(num(fr, "sender_id")), viewer),
                    "receiver", person(users.get(num(fr, "receiver_id")), viewer), "state", relationship(viewer,
                            num(fr, "sender_id") == num(viewer, "id") ? num(fr, "receiver_id") : num(fr, "sender_id")));
        }

        JsonObject conversation(JsonObject c, JsonObject viewer) {
            JsonObject o = obj("id", num(c, "id"), "leavable", true);
            JsonArray ms = new JsonArray();
            long me = num(viewer, "id");
            JsonObject last = null;
            for (JsonObject m : messages.values()) if (num(m, "conversation_id") == num(c, "id")) last = m;
            boolean read = true;
            for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("members").entrySet()) {
                long uid = Long.parseLong(e.getKey());
                long lastRead = e.getValue().getAsLong();
                ms.add(obj("user", person(users.get(uid), viewer), "last_read_message_id", lastRead == 0 ? null : lastRead));
                if (uid == me && last != null && lastRead < num(last, "id") && num(last, "author_id") != me) read = false;
            }
            o.add("memberships", ms);
            o.add("last_message", last == null ? null : message(last, viewer));
            o.addProperty("marked_read", read);
            return o;
        }

        JsonObject message(JsonObject m, JsonObject viewer) {
            return obj("id", num(m, "id"), "content", str(m, "content"), "sent_at", num(m, "sent_at"),
                    "author", person(users.get(num(m, "author_id")), viewer));
        }

        JsonObject conversationFor(long id, JsonObject viewer) {
            JsonObject c = conversations.get(id);
            if (c == null || !c.getAsJsonObject("members").has(String.valueOf(num(viewer, "id")))) throw new Fail(404, "No such conversation");
            return c;
        }

        /** An event with its time also in epoch milliseconds, as the venue's and as the phone's. */
        JsonObject event(JsonObject e) {
            JsonObject o = copy(e);
            long at = java.time.Instant.parse(str(e, "at")).toEpochMilli();
            o.addProperty("original_date_time", at);
            o.addProperty("phone_date_time", at);
            return o;
        }

        JsonObject item(JsonObject a, JsonObject viewer) {
            JsonObject o = copy(a);
            String url = str(a, "file_url");
            if (url != null) {
                JsonObject file = image(url);
                JsonObject meta = a.getAsJsonObject("meta");
                if (meta != null && meta.has("duration")) file.addProperty("duration", num(meta, "duration"));
                file.addProperty("id", num(a, "id"));
                o.add("file", file);
                o.addProperty("display_url", url);
            }
            boolean nested = false;
            for (JsonObject c : archive.values()) if (num(c, "parent_id") == num(a, "id") && !c.has("file_type")) nested = true;
            o.addProperty("has_nested_folders", nested);
            if (!o.has("premium_only")) o.addProperty("premium_only", false);
            long playsCount = plays.getOrDefault(num(a, "id"), 0L);
            if (playsCount > 0) o.addProperty("plays_count", playsCount);
            o.addProperty("likes_count", countLikes("files", num(a, "id")));
            o.addProperty("comments_count", commentsOn("files", num(a, "id")));
            o.addProperty("liked", viewer != null && likes.contains("files:" + num(a, "id") + ":" + num(viewer, "id")));
            return o;
        }

        /** A list answer, one page of it, with meta.next the absolute URL of the next page. */
        JsonObject page(Req r, String key, List<JsonObject> all) {
            int perPage = 20;
            String limit = r.q("per_page") != null ? r.q("per_page") : r.q("limit");
            if (limit != null && !limit.isEmpty()) perPage = Math.max(1, Integer.parseInt(limit));
            int pageNo = r.q("page") == null || r.q("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.q("page")));
            int from = Math.min(all.size(), (pageNo - 1) * perPage);
            int to = Math.min(all.size(), from + perPage);
            String next = null;
            if (to < all.size()) {
                StringBuilder sb = new StringBuilder(base).append(r.path).append("?page=").append(pageNo + 1);
                for (Map.Entry<String, List<String>> e : r.query.entrySet()) {
                    if (e.getKey().equals("page")) continue;
                    for (String v : e.getValue()) sb.append('&').append(enc(e.getKey())).append('=').append(enc(v));
                }
                next = sb.toString();
            }
            return obj(key, all.subList(from, to), "meta", obj("next", next, "total_count", all.size()));
        }

        static List<JsonObject> newestFirst(List<JsonObject> list, String field) {
            list.sort(Comparator.comparingLong((JsonObject o) -> num(o, field)).reversed().thenComparing(o -> -num(o, "id")));
            return list;
        }

        // ------------------------------------------------------------ REST API

        Object api(Req r) {
            JsonObject me = null;
            // public endpoints first
            if (r.on("GET", "/api/v1/configuration")) return configuration();
            if (r.on("POST", "/api/v1/sessions")) {
                JsonObject u = userByEmail(r.s("email"));
                if (u == null || r.s("password") == null || !r.s("password").equals(str(u, "password"))) {
                    throw new Fail(403, "email", "E-mail or password is wrong");
                }
                return token(session(u));
            }
            if (r.on("POST", "/api/v1/sessions/([^/]+)/refresh")) {
                JsonObject s = sessions.get(r.g[1]);
                if (s == null || !str(s, "refresh_token").equals(r.q("refresh_token"))) throw new Fail(401, "Refresh token is wrong");
                s.addProperty("secret", UUID.randomUUID().toString());
                s.addProperty("issued", System.currentTimeMillis());
                s.addProperty("stale", false);
                return token(s);
            }
            if (r.on("POST", "/api/v1/accounts")) {
                String email = r.s("email");
                checkEmail(email);
                if (r.s("password") == null || r.s("password").length() < 6) throw new Fail(400, "password", "is too short");
                if (userByEmail(email) != null) throw new Fail(400, "email", "has already been taken");
                JsonObject u = newUser(email, email.substring(0, email.indexOf('@')), "user");
                u.addProperty("password", r.s("password"));
                legal(u, r.body.get("accepted_privacy_policy_version"), r.body.get("accepted_terms_and_conditions_version"));
                mail(email, "Confirm your e-mail address", base + "/confirmations/" + confirmation(u));
                return self(u);
            }
            if (r.on("POST", "/api/v1/anonymous_accounts")) {
                JsonObject u = newUser(null, "Guest " + (nextId + 1), "anonymous");
                if (r.s("password") != null) u.addProperty("password", r.s("password"));
                JsonObject out = self(u);
                out.add("authentication_token", token(session(u)).get("authentication_token"));
                return out;
            }
            if (r.on("POST", "/api/v1/facebook_accounts") || r.on("POST", "/api/v2/google_accounts")) {
                boolean fb = r.path.contains("facebook");
                String t = fb ? r.s("facebook_token") : firstOf(r, "id_token", "token", "google_token", "server_auth_code");
                if (t == null || t.isEmpty()) throw new Fail(400, "Token is missing");
                String field = fb ? "facebook_token" : "google_token";
                JsonObject u = userBy(field, t);
                if (u == null) {
                    String name = r.s("display_name") != null ? r.s("display_name") : (fb ? "Facebook user" : "Google user");
                    u = newUser(r.s("email"), name, "user");
                    u.addProperty(field, t);
                    if (fb) u.addProperty("facebook_uid", "fb-" + Integer.toHexString(t.hashCode()));
                    legal(u, r.body.get("accepted_privacy_policy_version"), r.body.get("accepted_terms_and_conditions_version"));
                }
                JsonObject out = self(u);
                out.add("authentication_token", token(session(u)).get("authentication_token"));
                return out;
            }
            if (r.on("POST", "/api/v1/facebook_sessions") || r.on("POST", "/api/v2/google_sessions")) {
                boolean fb = r.path.contains("facebook");
                String t = fb ? r.s("facebook_token") : firstOf(r, "id_token", "token", "google_token", "server_auth_code");
                JsonObject u = userBy(fb ? "facebook_token" : "google_token", t);
                if (u == null) throw new Fail(404, "No account for this sign-in");
                return token(session(u));
            }
            if (r.on("POST", "/api/v2/magic_links")) {
                String email = r.s("email");
                checkEmail(email);
                String code = String.format("%06d", Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000));
                magicCodes.put(code, email);
                mail(email, "Your sign-in code", "Code: " + code);
                return new JsonObject();
            }
            if (r.on("POST", "/api/v2/magic_sessions")) {
                String email = magicCodes.remove(r.s("code"));
                if (email == null) throw new Fail(400, "Code is wrong or used");
                JsonObject u = userByEmail(email);
                if (u == null) u = newUser(email, email.substring(0, email.indexOf('@')), "user");
                u.addProperty("email_confirmed", true);
                return token(session(u));
            }
            if (r.on("POST", "/api/v1/passwords")) {
                JsonObject u = userByEmail(r.s("email"));
                if (u == null) throw new Fail(404, "No account with this e-mail address");
                String reset = UUID.randomUUID().toString();
                u.addProperty("password_reset_token", reset);
                mail(str(u, "email"), "Reset your password", base + "/password_resets/" + reset);
                return new JsonObject();
            }

            me = auth(r);
            long uid = num(me, "id");

            // ---- start-up and account
            if (r.on("GET", "/api/v1/startup")) {
                JsonObject out = self(me);
                out.add("notification_count_data", counts(me));
                return out;
            }
            if (r.on("GET", "/api/v1/account")) return self(me);
            if (r.on("PUT", "/api/v1/account")) {
                for (String k : new String[]{"sex", "location", "display_name", "facebook_token"}) {
                    if (r.s(k) != null) me.addProperty(k, r.s(k));
                }
                if (r.body.has("born_at") && !r.body.get("born_at").isJsonNull()) me.add("born_at", r.body.get("born_at"));
                if (r.s("email") != null && !r.s("email").equalsIgnoreCase(str(me, "email"))) {
                    checkEmail(r.s("email"));
                    if (userByEmail(r.s("email")) != null) throw new Fail(400, "email", "has already been taken");
                    me.addProperty("email", r.s("email"));
                    me.addProperty("email_confirmed", false);
                }
                if (flag(r.body, "onboarding_completed")) me.addProperty("onboarding_completed", true);
                return self(me);
            }
            if (r.on("POST", "/api/v2/account/display_name")) {
                String name = r.s("display_name") == null ? "" : r.s("display_name").trim();
                if (name.length() < 2) throw new Fail(400, "display_name", "is too short");
                for (JsonObject u : users.values()) {
                    if (num(u, "id") != uid && name.equalsIgnoreCase(str(u, "display_name"))) throw new Fail(400, "display_name", "has already been taken");
                }
                me.addProperty("display_name", name);
                return self(me);
            }
            if (r.on("POST", "/api/v1/federated_credentials")) {
                String key = "AKL" + Long.toHexString(id()) + Long.toHexString(System.nanoTime());
                String prefix = "users/" + uid;
                credentials.put(key, obj("prefix", prefix));
                return obj("policy", obj("bucket", BUCKET, "key_prefix", prefix),
                        "credentials", obj("access_key_id", key, "secret_access_key", UUID.randomUUID().toString(),
                                "session_token", UUID.randomUUID().toString()));
            }
            if (r.on("POST", "/api/v1/account/avatar")) {
                String url = r.s("file_url");
                if (url == null || !objects.containsKey(url.startsWith(base) ? url.substring(base.length()) : url)) {
                    throw new Fail(400, "Upload the avatar first");
                }
                me.add("avatar", image(url));
                return self(me);
            }
            if (r.on("GET", "/api/v2/custom_user_fields")) return obj("custom_user_fields", seed.get("custom_user_fields"));
            if (r.on("PATCH", "/api/v2/account/custom_user_values")) {
                JsonObject values = r.body.has("values") ? r.body.getAsJsonObject("values") : r.body;
                Map<Long, JsonObject> current = new TreeMap<>();
                if (me.has("custom_user_values")) for (JsonElement e : me.getAsJsonArray("custom_user_values")) {
                    current.put(num(e.getAsJsonObject(), "field_id"), e.getAsJsonObject());
                }
                for (Map.Entry<String, JsonElement> e : values.entrySet()) {
                    JsonObject field = null;
                    for (JsonElement f : seed.getAsJsonArray("custom_user_fields")) {
                        if (String.valueOf(num(f.getAsJsonObject(), "id")).equals(e.getKey())) field = f.getAsJsonObject();
                    }
                    if (field == null) throw new Fail(400, "No custom field " + e.getKey());
                    if ("number".equals(str(field, "value_type")) && !e.getValue().getAsString().matches("-?\\d+")) {
                        throw new Fail(400, str(field, "title") + " must be a number");
                    }
                    current.put(num(field, "id"), obj("field_id", num(field, "id"), "value", e.getValue(),
                            "value_type", str(field, "value_type"), "title", str(field, "title"), "public", flag(field, "public")));
                }
                me.add("custom_user_values", json(current.values()));
                return new JsonObject();
            }
            if (r.on("POST", "/api/v2/account/complete_onboarding")) {
                me.addProperty("onboarding_completed", true);
                return self(me);
            }
            if (r.on("PATCH", "/api/v2/account/legal_document_agreement")) {
                legal(me, r.body.has("privacy_policy_version") ? r.body.get("privacy_policy_version") : r.body.get("privacy_policy"),
                        r.body.has("terms_conditions_version") ? r.body.get("terms_conditions_version") : r.body.get("terms_conditions"));
                return self(me);
            }
            if (r.on("GET", "/api/v2/mailing_lists")) {
                JsonArray lists = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("mailing_lists")) {
                    JsonObject l = copy(e.getAsJsonObject());
                    l.addProperty("registered", mailingRegistrations.contains(num(l, "id") + ":" + uid));
                    lists.add(l);
                }
                return obj("mailing_lists", lists);
            }
            if (r.on("POST", "/api/v2/mailing_lists/(\\d+)/registration")) {
                boolean known = false;
                for (JsonElement e : seed.getAsJsonArray("mailing_lists")) known |= num(e.getAsJsonObject(), "id") == r.id(1);
                if (!known) throw new Fail(404, "No such mailing list");
                mailingRegistrations.add(r.id(1) + ":" + uid);
                return new JsonObject();
            }
            if (r.on("GET", "/api/v2/pubnub_publish_key")) {
                String role = str(me, "role");
                if (!"artist".equals(role) && !"contributor".equals(role) && !"administrator".equals(role)) {
                    throw new Fail(404, "Only artists publish");
                }
                return obj("pubnub_publish_key", str(seed, "pubnub_publish_key"));
            }
            if (r.on("POST", "/api/v1/device_tokens")) {
                String reg = firstOf(r, "registration_id", "token");
                if (reg == null) throw new Fail(400, "Registration id is missing");
                devices.removeIf(d -> reg.equals(str(d, "registration_id")));
                devices.add(obj("user_id", uid, "registration_id", reg, "distribution", r.s("distribution")));
                return new JsonObject();
            }
            if (r.on("DELETE", "/api/v1/session")) {
                String reg = r.q("registration_id");
                devices.removeIf(d -> reg != null && reg.equals(str(d, "registration_id")));
                sessions.remove(r.headers.get("x-secret-id"));
                return new JsonObject();
            }
            if (r.on("POST", "/api/v1/account/confirmations/resend")) {
                if (flag(me, "email_confirmed")) throw new Fail(400, "E-mail address is already confirmed");
                mail(str(me, "email"), "Confirm your e-mail address", base + "/confirmations/" + confirmation(me));
                return new JsonObject();
            }

            // ---- notification settings
            if (r.on("GET", "/api/v1/notification_blocks")) return obj("notification_blocks", blocks(uid));
            if (r.on("POST", "/api/v1/notification_blocks")) {
                JsonObject in = r.body.has("notification_blocks") ? r.body.getAsJsonObject("notification_blocks") : r.body;
                JsonObject b = blocks(uid);
                for (Map.Entry<String, JsonElement> e : in.entrySet()) if (b.has(e.getKey())) b.add(e.getKey(), e.getValue());
                return obj("notification_blocks", b);
            }
            if (r.on("GET", "/api/v1/posts/(\\d+)/post_notification_block")) {
                postOr404(r.id(1));
                return obj("post_notification_block", postBlocks.contains(r.id(1) + ":" + uid));
            }
            if (r.on("POST", "/api/v1/posts/(\\d+)/post_notification_block")) {
                postOr404(r.id(1));
                postBlocks.add(r.id(1) + ":" + uid);
                return obj("post_notification_block", true);
            }
            if (r.on("DELETE", "/api/v1/posts/(\\d+)/post_notification_block")) {
                postBlocks.remove(r.id(1) + ":" + uid);
                return obj("post_notification_block", false);
            }

            // ---- groups and hashtags
            if (r.on("GET", "/api/v2/account/groups") || r.on("GET", "/api/v2/groups") || r.on("GET", "/api/v2/account/available_groups")) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject g : groupsById.values()) {
                    boolean isMember = "member".equals(member(str(g, "key")).get(uid));
                    boolean secret = "secret".equals(str(g, "membership_type"));
                    if (r.path.endsWith("account/groups") ? isMember : r.path.endsWith("available_groups") ? !isMember && !secret : !secret || isMember) {
                        out.add(group(g, me));
                    }
                }
                return obj("groups", out);
            }
            if (r.on("GET", "/api/v2/groups/([^/]+)")) return obj("group", group(groupOr404(r.g[1]), me));
            if (r.on("GET", "/api/v2/group_membership_requests")) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject g : groupsById.values()) {
                    if ("requested".equals(member(str(g, "key")).get(uid))) out.add(group(g, me));
                }
                return obj("group_membership_requests", out);
            }
            if (r.on("POST", "/api/v2/groups/([^/]+)/membership")) {
                JsonObject g = groupOr404(r.g[1]);
                String type = str(g, "membership_type");
                if ("secret".equals(type)) throw new Fail(404, "No such group");
                if (!"member".equals(member(r.g[1]).get(uid))) member(r.g[1]).put(uid, "public".equals(type) || "mandatory".equals(type) ? "member" : "requested");
                return obj("membership_status", member(r.g[1]).get(uid), "group", group(g, me));
            }
            if (r.on("DELETE", "/api/v2/groups/([^/]+)/membership_request")) {
                groupOr404(r.g[1]);
                if ("requested".equals(member(r.g[1]).get(uid))) member(r.g[1]).remove(uid);
                return new JsonObject();
            }
            if (r.on("DELETE", "/api/v2/groups/([^/]+)/membership")) {
                JsonObject g = groupOr404(r.g[1]);
                if ("mandatory".equals(str(g, "membership_type"))) throw new Fail(400, "This group can't be left");
                member(r.g[1]).remove(uid);
                return new JsonObject();
            }
            if (r.on("GET", "/api/v2/groups/([^/]+)/members")) {
                groupOr404(r.g[1]);
                List<JsonObject> out = new ArrayList<>();
                for (Map.Entry<Long, String> e : new TreeMap<>(member(r.g[1])).entrySet()) {
                    if ("member".equals(e.getValue())) out.add(person(users.get(e.getKey()), me));
                }
                return page(r, "users", out);
            }
            if (r.on("GET", "/api/v2/hashtags")) {
                String text = r.q("text") == null ? "" : r.q("text").replace("#", "").toLowerCase(Locale.ROOT);
                Map<String, Integer> counts = new TreeMap<>();
                for (JsonObject p : posts.values()) for (String t : tags(str(p, "content"))) if (t.startsWith(text)) counts.merge(t, 1, Integer::sum);
                JsonObject out = new JsonObject();
                for (Map.Entry<String, Integer> e : counts.entrySet()) out.add(e.getKey(), obj("text", "#" + e.getKey(), "count", e.getValue()));
                return out;
            }
            if (r.on("GET", "/api/v2/hashtags/([^/]+)/posts")) {
                String tag = r.g[1].replace("#", "").toLowerCase(Locale.ROOT);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject p : posts.values()) if (tags(str(p, "content")).contains(tag) && visible(p, me)) out.add(p);
                return postsPage(r, newestFirst(out, "published_at"), me);
            }
            if (r.on("GET", "/api/v2/followed_hashtags")) {
                List<JsonObject> out = new ArrayList<>();
                for (String f : new java.util.TreeSet<>(hashtagFollows)) {
                    if (f.startsWith(uid + ":")) {
                        String t = f.substring(f.indexOf(':') + 1);
                        int n = 0;
                        for (JsonObject p : posts.values()) if (tags(str(p, "content")).contains(t)) n++;
                        out.add(obj("text", "#" + t, "count", n));
                    }
                }
                return obj("hashtags", out);
            }
            if (r.on("PUT", "/api/v2/hashtags/([^/]+)/follow")) {
                hashtagFollows.add(uid + ":" + r.g[1].replace("#", "").toLowerCase(Locale.ROOT));
                return new JsonObject();
            }
            if (r.on("DELETE", "/api/v2/hashtags/([^/]+)/follow")) {
                hashtagFollows.remove(uid + ":" + r.g[1].replace("#", "").toLowerCase(Locale.ROOT));
                return new JsonObject();
            }

            // ---- walls, posts, comments, likes, polls
            if (r.on("GET", "/api/v2/walls/([^/]+)/([^/]+)")) {
                String wall = r.g[1];
                if (group(wall) != null && !"member".equals(member(wall).get(uid))) throw new Fail(404, "Join the group to see its wall");
                String asset = r.q("asset_type");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject p : posts.values()) {
                    if (!wall.equals(str(p, "wall")) || !visible(p, me)) continue;
                    if (asset != null && !asset.isEmpty() && !asset.equals("all") && !asset.equals(mediaType(p))) continue;
                    out.add(p);
                }
                newestFirst(out, "published_at");
                if ("hottest".equals(r.g[2])) {
                    out.sort(Comparator.comparingInt((JsonObject p) -> -(countLikes("posts", num(p, "id")) + commentsOn("posts", num(p, "id")))));
                }
                return postsPage(r, out, me);
            }
            if (r.on("GET", "/api/v2/users/(\\d+)/recent_posts")) {
                userOr404(r.id(1));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject p : posts.values()) if (num(p, "author_id") == r.id(1) && visible(p, me) && !"magazine".equals(str(p, "wall"))) out.add(p);
                return postsPage(r, newestFirst(out, "published_at"), me);
            }
            if (r.on("GET", "/api/v2/posts/(\\d+)")) return obj("post", post(postOr404(r.id(1)), me));
            if (r.on("POST", "/api/v1/posts")) {
                String wall = r.s("wall") == null ? "fans" : r.s("wall");
                checkWall(wall, me);
                JsonObject p = content(r, me);
                if (str(p, "content").trim().isEmpty() && "text".equals(mediaType(p))) throw new Fail(400, "Write something first");
                p.addProperty("wall", wall);
                p.addProperty("subscriber_only", flag(r.body, "subscriber_only"));
                posts.put(num(p, "id"), p);
                return obj("post", post(p, me));
            }
            if (r.on("POST", "/api/v1/posts/(\\d+)/repost")) {
                JsonObject orig = postOr404(r.id(1));
                String wall = r.s("wall") == null ? str(orig, "wall") : r.s("wall");
                checkWall(wall, me);
                JsonObject p = obj("id", id(), "author_id", uid, "wall", wall, "content", r.s("content") == null ? "" : r.s("content"),
                        "published_at", System.currentTimeMillis(), "reposted_from_id", num(orig, "id"));
                posts.put(num(p, "id"), p);
                return obj("post", post(p, me));
            }
            if (r.on("DELETE", "/api/v1/posts/(\\d+)")) {
                JsonObject p = postOr404(r.id(1));
                if (num(p, "author_id") != uid && !isStaff(me)) throw new Fail(400, "Only the author can delete this post");
                posts.remove(num(p, "id"));
                comments.values().removeIf(c -> "posts".equals(str(c, "commentable_type")) && num(c, "commentable_id") == num(p, "id"));
                return new JsonObject();
            }
            if (r.on("POST", "/api/v1/(posts|comments)/(\\d+)/reports")) {
                if ("posts".equals(r.g[1])) postOr404(r.id(2));
                else if (!comments.containsKey(r.id(2))) throw new Fail(404, "No such comment");
                String reason = r.s("reason");
                if (reason == null || reason.trim().isEmpty()) throw new Fail(400, "Give a reason");
                JsonObject rep = obj("id", id(), "reportable_type", r.g[1], "reportable_id", r.id(2), "reason", reason, "reporter_id", uid);
                reports.put(num(rep, "id"), rep);
                return obj("report", rep);
            }
            if (r.on("POST", "/api/v1/posts/(\\d+)/post_share_links")) {
                JsonObject p = postOr404(r.id(1));
                p.addProperty("share_links_count", num(p, "share_links_count") + 1);
                return obj("post_share_link", obj("post_id", num(p, "id"), "url", base + "/posts/" + num(p, "id") + "?shared_by=" + uid));
            }
            if (r.on("POST", "/api/v1/(\\w+)/(\\d+)/like") || r.on("DELETE", "/api/v1/(\\w+)/(\\d+)/like")) {
                String type = r.g[1];
                likeable(type, r.id(2));
                String key = type + ":" + r.id(2) + ":" + uid;
                if (r.method.equals("POST")) {
                    likes.add(key);
                    return obj("like", obj("likeable_id", r.id(2), "likeable_type", type, "likes_count", countLikes(type, r.id(2))));
                }
                likes.remove(key);
                return new JsonObject();
            }
            if (r.on("GET", "/api/v2/account/likes")) {
                String type = r.q("likeable_type") == null ? "posts" : r.q("likeable_type").toLowerCase(Locale.ROOT);
                type = type.equals("post") ? "posts" : type.equals("comment") ? "comments" : type.equals("asset") || type.equals("file") ? "files" : type;
                List<JsonObject> out = new ArrayList<>();
                List<String> ids = r.query.containsKey("likeable_ids[]") ? r.query.get("likeable_ids[]") : Collections.<String>emptyList();
                for (String id : ids) if (likes.contains(type + ":" + id + ":" + uid)) out.add(obj("likeable_id", Long.parseLong(id)));
                return obj("likes", out);
            }
            if (r.on("GET", "/api/v1/(posts|files)/(\\d+)/comments")) {
                likeable(r.g[1], r.id(2));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : comments.values()) {
                    if (r.g[1].equals(str(c, "commentable_type")) && num(c, "commentable_id") == r.id(2)) out.add(comment(c, me));
                }
                newestFirst(out, "published_at");
                if ("asc".equals(r.q("sort_order"))) Collections.reverse(out);
                return page(r, "comments", out);
            }
            if (r.on("POST", "/api/v1/(posts|files)/(\\d+)/comments")) {
                likeable(r.g[1], r.id(2));
                JsonObject c = content(r, me);
                if (r.s("sticker_id") != null) c.add("sticker", sticker(Long.parseLong(r.s("sticker_id")), me));
                if (str(c, "content").trim().isEmpty() && "text".equals(mediaType(c)) && !c.has("sticker")) throw new Fail(400, "Write something first");
                c.addProperty("commentable_type", r.g[1]);
                c.addProperty("commentable_id", r.id(2));
                c.addProperty("subscriber_only", flag(r.body, "subscriber_only"));
                comments.put(num(c, "id"), c);
                return obj("comment", comment(c, me));
            }
            if (r.on("DELETE", "/api/v1/comments/(\\d+)")) {
                JsonObject c = comments.get(r.id(1));
                if (c == null) throw new Fail(404, "No such comment");
                JsonObject parent = "posts".equals(str(c, "commentable_type")) ? posts.get(num(c, "commentable_id")) : null;
                if (num(c, "author_id") != uid && (parent == null || num(parent, "author_id") != uid) && !isStaff(me)) {
                    throw new Fail(400, "Only the author can delete this comment");
                }
                comments.remove(r.id(1));
                return new JsonObject();
            }
            if (r.on("GET", "/api/v2/users/mentionables")) {
                String name = r.q("display_name") == null ? "" : r.q("display_name").toLowerCase(Locale.ROOT);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject u : users.values()) {
                    String dn = str(u, "display_name");
                    if (num(u, "id") != uid && dn != null && dn.toLowerCase(Locale.ROOT).startsWith(name) && !"anonymous".equals(str(u, "role"))) out.add(person(u, me));
                }
                return obj("users", out);
            }
            if (r.on("GET", "/api/v1/magazine_posts")) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject p : newestFirst(new ArrayList<>(posts.values()), "published_at")) {
                    // the magazine gathers the newest posts of every wall the user may read
                    String w = str(p, "wall");
                    if (visible(p, me) && (group(w) == null || "member".equals(member(w).get(uid)))) out.add(post(p, me));
                }
                return obj("magazine_posts", out);
            }
            if (r.on("GET", "/api/v2/account/poll_votes")) {
                List<String> ids = r.query.containsKey("question_ids[]") ? r.query.get("question_ids[]") : Collections.<String>emptyList();
                JsonObject out = new JsonObject();
                for (String q : ids) if (votes.getOrDefault("q" + q, Collections.<Long>emptySet()).contains(uid)) out.add(q, obj("question_id", Long.parseLong(q)));
                return obj("poll_votes", out);
            }
            if (r.on("POST", "/api/v1/polling/questions/(\\d+)/vote")) {
                for (JsonObject p : posts.values()) {
                    if (!p.has("poll")) continue;
                    JsonObject poll = p.getAsJsonObject("poll");
                    boolean found = false;
                    for (JsonElement q : poll.getAsJsonArray("questions")) found |= num(q.getAsJsonObject(), "id") == r.id(1);
                    if (!found) continue;
                    if (poll.has("ends_at") && !poll.get("ends_at").isJsonNull() && num(poll, "ends_at") < System.currentTimeMillis()) {
                        throw new Fail(400, "The poll is closed");
                    }
                    for (JsonElement q : poll.getAsJsonArray("questions")) {
                        if (votes.getOrDefault("q" + num(q.getAsJsonObject(), "id"), Collections.<Long>emptySet()).contains(uid)) {
                            throw new Fail(400, "You have voted already");
                        }
                    }
                    votes.computeIfAbsent("q" + r.id(1), k -> new HashSet<>()).add(uid);
                    return obj("poll", poll(poll, me));
                }
                throw new Fail(404, "No such question");
            }

            // ---- people and friends
            if (r.on("GET", "/api/v1/accounts/(\\d+)")) return obj("user", person(userOr404(r.id(1)), me));
            if (r.on("GET", "/api/v1/accounts")) {
                String name = r.q("display_name") == null ? "" : r.q("display_name").toLowerCase(Locale.ROOT);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject u : users.values()) {
                    String dn = str(u, "display_name");
                    if (num(u, "id") != uid && dn != null && !name.isEmpty() && dn.toLowerCase(Locale.ROOT).contains(name)
                            && !"anonymous".equals(str(u, "role")) && !ignores.contains(num(u, "id") + ">" + uid)) {
                        out.add(person(u, me));
                    }
                }
                return obj("users", out);
            }
            if (r.on("POST", "/api/v1/friend_requests")) {
                long to = num(r.body, "recipient_id");
                userOr404(to);
                String rel = relationship(me, to);
                if (to == uid || "friend".equals(rel) || "outgoing_friend_request".equals(rel)) throw new Fail(400, "A request can't be sent");
                if (ignores.contains(to + ">" + uid)) throw new Fail(400, "This user takes no requests from you");
                if ("incoming_friend_request".equals(rel)) {
                    JsonObject fr = pendingBetween(to, uid);
                    befriend(fr);
                    return obj("friend_request", friendRequest(fr, me));
                }
                JsonObject fr = obj("id", id(), "sender_id", uid, "receiver_id", to, "state", "pending");
                friendRequests.put(num(fr, "id"), fr);
                return obj("friend_request", friendRequest(fr, me));
            }
            if (r.on("GET", "/api/v1/friend_requests")) {
                boolean outgoing = "outgoing".equals(r.q("direction"));
                String state = r.q("state") == null ? "pending" : r.q("state");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject fr : friendRequests.values()) {
                    if (state.equals(str(fr, "state")) && num(fr, outgoing ? "sender_id" : "receiver_id") == uid) out.add(friendRequest(fr, me));
                }
                Collections.reverse(out);
                return page(r, "friend_requests", out);
            }
            if (r.on("POST", "/api/v1/friend_requests/(\\d+)/(accept|ignore)")) {
                JsonObject fr = friendRequests.get(r.id(1));
                if (fr == null || num(fr, "receiver_id") != uid || !"pending".equals(str(fr, "state"))) fr = pendingBetween(r.id(1), uid);
                if (fr == null) throw new Fail(404, "No such friend request");
                if ("accept".equals(r.g[2])) befriend(fr);
                else fr.addProperty("state", "ignored");
                return new JsonObject();
            }
            if (r.on("GET", "/api/v1/friendships")) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject u : users.values()) {
                    if (friendships.contains(pair(uid, num(u, "id")))) {
                        JsonObject f = person(u, me);
                        f.add("user", person(u, me));
                        out.add(f);
                    }
                }
                return page(r, "friendships", out);
            }
            if (r.on("DELETE", "/api/v1/friendships/(\\d+)")) {
                if (!friendships.remove(pair(uid, r.id(1)))) throw new Fail(404, "Not friends");
                return new JsonObject();
            }
            if (r.on("PUT", "/api/v2/followed_users/(\\d+)")) {
                if (r.id(1) == uid) throw new Fail(400, "You can't follow yourself");
                userOr404(r.id(1));
                follows.add(uid + ">" + r.id(1));
                return new JsonObject();
            }
            if (r.on("DELETE", "/api/v2/followed_users/(\\d+)")) {
                follows.remove(uid + ">" + r.id(1));
                return new JsonObject();
            }
            if (r.on("POST", "/api/v1/accounts/(\\d+)/ignore")) {
                userOr404(r.id(1));
                ignores.add(uid + ">" + r.id(1));
                friendships.remove(pair(uid, r.id(1)));
                follows.remove(uid + ">" + r.id(1));
                for (JsonObject fr : friendRequests.values()) {
                    if ("pending".equals(str(fr, "state")) && num(fr, "sender_id") == r.id(1) && num(fr, "receiver_id") == uid) fr.addProperty("state", "ignored");
                }
                return obj("user", person(users.get(r.id(1)), me));
            }

            // ---- messaging
            if (r.on("GET", "/api/v1/conversations")) {
                List<JsonObject> out = new ArrayList<>();
                // listed from its first message on: the list shows each conversation's last message
                for (JsonObject c : conversations.values()) if (c.getAsJsonObject("members").has(String.valueOf(uid))
                        && messages.values().stream().anyMatch(m -> num(m, "conversation_id") == num(c, "id"))) out.add(c);
                out.sort(Comparator.comparingLong((JsonObject c) -> -lastActivity(c)));
                List<JsonObject> rendered = new ArrayList<>();
                for (JsonObject c : out) rendered.add(conversation(c, me));
                return page(r, "conversations", rendered);
            }
            if (r.on("POST", "/api/v1/conversations")) {
                Set<String> wanted = new HashSet<>(strings(r.body, "recipient_ids"));
                if (wanted.isEmpty()) throw new Fail(400, "Pick someone to write to");
                for (String id : wanted) {
                    userOr404(Long.parseLong(id));
                    if (ignores.contains(id + ">" + uid)) throw new Fail(400, "This user takes no messages from you");
                }
                wanted.add(String.valueOf(uid));
                for (JsonObject c : conversations.values()) {
                    if (c.getAsJsonObject("members").keySet().equals(wanted)) return obj("conversation", conversation(c, me));
                }
                JsonObject members = new JsonObject();
                for (String id : wanted) members.addProperty(id, 0);
                JsonObject c = obj("id", id(), "members", members, "created_at", System.currentTimeMillis());
                conversations.put(num(c, "id"), c);
                return obj("conversation", conversation(c, me));
            }
            if (r.on("GET", "/api/v1/conversations/(\\d+)")) return obj("conversation", conversation(conversationFor(r.id(1), me), me));
            if (r.on("DELETE", "/api/v1/conversations/(\\d+)/membership")) {
                conversationFor(r.id(1), me).getAsJsonObject("members").remove(String.valueOf(uid));
                return new JsonObject();
            }
            if (r.on("GET", "/api/v1/conversations/(\\d+)/messages")) {
                conversationFor(r.id(1), me);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : messages.values()) if (num(m, "conversation_id") == r.id(1)) out.add(message(m, me));
                Collections.reverse(out);
                return page(r, "messages", out);
            }
            if (r.on("POST", "/api/v1/conversations/(\\d+)/messages")) {
                JsonObject c = conversationFor(r.id(1), me);
                String text = r.s("content");
                if (text == null || text.trim().isEmpty()) throw new Fail(400, "Write something first");
                JsonObject m = obj("id", id(), "conversation_id", r.id(1), "author_id", uid, "content", text, "sent_at", System.currentTimeMillis());
                messages.put(num(m, "id"), m);
                c.getAsJsonObject("members").addProperty(String.valueOf(uid), num(m, "id"));
                return obj("message", message(m, me));
            }
            if (r.on("POST", "/api/v1/messages/(\\d+)/mark_as_read")) {
                JsonObject m = messages.get(r.id(1));
                if (m == null) throw new Fail(404, "No such message");
                JsonObject members = conversationFor(num(m, "conversation_id"), me).getAsJsonObject("members");
                members.addProperty(String.valueOf(uid), Math.max(num(members, String.valueOf(uid)), r.id(1)));
                return new JsonObject();
            }

            // ---- archive, music, video
            if (r.on("GET", "/api/v1/archive_folders")) return folders(r, 0, me);
            if (r.on("GET", "/api/v1/archive_folders/tagged/([^/]+)")) {
                for (JsonObject a : archive.values()) if (r.g[1].equals(str(a, "tag"))) return obj("folder", item(a, me));
                throw new Fail(404, "No such folder");
            }
            if (r.on("GET", "/api/v1/archive_folders/(\\d+)")) return obj("folder", item(folderOr404(r.id(1)), me));
            if (r.on("GET", "/api/v1/archive_folders/(\\d+)/folders")) {
                JsonObject out = folders(r, r.id(1), me);
                out.add("parent", item(folderOr404(r.id(1)), me));
                return out;
            }
            if (r.on("GET", "/api/v1/archive_folders/(\\d+)/files") || r.on("GET", "/api/v1/files") || r.on("GET", "/api/v2/files")) {
                long folder = r.path.startsWith("/api/v1/archive_folders") ? num(folderOr404(r.id(1)), "id") : -1;
                String asset = r.q("asset_type");
                String query = r.q("query") == null ? null : r.q("query").toLowerCase(Locale.ROOT).trim();
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject a : archive.values()) {
                    if (!a.has("file_type") || (folder >= 0 && num(a, "parent_id") != folder)) continue;
                    if (asset != null && !asset.isEmpty() && !assetOf(str(a, "file_type")).equals(asset)) continue;
                    if (query != null && !matches(a, query)) continue;
                    out.add(item(a, me));
                }
                if (query != null) for (JsonObject t : tracks.values()) if (matches(t, query)) out.add(item(t, me));
                return page(r, "files", newestFirst(out, "published_at"));
            }
            if (r.on("GET", "/api/v2/articles/(\\d+)/asset")) {
                JsonObject a = archive.get(r.id(1));
                if (a == null || !"Article".equals(str(a, "file_type"))) throw new Fail(404, "No such article");
                return obj("asset", item(a, me));
            }
            if (r.on("GET", "/api/v1/music_albums")) {
                String type = r.q("album_type");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject a : albums.values()) if (type == null || type.isEmpty() || type.equals(str(a, "album_type"))) out.add(album(a, me));
                return page(r, "albums", newestFirst(out, "published_at"));
            }
            if (r.on("GET", "/api/v1/music_albums/(\\d+)")) {
                JsonObject a = albums.get(r.id(1));
                if (a == null) throw new Fail(404, "No such album");
                return obj("album_data", album(a, me));
            }
            if (r.on("GET", "/api/v1/music_albums/(\\d+)/tracks")) {
                if (!albums.containsKey(r.id(1))) throw new Fail(404, "No such album");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject t : tracks.values()) if (num(t, "album_id") == r.id(1)) out.add(item(t, me));
                return obj("tracks", out);
            }
            if (r.on("POST", "/api/v1/tracking/record_track_plays")) {
                JsonArray evs = r.body.has("events") ? r.body.getAsJsonArray("events") : new JsonArray();
                for (JsonElement e : evs) {
                    long t = num(e.getAsJsonObject(), "track_id");
                    if (!tracks.containsKey(t)) throw new Fail(400, "No such track " + t);
                }
                for (JsonElement e : evs) plays.merge(num(e.getAsJsonObject(), "track_id"), 1L, Long::sum);
                return obj("recorded", evs.size());
            }
            if (r.on("GET", "/api/v1/videos/(\\d+)")) return new JsonPrimitive(str(videoOr404(r.id(1)), "url"));
            if (r.on("GET", "/api/v1/videos/(\\d+)/ad")) {
                JsonObject v = videoOr404(r.id(1));
                if (str(v, "ad_url") == null) throw new Fail(404, "No ad for this video");
                return obj("video_ad", obj("id", num(v, "id"), "presigned_playlist_url", str(v, "ad_url") + "?viewer=" + uid));
            }

            // ---- events
            if (r.on("GET", "/api/v1/events")) {
                boolean past = "past".equals(r.q("direction"));
                String now = java.time.Instant.now().toString();
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject e : events.values()) if ((str(e, "at").compareTo(now) < 0) == past) out.add(event(e));
                out.sort(Comparator.comparing((JsonObject e) -> str(e, "at")));
                if (past) Collections.reverse(out);
                return page(r, "events", out);
            }
            if (r.on("GET", "/api/v1/events/(\\d+)")) {
                JsonObject e = events.get(r.id(1));
                if (e == null) throw new Fail(404, "No such event");
                return obj("event", event(e));
            }

            // ---- purchases and stickers
            if (r.on("POST", "/api/v1/purchases/android")) {
                String token = r.s("token");
                String product = r.s("product_id") != null ? r.s("product_id") : r.s("subscription_id");
                String name = productFor(product);
                if (name == null) throw new Fail(400, "Unknown product " + product);
                if (token == null || !storeTokens.contains(token)) throw new Fail(402, "The store did not confirm this purchase");
                purchases.add(obj("user_id", uid, "product", name, "token", token, "package_name", r.s("package_name")));
                owned.computeIfAbsent(uid, k -> new HashSet<>()).add(name);
                return obj("product", name);
            }
            if (r.on("GET", "/api/v1/purser/owned_products")) {
                List<JsonObject> out = new ArrayList<>();
                for (String n : new java.util.TreeSet<>(owned.getOrDefault(uid, Collections.<String>emptySet()))) out.add(obj("name", n));
                return obj("products", out);
            }
            if (r.on("GET", "/api/v1/purser/products/([^/]+)/android_products")) {
                for (JsonElement e : seed.getAsJsonArray("products")) {
                    if (r.g[1].equals(str(e.getAsJsonObject(), "name"))) return obj("android_products", e.getAsJsonObject().get("android_products"));
                }
                throw new Fail(404, "No such product");
            }
            if (r.on("GET", "/api/v1/sticker_packs")) {
                JsonArray out = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("sticker_packs")) out.add(stickerPack(e.getAsJsonObject()));
                return obj("sticker_packs", out);
            }

            // ---- live
            if (r.on("POST", "/api/v1/livestreams")) {
                if (!"artist".equals(str(me, "role")) && !"administrator".equals(str(me, "role"))) throw new Fail(400, "Only artists stream");
                long id = id();
                JsonObject l = obj("id", String.valueOf(id), "publishing_url", "rtmp://127.0.0.1:1935/live/" + id, "max_viewers", "0",
                        "duration", "0", "upload_to_archive", flag(r.body, "upload_to_archive"), "push_enabled", flag(r.body, "push_enabled"),
                        "started_at", System.currentTimeMillis());
                livestreams.put(id, l);
                return obj("livestream", l);
            }
            if (r.on("PUT", "/api/v1/livestreams/(\\d+)")) {
                JsonObject l = livestreams.get(r.id(1));
                if (l == null) throw new Fail(404, "No such livestream");
                l.addProperty("duration", String.valueOf(num(r.body, "duration")));
                l.addProperty("max_viewers", String.valueOf(num(r.body, "max_viewers")));
                l.addProperty("upload_to_archive", flag(r.body, "upload_to_archive"));
                return obj("livestream", l);
            }
            if (r.on("POST", "/api/v1/chat_sessions")) {
                // a seat is held by a user whose session pinged within two heartbeat intervals
                long now = System.currentTimeMillis(), held = 2000L * num(configuration().getAsJsonObject("livestream_chat"), "heartbeat_interval");
                Set<Long> seated = new HashSet<>();
                for (JsonObject c : chatSessions.values()) if (now - num(c, "last_ping") < held) seated.add(num(c, "user_id"));
                if (!seated.contains(uid) && seated.size() >= num(configuration(), "max_chat_users")) throw new Fail(422, "chat_session", "unavailable");
                JsonObject s = obj("id", id(), "user_id", uid, "last_ping", System.currentTimeMillis());
                chatSessions.put(num(s, "id"), s);
                return obj("chat_session", obj("id", num(s, "id")));
            }
            if (r.on("POST", "/api/v1/chat_sessions/(\\d+)/(messages|ping)")) {
                JsonObject s = chatSessions.get(r.id(1));
                if (s == null || num(s, "user_id") != uid) throw new Fail(404, "No such chat session");
                s.addProperty("last_ping", System.currentTimeMillis());
                if ("messages".equals(r.g[2])) {
                    String text = r.s("content");
                    if (text == null || text.trim().isEmpty()) throw new Fail(400, "Write something first");
                    JsonObject pn = configuration().getAsJsonObject("pubnub");
                    String prefix = str(pn, "prefix") == null ? "" : str(pn, "prefix");
                    publish(prefix + str(pn, "channel_chat"), new JsonPrimitive(str(me, "display_name") + "|" + text), "server");
                }
                return new JsonObject();
            }

            // ---- analytics
            // the event name travels as the path (analytics_event/video_play/start) or as "name"
            if (r.on("POST", "/api/v\\d/analytics_events?(/.+)?")) {
                String name = r.g[1] != null ? "analytics_event" + r.g[1] : r.q("name") != null ? r.q("name") : r.s("name");
                if (name == null || !name.startsWith("analytics_event/")) throw new Fail(400, "Unknown event");
                JsonObject e = obj("user_id", uid, "name", name, "at", System.currentTimeMillis());
                for (Map.Entry<String, List<String>> q : r.query.entrySet()) if (!q.getKey().equals("name")) e.addProperty(q.getKey(), q.getValue().get(0));
                for (Map.Entry<String, JsonElement> b : r.body.entrySet()) e.add(b.getKey(), b.getValue());
                analytics.add(e);
                return new JsonObject();
            }
            throw new Fail(404, "No route for " + r.method + " " + r.path);
        }

        static String firstOf(Req r, String... names) {
            for (String n : names) if (r.s(n) != null) return r.s(n);
            return null;
        }

        String confirmation(JsonObject u) {
            String code = Long.toHexString(UUID.randomUUID().getLeastSignificantBits()).substring(0, 8);
            u.addProperty("confirmation_code", code);
            return code;
        }

        void legal(JsonObject u, JsonElement privacy, JsonElement terms) {
            JsonObject agreed = u.has("agreed_legal") ? u.getAsJsonObject("agreed_legal") : obj("privacy_policy_version", 0, "terms_conditions_version", 0);
            if (privacy != null && !privacy.isJsonNull()) agreed.add("privacy_policy_version", privacy);
            if (terms != null && !terms.isJsonNull()) agreed.add("terms_conditions_version", terms);
            u.add("agreed_legal", agreed);
        }

        JsonObject counts(JsonObject me) {
            long uid = num(me, "id");
            int unread = 0;
            for (JsonObject c : conversations.values()) {
                JsonObject members = c.getAsJsonObject("members");
                if (!members.has(String.valueOf(uid))) continue;
                for (JsonObject m : messages.values()) {
                    if (num(m, "conversation_id") == num(c, "id") && num(m, "author_id") != uid && num(m, "id") > num(members, String.valueOf(uid))) unread++;
                }
            }
            int pending = 0;
            for (JsonObject fr : friendRequests.values()) if (num(fr, "receiver_id") == uid && "pending".equals(str(fr, "state"))) pending++;
            // posts by others on the user's walls since the previous start-up
            JsonObject unreadPosts = new JsonObject();
            List<String> walls = strings(self(me).getAsJsonObject("user"), "accessible_walls");
            for (JsonObject p : posts.values()) {
                String wall = str(p, "wall");
                if (walls.contains(wall) && num(p, "author_id") != uid && num(p, "published_at") > num(me, "last_startup_at")) {
                    unreadPosts.addProperty(wall, num(unreadPosts, wall) + 1);
                }
            }
            me.addProperty("last_startup_at", System.currentTimeMillis());
            return obj("m_unread_messages", unread, "m_pending_friend_requests", pending, "unread_post_counts", unreadPosts);
        }

        JsonObject blocks(long uid) {
            return notificationBlocks.computeIfAbsent(uid, k -> obj("artist_post/new", false, "user_post/new_comment", false,
                    "user_post/friend_comment", false, "friendship/request", false, "conversation/new_message", false,
                    "livestream/start", false, "mention/new", false));
        }

        JsonObject postOr404(long id) {
            JsonObject p = posts.get(id);
            if (p == null) throw new Fail(404, "No such post");
            return p;
        }

        JsonObject userOr404(long id) {
            JsonObject u = users.get(id);
            if (u == null) throw new Fail(404, "No such user");
            return u;
        }

        JsonObject groupOr404(String key) {
            JsonObject g = group(key);
            if (g == null) throw new Fail(404, "No such group");
            return g;
        }

        JsonObject folderOr404(long id) {
            JsonObject a = archive.get(id);
            if (a == null || a.has("file_type")) throw new Fail(404, "No such folder");
            return a;
        }

        JsonObject videoOr404(long id) {
            JsonObject v = videos.get(id);
            if (v == null) throw new Fail(404, "No such video");
            return v;
        }

        void likeable(String type, long id) {
            boolean found = "posts".equals(type) ? posts.containsKey(id) : "comments".equals(type) ? comments.containsKey(id)
                    : "files".equals(type) && (archive.containsKey(id) || tracks.containsKey(id));
            if (!found) throw new Fail(404, "Nothing to like there");
        }

        static boolean isStaff(JsonObject u) {
            String role = str(u, "role");
            return "administrator".equals(role) || "moderator".equals(role) || "manager".equals(role);
        }

        boolean visible(JsonObject p, JsonObject viewer) {
            long author = num(p, "author_id");
            return !ignores.contains(num(viewer, "id") + ">" + author);
        }

        void checkWall(String wall, JsonObject me) {
            if ("artist".equals(wall) || "magazine".equals(wall)) {
                if (!"artist".equals(str(me, "role")) && !isStaff(me)) throw new Fail(400, "Only the artist posts here");
            } else if (group(wall) == null) {
                throw new Fail(404, "No such wall");
            } else if (!"member".equals(member(wall).get(num(me, "id")))) {
                throw new Fail(400, "Join the group to post");
            } else if (!"everyone".equals(str(group(wall), "posting_permission")) && !groupAdmins.contains(wall + ":" + num(me, "id"))) {
                throw new Fail(400, "Only the group's admins post here");
            }
        }

        int commentsOn(String type, long id) {
            int n = 0;
            for (JsonObject c : comments.values()) if (type.equals(str(c, "commentable_type")) && num(c, "commentable_id") == id) n++;
            return n;
        }

        JsonObject postsPage(Req r, List<JsonObject> list, JsonObject me) {
            JsonObject out = page(r, "posts", list);
            JsonArray rendered = new JsonArray();
            for (JsonElement e : out.getAsJsonArray("posts")) rendered.add(post(e.getAsJsonObject(), me));
            out.add("posts", rendered);
            return out;
        }

        /** The media and text of a new post or comment, from the request. */
        JsonObject content(Req r, JsonObject me) {
            JsonObject c = obj("id", id(), "author_id", num(me, "id"), "content", r.s("content") == null ? "" : r.s("content"),
                    "published_at", System.currentTimeMillis());
            List<String> imgs = strings(r.body, "images");
            for (String url : imgs) checkUploaded(url);
            c.add("images", images(imgs));
            JsonArray vids = new JsonArray();
            for (String url : strings(r.body, "videos")) {
                checkUploaded(url);
                long vid = id();
                videos.put(vid, obj("id", vid, "url", url));
                JsonObject v = obj("url", url, "thumbnail_url", url, "width", 1280, "height", 720);
                vids.add(obj("id", vid, "versions", obj("low_quality", v, "medium_quality", v, "high_quality", v)));
            }
            c.add("videos", vids);
            JsonArray gifs = new JsonArray();
            for (String gid : strings(r.body, "gif_ids")) {
                JsonObject gif = gif(gid);
                if (gif == null) throw new Fail(400, "No such GIF " + gid);
                String url = base + "/media/gifs/" + gid + ".webp";
                gifs.add(obj("id", gid, "webp", obj("versions", obj("original", obj("base_url", url, "mime_type", "image/webp",
                        "extension", "webp", "width", num(gif, "width"), "height", num(gif, "height"))))));
            }
            c.add("gifs", gifs);
            JsonArray mentions = new JsonArray();
            for (String m : strings(r.body, "mentions")) {
                JsonObject u = users.get(Long.parseLong(m));
                if (u != null) mentions.add(obj("id", num(u, "id"), "user_id", num(u, "id"), "display_name", str(u, "display_name")));
            }
            c.add("mentions", mentions);
            return c;
        }

        void checkUploaded(String url) {
            if (url == null || !objects.containsKey(url.startsWith(base) ? url.substring(base.length()) : url)) {
                throw new Fail(400, "Nothing was uploaded at " + url);
            }
        }

        JsonObject sticker(long id, JsonObject me) {
            for (JsonElement e : seed.getAsJsonArray("sticker_packs")) {
                JsonObject pack = e.getAsJsonObject();
                for (JsonElement s : pack.getAsJsonArray("stickers")) {
                    if (num(s.getAsJsonObject(), "id") != id) continue;
                    String product = str(pack, "product_name");
                    if (product != null && !owned.getOrDefault(num(me, "id"), Collections.<String>emptySet()).contains(product)) {
                        throw new Fail(400, "Buy the sticker pack first");
                    }
                    return stickerOf(s.getAsJsonObject());
                }
            }
            throw new Fail(400, "No such sticker");
        }

        JsonObject stickerOf(JsonObject s) {
            JsonObject o = copy(s);
            o.add("png", image(base + "/media/stickers/" + num(s, "id") + ".png"));
            return o;
        }

        JsonObject stickerPack(JsonObject pack) {
            JsonObject o = copy(pack);
            JsonArray st = new JsonArray();
            for (JsonElement s : pack.getAsJsonArray("stickers")) st.add(stickerOf(s.getAsJsonObject()));
            o.add("stickers", st);
            o.add("thumbnail", st.size() > 0 ? st.get(0) : null);
            return o;
        }

        String productFor(String androidId) {
            for (JsonElement e : seed.getAsJsonArray("products")) {
                for (JsonElement a : e.getAsJsonObject().getAsJsonArray("android_products")) {
                    if (str(a.getAsJsonObject(), "product_id").equals(androidId)) return str(e.getAsJsonObject(), "name");
                }
            }
            return null;
        }

        JsonObject pendingBetween(long sender, long receiver) {
            for (JsonObject fr : friendRequests.values()) {
                if ("pending".equals(str(fr, "state")) && num(fr, "sender_id") == sender && num(fr, "receiver_id") == receiver) return fr;
            }
            return null;
        }

        void befriend(JsonObject fr) {
            fr.addProperty("state", "accepted");
            friendships.add(pair(num(fr, "sender_id"), num(fr, "receiver_id")));
        }

        long lastActivity(JsonObject c) {
            long t = num(c, "created_at");
            for (JsonObject m : messages.values()) if (num(m, "conversation_id") == num(c, "id")) t = Math.max(t, num(m, "sent_at"));
            return t;
        }

        JsonObject folders(Req r, long parent, JsonObject me) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : archive.values()) if (!a.has("file_type") && num(a, "parent_id") == parent) out.add(item(a, me));
            return page(r, "folders", out);
        }

        JsonObject album(JsonObject a, JsonObject me) {
            JsonObject o = item(a, me);
            int n = 0;
            long played = 0;
            long duration = 0;
            for (JsonObject t : tracks.values()) {
                if (num(t, "album_id") == num(a, "id")) {
                    n++;
                    played += plays.getOrDefault(num(t, "id"), 0L);
                    if (t.has("meta") && t.getAsJsonObject("meta").has("duration")) duration += num(t.getAsJsonObject("meta"), "duration");
                }
            }
            if (o.has("meta") && o.get("meta").isJsonObject()) o.getAsJsonObject("meta").addProperty("duration", duration);
            o.addProperty("tracks_count", n);
            o.addProperty("plays_count", played);
            return o;
        }

        static String assetOf(String fileType) {
            return "Image".equals(fileType) ? "image" : "Video".equals(fileType) ? "video" : "Track".equals(fileType) ? "audio"
                    : fileType == null ? "" : fileType.toLowerCase(Locale.ROOT);
        }

        static boolean matches(JsonObject a, String query) {
            JsonObject meta = a.getAsJsonObject("meta");
            StringBuilder text = new StringBuilder(String.valueOf(str(a, "name")));
            if (meta != null) text.append(' ').append(str(meta, "title")).append(' ').append(str(meta, "description"));
            for (String t : strings(a, "content_tags")) text.append(' ').append(t);
            return !query.isEmpty() && text.toString().toLowerCase(Locale.ROOT).contains(query);
        }

        // ------------------------------------------------------------ Giphy

        JsonObject gif(String id) {
            for (JsonElement e : seed.getAsJsonArray("gifs")) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
            return null;
        }

        Object giphy(Req r) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("gifs")) found.add(e.getAsJsonObject());
            if (r.on("GET", "/v1/gifs/search")) {
                String[] words = (r.q("q") == null ? "" : r.q("q")).toLowerCase(Locale.ROOT).trim().split("\\s+");
                // Keeps only GIFs whose title or tags contain every word of q, in seed order, and
                // none at all for an empty q; Giphy's search ranks its results by relevance.
                found.removeIf(g -> {
                    String text = (str(g, "title") + " " + String.join(" ", strings(g, "tags"))).toLowerCase(Locale.ROOT);
                    for (String w : words) if (w.isEmpty() || !text.contains(w)) return true;
                    return false;
                });
            } else if (r.on("GET", "/v1/gifs/trending")) {
                found.sort(Comparator.comparingLong((JsonObject g) -> -num(g, "trending")));
            } else {
                // Giphy also serves single GIFs by id and has other endpoints, all of which get a
                // 404 here.
                throw new Fail(404, "No route");
            }
            // No api_key is looked at, though Giphy requires one on each request.
            int offset = r.q("offset") == null ? 0 : Integer.parseInt(r.q("offset"));
            int limit = r.q("limit") == null ? 25 : Integer.parseInt(r.q("limit"));
            List<JsonObject> slice = found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + limit));
            JsonArray data = new JsonArray();
            for (JsonObject g : slice) {
                String u = base + "/media/gifs/" + str(g, "id");
                long w = num(g, "width");
                // Gives three renditions with numeric sizes from the seed, the still at half size;
                // Giphy's images object has many more renditions, gives width and height as
                // strings, and makes fixed_height ones 200 px high (100 px for the small ones).
                data.add(obj("id", str(g, "id"), "title", str(g, "title"), "images", obj(
                        "fixed_height_small_still", obj("url", u + "_s.gif", "width", w / 2, "height", num(g, "height") / 2),
                        "fixed_height_downsampled", obj("url", u + "_d.gif", "webp", u + "_d.webp", "width", w, "height", num(g, "height")),
                        "original", obj("url", u + ".gif", "webp", u + ".webp", "width", w, "height", num(g, "height")))));
            }
            return obj("data", data, "pagination", obj("total_count", found.size(), "count", slice.size(), "offset", offset),
                    "meta", obj("status", 200, "msg", "OK"));
        }

        /**
         * An archive document's file URL: asked with a session, a redirect (302) to its signed
         * address, which serves it to anyone holding the link as a one-page PDF naming it; null
         * for any other path.
         */
        Object archiveFile(Req r) {
            JsonObject doc = null;
            for (JsonObject a : archive.values()) if ("Document".equals(str(a, "file_type")) && (base + r.path).equals(str(a, "file_url"))) doc = a;
            if (doc == null || !(r.method.equals("GET") || r.method.equals("HEAD"))) return null;
            String signature;
            try {
                signature = hex(MessageDigest.getInstance("MD5").digest(("signed:" + r.path).getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            if (signature.equals(r.q("signature"))) {
                String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                        + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 100]/Contents 4 0 R>>endobj\n"
                        + "4 0 obj<<>>stream\nBT 10 50 Td (" + str(doc, "name") + ") Tj ET\nendstream endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
                return new Raw(200, "application/pdf", pdf.getBytes(StandardCharsets.UTF_8));
            }
            auth(r);
            Raw moved = new Raw(302, "text/plain", new byte[0]);
            moved.headers.put("Location", base + r.path + "?signature=" + signature);
            return moved;
        }

        // ------------------------------------------------------------ S3

        Object s3(Req r) {
            String key = r.path;
            if (r.method.equals("PUT")) {
                if (!key.startsWith("/" + BUCKET + "/")) throw new Fail(404, "No such bucket");
                // S3 accepts a PUT only with a valid SigV4 signature and session token; here the
                // Authorization header needs only to contain an issued access key id, and the key
                // must sit under that credential's prefix. The x-amz-content-sha256 hash is never
                // compared with the body.
                String auth = String.valueOf(r.headers.get("authorization"));
                JsonObject cred = null;
                for (Map.Entry<String, JsonObject> c : credentials.entrySet()) if (auth.contains(c.getKey())) cred = c.getValue();
                if (cred == null || !key.startsWith("/" + BUCKET + "/" + str(cred, "prefix") + "/")) {
                    // S3's AccessDenied document also carries a Message, RequestId and HostId,
                    // which this one leaves out.
                    return new Raw(403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
                }
                byte[] body = r.raw;
                String sha = r.headers.get("x-amz-content-sha256");
                if (sha != null && sha.startsWith("STREAMING-")) body = unchunk(body);
                String type = r.headers.get("content-type");
                // S3 stores binary/octet-stream when no Content-Type is sent; this stores
                // application/octet-stream.
                objects.put(key, new Raw(200, type == null ? "application/octet-stream" : type, body));
                Raw ok = new Raw(200, "application/xml", new byte[0]);
                try {
                    ok.headers.put("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(body)) + "\"");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return ok;
            }
            if (r.method.equals("GET") || r.method.equals("HEAD")) {
                Raw stored = objects.get(key);
                if (stored == null) throw new Fail(404, "Nothing stored at " + key);
                // The stored object goes back without the ETag, Last-Modified and other headers
                // that S3 sends with a GET.
                return stored;
            }
            // Multipart uploads, which S3 starts with a POST, and DELETE both end here with a 404.
            throw new Fail(404, "No route for " + r.method + " " + key);
        }

        /** Decodes an aws-chunked body: hex size;chunk-signature=..\r\n data \r\n ... 0;..\r\n */
        static byte[] unchunk(byte[] in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int i = 0;
            while (i < in.length) {
                int eol = i;
                while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) eol++;
                String header = new String(in, i, eol - i, StandardCharsets.US_ASCII);
                // The chunk-signature after the size is skipped unchecked; S3 verifies each
                // chunk's signature against the one before it.
                int size = Integer.parseInt(header.split(";")[0].trim(), 16);
                if (size == 0) break;
                out.write(in, eol + 2, size);
                i = eol + 2 + size + 2;
            }
            return out.toByteArray();
        }

        // ------------------------------------------------------------ PubNub

        synchronized long tick() {
            long t = System.currentTimeMillis() * 10000;
            lastToken = Math.max(t, lastToken + 1);
            return lastToken;
        }

        synchronized void publish(String channel, JsonElement payload, String from) {
            published.add(obj("c", channel, "d", payload, "t", tick(), "i", from));
            notifyAll();
        }

        synchronized void presenceEvent(String channel, String action, String uuid) {
            Map<String, Long> here = presence.computeIfAbsent(channel, k -> new HashMap<>());
            publish(channel + "-pnpres", obj("action", action, "timestamp", System.currentTimeMillis() / 1000, "uuid", uuid,
                    "occupancy", here.size()), "server");
        }

        /**
         * A member times out after 30 s (3 × POLL_MILLIS) without a subscribe or heartbeat, and
         * only when a later subscribe or presence call runs this sweep; PubNub's default presence
         * timeout is 300 s, and it sends timeout events on its own.
         */
        synchronized void sweep() {
            long now = System.currentTimeMillis();
            for (Map.Entry<String, Map<String, Long>> ch : presence.entrySet()) {
                List<String> gone = new ArrayList<>();
                for (Map.Entry<String, Long> u : ch.getValue().entrySet()) if (u.getValue() > 0 && now - u.getValue() > 3 * POLL_MILLIS) gone.add(u.getKey());
                for (String u : gone) {
                    ch.getValue().remove(u);
                    presenceEvent(ch.getKey(), "timeout", u);
                }
            }
        }

        Object pubnub(Req r) {
            String[] s = r.rawPath.substring(1).split("/");
            for (int i = 0; i < s.length; i++) s[i] = dec(s[i].replace("+", "%2B"));
            String subKey = str(configuration().getAsJsonObject("pubnub"), "subscribe_key");
            String uuid = r.q("uuid") == null ? "anonymous" : r.q("uuid");
            if (s[0].equals("time")) return json(Collections.singletonList(tick()));
            if (s[0].equals("publish")) {
                // publish/{pub}/{sub}/{signature}/{channel}/{callback}/{message}
                if (s.length < 7 || !s[1].equals(str(seed, "pubnub_publish_key")) || !s[2].equals(subKey)) {
                    return new Raw(403, "application/json", "{\"message\":\"Forbidden\",\"error\":true,\"status\":403}".getBytes(StandardCharsets.UTF_8));
                }
                // A message that is not valid JSON is stored as a string, and there is no size
                // limit; PubNub rejects invalid JSON and messages over 32 KiB.
                JsonElement payload;
                try {
                    payload = new JsonParser().parse(s[6]);
                } catch (RuntimeException e) {
                    payload = new JsonPrimitive(s[6]);
                }
                // Every publish is kept for history and subscribe whatever its store parameter
                // says; PubNub leaves a message published with store=0 out of history.
                publish(s[4], payload, uuid);
                return json(java.util.Arrays.asList(1, "Sent", String.valueOf(lastToken)));
            }
            // v2/subscribe/{sub}/{channels}/0 ; v2/history/sub-key/{sub}/channel/{channel} ;
            // v2/presence/sub_key/{sub}/channel/{channels}[/leave|/heartbeat]
            boolean sub = s[1].equals("subscribe");
            if (s.length < (sub ? 4 : 6) || !s[sub ? 2 : 3].equals(subKey)) {
                return new Raw(400, "application/json", "{\"message\":\"Invalid Subscribe Key\",\"error\":true,\"status\":400}".getBytes(StandardCharsets.UTF_8));
            }
            List<String> channels = new ArrayList<>(java.util.Arrays.asList(s[sub ? 3 : 5].split(",")));
            channels.removeIf(String::isEmpty);
            if (sub) return subscribe(r, channels, uuid);
            if (s[1].equals("history")) {
                // count has no cap, and start, end and reverse are ignored; PubNub's v2 history
                // returns at most 100 messages and honours those parameters.
                int count = r.q("count") == null ? 100 : Integer.parseInt(r.q("count"));
                List<JsonObject> hist = new ArrayList<>();
                synchronized (this) {
                    for (JsonObject m : published) if (str(m, "c").equals(channels.get(0))) hist.add(m);
                }
                hist = hist.subList(Math.max(0, hist.size() - count), hist.size());
                JsonArray msgs = new JsonArray();
                for (JsonObject m : hist) msgs.add(m.get("d"));
                long start = hist.isEmpty() ? 0 : num(hist.get(0), "t");
                long end = hist.isEmpty() ? 0 : num(hist.get(hist.size() - 1), "t");
                return json(java.util.Arrays.asList(msgs, start, end));
            }
            String action = s.length > 6 ? s[6] : "here_now";
            synchronized (this) {
                sweep();
                if (action.equals("leave")) {
                    for (String c : channels) if (presence.containsKey(c) && presence.get(c).remove(uuid) != null) presenceEvent(c, "leave", uuid);
                    return obj("status", 200, "action", "leave", "message", "OK", "service", "Presence");
                }
                if (action.equals("heartbeat")) {
                    for (String c : channels) seen(c, uuid);
                    return obj("status", 200, "message", "OK", "service", "Presence");
                }
                // Only the first channel is counted; PubNub answers a here-now for several
                // channels with a per-channel payload. Other presence paths, such as its state
                // calls, also land here and get a here-now answer.
                Map<String, Long> here = presence.getOrDefault(channels.get(0), Collections.<String, Long>emptyMap());
                JsonObject out = obj("status", 200, "message", "OK", "service", "Presence", "occupancy", here.size());
                if (!"1".equals(r.q("disable_uuids"))) out.add("uuids", json(new java.util.TreeSet<>(here.keySet())));
                return out;
            }
        }

        void seen(String channel, String uuid) {
            Long before = presence.computeIfAbsent(channel, k -> new HashMap<>()).put(uuid, System.currentTimeMillis());
            if (before == null) presenceEvent(channel, "join", uuid);
        }

        Object subscribe(Req r, List<String> channels, String uuid) {
            long since = r.q("tt") == null ? 0 : Long.parseLong(r.q("tt"));
            JsonArray found = new JsonArray();
            long token;
            synchronized (this) {
                sweep();
                for (String c : channels) if (!c.endsWith("-pnpres")) seen(c, uuid);
                if (since == 0) {
                    token = tick();
                } else {
                    // the wall clock, not System.currentTimeMillis, which a test host may hold still
                    long deadline = java.time.Instant.now().toEpochMilli() + POLL_MILLIS;
                    token = since;
                    while (true) {
                        for (JsonObject m : published) {
                            if (num(m, "t") > since && channels.contains(str(m, "c"))) {
                                found.add(obj("a", "1", "f", 0, "i", str(m, "i"), "p", obj("t", String.valueOf(num(m, "t")), "r", 1),
                                        "k", s3key(), "c", str(m, "c"), "d", m.get("d")));
                                token = Math.max(token, num(m, "t"));
                            }
                        }
                        long left = deadline - java.time.Instant.now().toEpochMilli();
                        if (found.size() > 0 || left <= 0 || db != this) break;
                        try {
                            wait(left);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    for (String c : channels) if (!c.endsWith("-pnpres")) seen(c, uuid);
                }
            }
            return obj("t", obj("t", String.valueOf(token), "r", 1), "m", found);
        }

        String s3key() {
            return str(configuration().getAsJsonObject("pubnub"), "subscribe_key");
        }
    }
}

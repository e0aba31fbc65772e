package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the app's REST backend (the main API host) and for the other hosts the app calls:
 * the users-info / ip-info / promo-banner service, the public-ip lookup, the link shortener and the
 * hosted payment page (a billing stand-in: unpaid unless a test marks an order paid), plus the
 * images and web pages the catalogue names. One HttpServer on 127.0.0.1; each host is a path prefix:
 * /api, /service, /jsonip, /tinyurl (+ /s), /videoapp, /pay, /media, /pages.
 * State is in memory (Store), seeded from catalogue.json beside this class.
 */
public final class Backend {

    /** The system properties the app reads for its hosts, set by start() to point here. */
    public static final String[] HOST_PROPERTIES = {
            "dwm.api.url", "dwm.usersinfo.url", "dwm.ipinfo.url", "dwm.banner.url",
            "dwm.jsonip.url", "dwm.tinyurl.url", "dwm.videoapp.url"};

    private static Backend instance;

    private final HttpServer server;
    private final String baseUrl;
    private final Store store;
    /** The areas' routes (Learn, Profile, Account, Unite), tried in turn after the core routes. */
    private final List<Area> areas = new ArrayList<>();
    /** What a file posted to an upload slot becomes, by the slot's type (profilePic, photo, ...). */
    private final Map<String, UploadHandler> uploadHandlers = new LinkedHashMap<>();
    private final UniteTwitter twitter = new UniteTwitter(this);

    /** One area of the API: answers the requests it serves, null for the others. */
    interface Area {
        Reply route(Req r);
    }

    /** Turns a received upload (the slot record, now with its "url") into the reply its parser reads. */
    interface UploadHandler {
        Reply uploaded(Map<String, Object> upload, Req r);
    }

    /** Starts one server per JVM (any free port) and points the app's host settings at it. */
    public static synchronized Backend start() {
        if (instance == null) {
            instance = new Backend(Integer.getInteger("dwm.backend.port", 0));
            instance.server.start();
            instance.pointAppAtSelf();
        }
        return instance;
    }

    public Backend(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(readCatalogue(), baseUrl);
        areas.add(new Account(this));
        areas.add(new Learn(this));
        areas.add(new Profile(this));
        areas.add(new Unite(this));
    }

    /** Called by an area for each upload type it turns into content. */
    void onUpload(String type, UploadHandler handler) {
        uploadHandlers.put(type, handler);
    }

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("dwm.backend.port", args[0]);
        Backend b = start();
        System.out.println(b.getBaseUrl());
        for (String p : HOST_PROPERTIES) System.out.println("-D" + p + "=" + System.getProperty(p));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    private void pointAppAtSelf() {
        System.setProperty("dwm.api.url", baseUrl + "/api/webapi/v1");
        System.setProperty("dwm.usersinfo.url", baseUrl + "/service/webapi/v1/usersinfo/");
        System.setProperty("dwm.ipinfo.url", baseUrl + "/service/webapi/v1/ipinfo/");
        System.setProperty("dwm.banner.url", baseUrl + "/service/webapi/v1/banners/");
        System.setProperty("dwm.jsonip.url", baseUrl + "/jsonip");
        System.setProperty("dwm.tinyurl.url", baseUrl + "/tinyurl/api-create.php?url=");
        System.setProperty("dwm.videoapp.url", baseUrl + "/videoapp/webapi/v1/storiesperformace");
        UniteTwitter.configure(baseUrl);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readCatalogue() {
        try {
            String path = System.getProperty("dwm.backend.catalogue");
            InputStream in = path != null ? new FileInputStream(path) : Backend.class.getResourceAsStream("catalogue.json");
            if (in == null) in = new FileInputStream("stubs/backend/backend/catalogue.json");
            try (InputStream i = in) {
                return (Map<String, Object>) Json.parse(new String(i.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- test hooks: a test's own calls on the server ----

    /** Marks the user paid until the given time; users-info then reports that expiry. */
    public synchronized void markUserPaid(String userId, long untilMillis) {
        store.get("users", userId).put("expireTimestamp", Store.iso(untilMillis));
    }

    /** Marks an order paid; the payment page then answers success for it. */
    public synchronized void markOrderPaid(String orderId) {
        Map<String, Object> order = store.get("orders", orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        order.put("payment_complete", true);
        Account.paid(this, order);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                reply = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, 500, "Server error: " + e);
        }
        if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Req r) {
        r.user = store.userForToken(r.token);
        switch (r.seg(0)) {
            case "api": r.skip(3); return api(r);          // /api/webapi/v1/...
            case "service": r.skip(3); return service(r);  // /service/webapi/v1/...
            case "videoapp": r.skip(3); return api(r);     // /videoapp/webapi/v1/storiesperformace (222)
            case "jsonip": return publicIp(r);
            case "tinyurl": return shorten(r);
            case "s": return expandLink(r);
            case "pay": return Account.paymentPage(this, r);
            case "media": return image(r);
            case "pages": return page(r);
            case "upload": return receiveUpload(r);
            case "twitter": return twitter.route(r);
            default: return notFound(r);
        }
    }

    /** Main API. Paths and methods are those of DWMServerUtils.getURL / getRequestType. */
    private Reply api(Req r) {
        switch (r.method + " " + r.path()) {
            case "POST /auth/email/app_login": return login(r);                  // 100
            case "POST /users": return signUp(r);                                // 101
            case "POST /auth/refreshToken": return refresh(r);                   // 102
            case "GET /menus": return menus();                                   // 103
            case "GET /dancestylecategories": return danceStyleCategories();     // 145
            case "POST /auth/facebook/token": return socialLogin(r, "facebookId"); // 105
            case "POST /auth/google/token": return socialLogin(r, "googleId");   // 106
            case "GET /home": return home();                                     // 127
            case "POST /auth/forgot": return forgot(r);                          // 168
            case "GET /auth/logout": return logout(r);                           // 172
            case "GET /appversion": return ok(store.section("appVersion"), "success"); // 218
        }
        // paths with ids: every second segment is an id, e.g. "PUT /users/{}"
        switch (r.method + " " + r.shape()) {
            case "PUT /users/{}": return updateUser(r);                          // 141, 164, 174, 175, 183
            case "POST /uploads": return uploadSlot(r, r.form);                  // 143, 147, 148, 205
        }
        for (Area area : areas) {
            Reply reply = area.route(r);
            if (reply != null) return reply;
        }
        return notFound(r);
    }

    /** The users-info, ip-info and promo-banner service. */
    private Reply service(Req r) {
        switch (r.method + " " + r.shape()) {
            case "GET /usersinfo/{}": return usersInfo(r.seg(1));
            case "GET /ipinfo/{}": return ipInfo(r.seg(1));
            case "GET /banners/{}": return banners(r.seg(1), r.query.get("user"));
        }
        return notFound(r);
    }

    // ---- account ----

    private Reply login(Req r) {
        Map<String, Object> u = store.find("users", "email", r.form("email"));
        if (u == null || u.get("password") == null || !u.get("password").equals(r.form("password"))) {
            return error(200, 1001, "Invalid e-mail or password");
        }
        return ok(startSession(u), "Logged in");
    }

    /** A new account. */
    private Reply signUp(Req r) {
        String email = r.form("email");
        if (email == null || email.isEmpty() || r.form("password") == null || r.form("password").isEmpty()) {
            return error(200, 1002, "E-mail and password are required");
        }
        if (store.find("users", "email", email) != null) {
            return error(200, 1003, "An account with this e-mail already exists");
        }
        Map<String, Object> u = newUser(r.form);
        u.put("password", r.form("password"));
        return ok(startSession(u), "Account created");
    }

    /**
     * The token names the provider's account as a base64url JSON payload {id, name, email}, the way
     * a Google ID token carries its claims (the Facebook sign-in stand-in makes it so). A token
     * that is no such payload (the Google log-in sends the account id) is the account id alone.
     */
    @SuppressWarnings("unchecked")
    private Reply socialLogin(Req r, String idField) {
        String token = r.form("access_token");
        if (token == null || token.isEmpty()) return error(200, 1004, "Sign-in token missing");
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", token);
        try {
            account.putAll((Map<String, Object>) Json.parse(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8)));
        } catch (IllegalArgumentException | ClassCastException e) {
            // the account id itself
        }
        Map<String, Object> u = store.find("users", idField, Store.str(account.get("id")));
        if (u == null) {
            String[] name = Store.str(account.getOrDefault("name", "")).split(" ", 2);
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("firstName", name[0]);
            fields.put("lastName", name.length > 1 ? name[1] : "");
            if (account.get("email") != null) fields.put("email", Store.str(account.get("email")));
            u = newUser(fields);
            u.put(idField, account.get("id"));
        }
        return ok(startSession(u), "Logged in");
    }

    private Reply refresh(Req r) {
        String userId = store.refreshTokens.remove(r.form("refreshToken"));
        if (userId == null || store.get("users", userId) == null) return error(200, 1005, "Invalid refresh token");
        store.accessTokens.remove(r.token);
        store.pairedRefresh.remove(r.token);
        return ok(store.issueTokens(userId), "Token refreshed");
    }

    private Reply forgot(Req r) {
        Map<String, Object> u = store.find("users", "email", r.form("email"));
        if (u == null) return error(200, 1006, "No account with this e-mail");
        store.passwordResets.add(Store.str(u.get("email")));
        return ok(new LinkedHashMap<>(), "Password reset instructions were sent to " + u.get("email"));
    }

    private Reply logout(Req r) {
        if (r.user == null) return error(401, 401, "Not logged in");
        String userId = store.accessTokens.remove(r.token);
        store.refreshTokens.remove(store.pairedRefresh.remove(r.token));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("_id", userId);
        return ok(data, "Logged out");
    }

    /** Partial update of the signed-in user's own record (push registration, first-login flag, profile). */
    private Reply updateUser(Req r) {
        if (r.user == null || !r.seg(1).equals(r.user.get("_id"))) return error(401, 401, "Not allowed to change this user");
        putFields(r.user, r.form);
        return ok(userView(r.user), "Updated");
    }

    public Map<String, Object> newUser(Map<String, String> fields) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("_id", null);
        u.put("type", "user");
        u.put("firstLogin", true);
        u.put("emailVerification", false);
        u.put("verified", false);
        u.put("visibility", "public");
        u.put("xp", 0);
        u.put("points", 0);
        u.put("loginCount", 0);
        u.put("followed", new ArrayList<>());
        u.put("blocked", new ArrayList<>());
        u.put("createdTimestamp", Store.now());
        putFields(u, fields);
        u.remove("password");
        String email = Store.str(u.get("email"));
        if (u.get("username") == null && email != null) u.put("username", email.split("@")[0]);
        return store.insert("users", u);
    }

    static void putFields(Map<String, Object> u, Map<String, String> fields) {
        for (Map.Entry<String, String> f : fields.entrySet()) {
            if (f.getKey().equals("_id") || f.getKey().equals("password") || f.getKey().equals("expireTimestamp")) continue; // paid only through markUserPaid
            u.put(f.getKey(), coerce(f.getValue()));
        }
    }

    /** Form values as the app means them: "true"/"false" and JSON-array strings like ["Salsa"]. */
    static Object coerce(String v) {
        if ("true".equals(v)) return true;
        if ("false".equals(v)) return false;
        if (v.startsWith("[") && v.endsWith("]")) {
            try {
                return Json.parse(v);
            } catch (IllegalArgumentException e) {
                List<Object> l = new ArrayList<>();
                for (String p : v.substring(1, v.length() - 1).split(",")) {
                    if (!p.trim().isEmpty()) l.add(p.trim().replace("\"", ""));
                }
                return l;
            }
        }
        return v;
    }

    private Map<String, Object> startSession(Map<String, Object> u) {
        u.put("loginCount", Store.num(u.get("loginCount"), 0) + 1);
        u.put("lastLogin", Store.now());
        Map<String, Object> data = store.issueTokens(Store.str(u.get("_id")));
        data.put("user", userView(u));
        return data;
    }

    /**
     * A user as replies show it: no password; lookingFor always (the app reads it as an array, empty
     * until chosen); permitFollow true and permitDiscussion "members" until set; level, paid and
     * counts computed from the state.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> userView(Map<String, Object> u) {
        Map<String, Object> v = new LinkedHashMap<>(u);
        v.remove("password");
        v.putIfAbsent("lookingFor", new ArrayList<>());
        v.putIfAbsent("permitFollow", true);
        v.putIfAbsent("permitDiscussion", "members");
        int xp = Store.num(u.get("xp"), 0);
        Map<String, Object> level = levelFor(xp);
        v.put("xp", xp);
        v.put("level", level.get("level"));
        v.put("levelName", level.get("levelName"));
        v.put("paid", isPaid(u));
        List<Object> followed = u.get("followed") instanceof List ? (List<Object>) u.get("followed") : new ArrayList<>();
        v.put("followedCount", followed.size());
        v.put("followedByCount", followers(u).size());
        return v;
    }

    /** The users whose followed list holds u. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> followers(Map<String, Object> u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> other : store.table("users").values()) {
            if (other.get("followed") instanceof List && ((List<Object>) other.get("followed")).contains(u.get("_id"))) l.add(other);
        }
        return l;
    }

    /** The ids of u's followers, as the user lists' followedBy carries them. */
    List<Object> followerIds(Map<String, Object> u) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> f : followers(u)) ids.add(f.get("_id"));
        return ids;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> levelFor(int xp) {
        Map<String, Object> found = new LinkedHashMap<>();
        for (Object o : store.list("userLevels")) {
            Map<String, Object> l = (Map<String, Object>) o;
            if (found.isEmpty() || Store.num(l.get("xp"), 0) <= xp) found = l;
        }
        return found;
    }

    static boolean isPaid(Map<String, Object> u) {
        Object exp = u.get("expireTimestamp");
        return exp != null && Store.parseIso(exp.toString()) >= System.currentTimeMillis();
    }

    // ---- catalogue replies ----

    @SuppressWarnings("unchecked")
    private Reply menus() {
        Map<String, Object> menus = store.section("menus");
        Map<String, Object> data = new LinkedHashMap<>();
        for (String tab : new String[]{"learn", "move", "unite"}) {
            List<Object> cats = new ArrayList<>();
            for (Object o : (List<Object>) menus.get(tab)) {
                Map<String, Object> cat = new LinkedHashMap<>((Map<String, Object>) o);
                List<Object> styles = new ArrayList<>();
                for (Object name : (List<Object>) cat.getOrDefault("danceStyles", new ArrayList<>())) {
                    Map<String, Object> style = store.find("danceStyles", "danceStyle", name.toString());
                    if (style != null) styles.add(style);
                }
                cat.put("danceStyles", styles);
                cats.add(cat);
            }
            data.put(tab, cats);
        }
        data.put("searchFields", store.list("searchFields"));
        data.put("webLinks", store.section("webLinks"));
        data.put("userLevels", store.list("userLevels"));
        return ok(data, "success");
    }

    /** The Learn categories with their dance styles, as the registration profile lists them. */
    @SuppressWarnings("unchecked")
    private Reply danceStyleCategories() {
        List<Object> data = new ArrayList<>();
        for (Object o : (List<Object>) store.section("menus").get("learn")) {
            Map<String, Object> cat = (Map<String, Object>) o;
            List<Object> styles = new ArrayList<>();
            for (Object name : (List<Object>) cat.getOrDefault("danceStyles", new ArrayList<>())) {
                Map<String, Object> style = new LinkedHashMap<>();
                style.put("danceStyle", name);
                styles.add(style);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("_id", cat.get("_id"));
            out.put("category", cat.get("category"));
            out.put("danceStyles", styles);
            data.add(out);
        }
        return ok(data, "success");
    }

    /** Home sections in order; "source" sections are filled from the current state. */
    @SuppressWarnings("unchecked")
    private Reply home() {
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Object o : store.list("home")) sections.add((Map<String, Object>) o);
        sections.sort(Comparator.comparingInt(s -> Store.num(s.get("order"), 0)));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> s : sections) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("_id", s.get("_id"));
            out.put("title", s.get("title"));
            out.put("order", s.get("order"));
            List<Object> slides = new ArrayList<>();
            if ("openContestsAndEvents".equals(s.get("source"))) {
                for (String t : new String[]{"contests", "events"}) {
                    for (Map<String, Object> c : upcoming(t)) slides.add(slide(c, t.substring(0, t.length() - 1), c.get("banner")));
                }
            } else if ("topPerformances".equals(s.get("source"))) {
                List<Map<String, Object>> perf = new ArrayList<>();
                for (Map<String, Object> st : store.table("stories").values()) if ("performance".equals(st.get("type"))) perf.add(st);
                perf.sort(Comparator.comparingInt((Map<String, Object> st) -> Store.num(st.get("likeCount"), 0))
                        .thenComparingInt(st -> Store.num(st.get("viewCount"), 0)).reversed());
                for (Map<String, Object> st : perf.subList(0, Math.min(2, perf.size()))) slides.add(slide(st, "story", st.get("thumbnail")));
            } else {
                for (Object so : (List<Object>) s.getOrDefault("slides", new ArrayList<>())) slides.add(resolveSlide((Map<String, Object>) so));
            }
            out.put("slides", slides);
            data.add(out);
        }
        return ok(data, "success");
    }

    /** Contests or events that have not ended, soonest first. */
    private List<Map<String, Object>> upcoming(String table) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : store.table(table).values()) {
            if (Store.parseIso(Store.str(c.get("endDate"))) >= System.currentTimeMillis()) l.add(c);
        }
        l.sort(Comparator.comparing(c -> Store.str(c.get("startDate"))));
        return l;
    }

    private static final String[][] SLIDE_REFS = {
            {"lesson", "lessons"}, {"story", "stories", "endorsements"}, {"contest", "contests"},
            {"event", "events"}, {"testimonial", "testimonials"}, {"guru", "gurus"}};

    /** A catalogue slide names its content by id ("lesson": "les-..."); the reply carries the object. */
    private Map<String, Object> resolveSlide(Map<String, Object> s) {
        for (String[] ref : SLIDE_REFS) {
            if (!(s.get(ref[0]) instanceof String)) continue;
            for (int t = 1; t < ref.length; t++) {
                Map<String, Object> content = store.get(ref[t], (String) s.get(ref[0]));
                if (content != null) {
                    Map<String, Object> out = slide(content, ref[0], s.get("background"));
                    out.put("_id", s.get("_id"));
                    return out;
                }
            }
        }
        return new LinkedHashMap<>(s);
    }

    private Map<String, Object> slide(Map<String, Object> content, String type, Object background) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("_id", "slide-" + content.get("_id"));
        out.put("background", background);
        out.put("type", type);
        out.put(type, summary(content));
        return out;
    }

    /** A list-sized copy: no playlists or participants, the owner as a small user object. */
    Map<String, Object> summary(Map<String, Object> rec) {
        Map<String, Object> v = new LinkedHashMap<>(rec);
        v.remove("lessonPlaylist");
        v.remove("participants");
        v.remove("applicants");
        if (rec.get("user") instanceof String) {
            Map<String, Object> u = store.get("users", (String) rec.get("user"));
            if (u != null) {
                Map<String, Object> uv = userView(u);
                Map<String, Object> small = new LinkedHashMap<>();
                for (String k : new String[]{"_id", "firstName", "lastName", "visibility", "profilePic", "levelName", "level", "verified"}) {
                    small.put(k, uv.get(k));
                }
                v.put("user", small);
            }
        }
        return v;
    }

    /** Records what a user did (like, enroll, participate, discuss, follow, create, uploadVideo, ...) for feeds. */
    Map<String, Object> activity(Map<String, Object> user, String type, String kind, Object contentId) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("_id", null);
        a.put("user", user.get("_id"));
        a.put("contentId", contentId);
        a.put("type", type);
        a.put("kind", kind);
        a.put("createdTimestamp", Store.now());
        return store.insert("activities", a);
    }

    // ---- uploads: a slot first, then the file posted to its uploadURL (S3-style form fields) ----

    /** Opens an upload slot for the signed-in user; the fields (type, title, ...) stay on the slot. */
    Reply uploadSlot(Req r, Map<String, String> fields) {
        if (r.user == null) return error(401, 401, "Not logged in");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("upload", newSlot(r.user, fields));
        return ok(data, "Upload initiated");
    }

    /** The slot record and the S3-style fields the app posts back with the file. */
    Map<String, Object> newSlot(Map<String, Object> user, Map<String, String> fields) {
        Map<String, Object> up = new LinkedHashMap<>(fields);
        up.put("_id", null);
        up.put("user", user.get("_id"));
        store.insert("uploads", up);
        String id = Store.str(up.get("_id"));
        String ext = fields.getOrDefault("extension", "bin");
        up.put("key", "uploads/" + user.get("_id") + "/" + id + "." + ext);
        Map<String, Object> slot = new LinkedHashMap<>();
        slot.put("uploadURL", baseUrl + "/upload/" + id);
        slot.put("AWSAccessKeyId", "local");
        slot.put("signature", Integer.toHexString(id.hashCode()));
        slot.put("policy", id);
        slot.put("key", up.get("key"));
        slot.put("secretKey", "local");
        slot.put("acl", "public-read");
        slot.put("success_action_redirect", baseUrl + "/upload/" + id + "/done");
        return slot;
    }

    /** The multipart POST to a slot: keeps the file, then hands the slot to its type's handler. */
    private Reply receiveUpload(Req r) {
        Map<String, Object> up = store.get("uploads", r.seg(1));
        // Only the policy field is compared with the slot id; the signature that newSlot hands out
        // is never checked here. Amazon S3, unlike this, rejects a form POST whose signature does
        // not match its policy.
        if (up == null || !Store.str(up.get("_id")).equals(r.form("policy"))) return error(403, 403, "Unknown upload slot");
        byte[] file = r.files.get("file");
        if (file == null && r.form("file") != null) file = r.form("file").getBytes(StandardCharsets.UTF_8);
        if (file == null) return error(400, 400, "No file in the upload");
        store.files.put(Store.str(up.get("key")), file);
        up.put("url", baseUrl + "/media/" + up.get("key"));
        up.put("size", file.length);
        UploadHandler h = uploadHandlers.get(Store.str(up.get("type")));
        if (h != null) return h.uploaded(up, r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", "uploaded");
        data.put("url", up.get("url"));
        return ok(data, "Uploaded");
    }

    // ---- the other hosts ----

    private Reply usersInfo(String userId) {
        Map<String, Object> u = store.get("users", userId);
        if (u == null) return error(200, 1006, "No such user", new LinkedHashMap<>());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("_id", u.get("_id"));
        data.put("email", u.get("email"));
        if (u.get("expireTimestamp") != null) data.put("expireTimestamp", u.get("expireTimestamp"));
        return ok(data, "success");
    }

    @SuppressWarnings("unchecked")
    private Reply ipInfo(String ip) {
        Map<String, Object> table = store.section("ipinfo");
        Map<String, Object> country = (Map<String, Object>) ((Map<String, Object>) table.get("addresses")).get(ip);
        if (country == null) country = (Map<String, Object>) table.get("default");
        Map<String, Object> names = new LinkedHashMap<>();
        names.put("en", country.get("name"));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("iso_code", country.get("iso_code"));
        c.put("names", names);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ip", ip);
        data.put("country", c);
        return ok(data, "success");
    }

    @SuppressWarnings("unchecked")
    private Reply banners(String country, String user) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : store.table("banners").values()) {
            List<Object> countries = (List<Object>) b.getOrDefault("countries", new ArrayList<>());
            if (countries.isEmpty() || countries.contains(country)) out.add(Account.promoFor(this, b, user));
        }
        return ok(out, "success");
    }

    /** jsonip.com: the caller's address as this server sees it. */
    private Reply publicIp(Req r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ip", r.ip);
        return json(200, data);
    }

    /** tinyurl api-create: plain-text short link that redirects to the given URL. */
    private Reply shorten(Req r) {
        String url = r.query.get("url");
        if (url == null) return text(400, "Error");
        Map<String, Object> link = store.find("shortLinks", "url", url);
        if (link == null) {
            link = new LinkedHashMap<>();
            link.put("_id", Integer.toString(store.table("shortLinks").size() + 1, 36));
            link.put("url", url);
            store.insert("shortLinks", link);
        }
        return text(200, baseUrl + "/s/" + link.get("_id"));
    }

    private Reply expandLink(Req r) {
        Map<String, Object> link = store.get("shortLinks", r.seg(1));
        if (link == null) return text(404, "Unknown link");
        Reply reply = text(302, "Redirecting to " + link.get("url"));
        reply.location = Store.str(link.get("url"));
        return reply;
    }

    @SuppressWarnings("unchecked")
    private Reply page(Req r) {
        Map<String, Object> p = (Map<String, Object>) store.section("pages").get(r.seg(1));
        if (p == null) return html(404, "Not found", "No such page.");
        return html(200, Store.str(p.get("title")), Store.str(p.get("body")));
    }

    /** Any /media/ image: a small solid PNG whose colour follows the name, so pictures tell apart. */
    private Reply image(Req r) {
        byte[] uploaded = store.files.get(r.path().substring("/media/".length()));
        if (uploaded != null) return new Reply(200, "application/octet-stream", uploaded);
        Reply reply = new Reply(200, "image/png", png(r.path().hashCode() & 0xffffff));
        return reply;
    }

    Reply notFound(Req r) {
        return error(404, 404, "No endpoint for " + r.method + " " + r.rawPath);
    }

    // ---- replies ----

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Map<String, Object> meta(int code, String message) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("code", code);
        meta.put("debugMessage", message);
        meta.put("currentDate", Store.now());
        return meta;
    }

    static Reply ok(Object data, String message) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("meta", meta(0, message));
        env.put("data", data);
        return json(200, env);
    }

    /** An error envelope; no "data", so the parsers keep meta.code rather than failing on data. */
    static Reply error(int status, int code, String message) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("meta", meta(code, message));
        return json(status, env);
    }

    static Reply error(int status, int code, String message, Object data) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("meta", meta(code, message));
        env.put("data", data);
        return json(status, env);
    }

    static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(int status, String title, String body) {
        String page = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] png(int rgb) {
        try {
            int w = 16, h = 16;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            pngChunk(out, "IHDR", ihdr.toByteArray());
            pngChunk(out, "IDAT", raw.toByteArray());
            pngChunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    // ---- requests ----

    /** One request: method, decoded path segments, query, form or multipart body, bearer token. */
    static final class Req {
        final String method;
        final String rawPath;
        final String[] segs;
        int offset;
        final Map<String, String> query;
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final String token;
        final String authorization;
        final String ip;
        Map<String, Object> user;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            rawPath = ex.getRequestURI().getRawPath();
            List<String> parts = new ArrayList<>();
            for (String p : rawPath.split("/")) if (!p.isEmpty()) parts.add(decode(p));
            segs = parts.toArray(new String[0]);
            query = parseUrlEncoded(ex.getRequestURI().getRawQuery());
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), form, files);
            } else if (body.length > 0) {
                form.putAll(parseUrlEncoded(new String(body, StandardCharsets.UTF_8)));
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            authorization = auth;
            ip = ex.getRemoteAddress().getAddress().getHostAddress();
        }

        String seg(int i) {
            return offset + i < segs.length ? segs[offset + i] : "";
        }

        void skip(int n) {
            offset += n;
        }

        String form(String name) {
            return form.get(name);
        }

        String path() {
            StringBuilder b = new StringBuilder();
            for (int i = offset; i < segs.length; i++) b.append('/').append(segs[i]);
            return b.toString();
        }

        /** The path with every second segment (the ids) replaced by {}. */
        String shape() {
            StringBuilder b = new StringBuilder();
            for (int i = offset; i < segs.length; i++) b.append('/').append((i - offset) % 2 == 1 ? "{}" : segs[i]);
            return b.toString();
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        private static Map<String, String> parseUrlEncoded(String s) {
            Map<String, String> m = new LinkedHashMap<>();
            if (s == null || s.isEmpty()) return m;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                if (eq < 0) m.put(decode(pair), "");
                else m.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
            return m;
        }

        private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
        private static final Pattern FILENAME = Pattern.compile("[; ]filename=\"([^\"]*)\"");

        private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int headEnd = indexOf(body, blank, start);
                int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
                if (next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher name = NAME.matcher(head);
                Matcher file = FILENAME.matcher(head);
                if (name.find()) {
                    if (file.find()) {
                        files.put(name.group(1), content);
                    } else {
                        form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}

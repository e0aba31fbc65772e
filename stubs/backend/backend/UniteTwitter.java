/*
 * Unlike Twitter, which checks every OAuth 1.0a request's signature against the registered
 * consumer's secret, these handlers accept any consumer key and never verify a signature. The
 * request-token step only requires oauth_consumer_key and oauth_signature to be present. The later
 * steps and the REST calls identify the caller by oauth_token alone.
 */
package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stands in for Twitter, a sign-in and posting service, under /twitter on the backend's server:
 * the OAuth 1.0a steps (request token, the authorize page, access token; any consumer key) and
 * the REST calls the app makes (users/show, statuses/update, statuses/user_timeline). twitter4j
 * reads these URLs from the twitter4j.* system properties that Backend.start() sets.
 * The authorize page signs in the account named by its screen_name parameter (a new account of
 * that name the first time; "dancer" when none is given) and leads to the app's callback URL with
 * a verifier. Posted statuses are kept in table "tweets" for a test to read.
 */
final class UniteTwitter {

    /** Twitter's error code for a status the account has already posted. */
    static final int DUPLICATE_STATUS = 187;

    private final Backend b;
    private long nextId = 1000;

    UniteTwitter(Backend b) {
        this.b = b;
    }

    /** The URLs twitter4j reads from system properties, pointing at this stand-in. */
    static void configure(String baseUrl) {
        String t = baseUrl + "/twitter/";
        System.setProperty("twitter4j.oauth.requestTokenURL", t + "oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", t + "oauth/authorize");
        System.setProperty("twitter4j.oauth.authenticationURL", t + "oauth/authenticate");
        System.setProperty("twitter4j.oauth.accessTokenURL", t + "oauth/access_token");
        System.setProperty("twitter4j.restBaseURL", t + "1.1/");
        System.setProperty("twitter4j.uploadBaseURL", t + "upload/1.1/");
    }

    /** r.seg(0) is "twitter". */
    Reply route(Req r) {
        r.skip(1);
        switch (r.method + " " + r.path()) {
            case "POST /oauth/request_token": return requestToken(r);
            case "GET /oauth/authorize":
            case "GET /oauth/authenticate": return authorize(r);
            case "POST /oauth/access_token": return accessToken(r);
            case "GET /1.1/users/show.json": return showUser(r);
            case "POST /1.1/statuses/update.json": return update(r);
            case "GET /1.1/statuses/user_timeline.json": return timeline(r);
        }
        return error(404, 34, "Sorry, that page does not exist.");
    }

    // ---- OAuth 1.0a ----

    private Reply requestToken(Req r) {
        Map<String, String> oauth = oauth(r);
        if (oauth.get("oauth_consumer_key") == null || oauth.get("oauth_signature") == null) {
            return error(401, 32, "Could not authenticate you.");
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("_id", token());
        t.put("secret", token());
        String callback = oauth.getOrDefault("oauth_callback", r.form("oauth_callback"));
        t.put("callback", callback == null ? "oob" : callback);
        t.put("consumer", oauth.get("oauth_consumer_key"));
        b.store().insert("twitterRequestTokens", t);
        return Backend.text(200, "oauth_token=" + t.get("_id") + "&oauth_token_secret=" + t.get("secret") + "&oauth_callback_confirmed=true");
    }

    /** The user allows the app: the page leads to the callback with the verifier. */
    private Reply authorize(Req r) {
        // Twitter's authorize page makes the user sign in and approve the app. This one approves
        // at once and signs in the account named by screen_name, with no password.
        Map<String, Object> t = b.store().get("twitterRequestTokens", String.valueOf(r.query.get("oauth_token")));
        if (t == null) return Backend.html(400, "Twitter", "This authorization link is no longer valid.");
        String name = r.query.getOrDefault("screen_name", "dancer");
        Map<String, Object> account = b.store().find("twitterAccounts", "screen_name", name);
        if (account == null) {
            account = new LinkedHashMap<>();
            account.put("_id", String.valueOf(nextId++));
            account.put("screen_name", name);
            account.put("name", name.substring(0, 1).toUpperCase(Locale.US) + name.substring(1));
            b.store().insert("twitterAccounts", account);
        }
        t.put("account", account.get("_id"));
        t.put("verifier", token().substring(0, 12));
        String next = t.get("callback") + "?oauth_token=" + t.get("_id") + "&oauth_verifier=" + t.get("verifier");
        Reply reply = Backend.html(302, "Twitter", "@" + name + " authorized the app. <a href=\"" + next + "\">Continue</a>");
        reply.location = next;
        return reply;
    }

    private Reply accessToken(Req r) {
        Map<String, String> oauth = oauth(r);
        Map<String, Object> t = b.store().get("twitterRequestTokens", String.valueOf(oauth.get("oauth_token")));
        String verifier = oauth.getOrDefault("oauth_verifier", r.form("oauth_verifier"));
        if (t == null || t.get("verifier") == null || !t.get("verifier").equals(verifier)) {
            return error(401, 32, "Invalid request token or verifier.");
        }
        b.store().table("twitterRequestTokens").remove(String.valueOf(t.get("_id")));
        Map<String, Object> account = b.store().get("twitterAccounts", String.valueOf(t.get("account")));
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("_id", account.get("_id") + "-" + token());
        a.put("secret", token());
        a.put("account", account.get("_id"));
        b.store().insert("twitterAccessTokens", a);
        return Backend.text(200, "oauth_token=" + a.get("_id") + "&oauth_token_secret=" + a.get("secret")
                + "&user_id=" + account.get("_id") + "&screen_name=" + account.get("screen_name"));
    }

    /** The account whose access token signed the request, or null. */
    private Map<String, Object> caller(Req r) {
        // Only the token is looked up; its secret and the consumer are never checked, whereas
        // Twitter rejects a request whose signature does not match.
        Map<String, Object> a = b.store().get("twitterAccessTokens", String.valueOf(oauth(r).get("oauth_token")));
        return a == null ? null : b.store().get("twitterAccounts", String.valueOf(a.get("account")));
    }

    // ---- REST ----

    private Reply showUser(Req r) {
        if (caller(r) == null) return error(401, 89, "Invalid or expired token.");
        Map<String, Object> account = b.store().get("twitterAccounts", String.valueOf(r.query.get("user_id")));
        if (account == null) account = b.store().find("twitterAccounts", "screen_name", r.query.get("screen_name"));
        if (account == null) return error(404, 50, "User not found.");
        return Backend.json(200, userJson(account));
    }

    private Reply update(Req r) {
        Map<String, Object> me = caller(r);
        if (me == null) return error(401, 89, "Invalid or expired token.");
        String text = r.form("status");
        if (text == null || text.trim().isEmpty()) return error(403, 170, "Missing required parameter: status.");
        for (Map<String, Object> t : b.store().table("tweets").values()) {
            if (t.get("account").equals(me.get("_id")) && t.get("text").equals(text)) {
                return error(403, DUPLICATE_STATUS, "Status is a duplicate.");
            }
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("_id", String.valueOf(nextId++));
        t.put("account", me.get("_id"));
        t.put("text", text);
        t.put("in_reply_to_status_id", r.form("in_reply_to_status_id"));
        t.put("created_at", System.currentTimeMillis());
        b.store().insert("tweets", t);
        return Backend.json(200, statusJson(t, me));
    }

    private Reply timeline(Req r) {
        Map<String, Object> me = caller(r);
        if (me == null) return error(401, 89, "Invalid or expired token.");
        Map<String, Object> whose = r.query.get("screen_name") == null ? me
                : b.store().find("twitterAccounts", "screen_name", r.query.get("screen_name"));
        if (whose == null) return error(404, 34, "Sorry, that page does not exist.");
        // Twitter caps count at 200; here any count is honoured.
        int count = r.query.get("count") == null ? 20 : Integer.parseInt(r.query.get("count"));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> t : b.store().table("tweets").values()) if (t.get("account").equals(whose.get("_id"))) mine.add(0, t);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : mine.subList(0, Math.min(count, mine.size()))) out.add(statusJson(t, whose));
        return Backend.json(200, out);
    }

    // ---- shapes ----

    private Map<String, Object> statusJson(Map<String, Object> t, Map<String, Object> account) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("created_at", date((Long) t.get("created_at")));
        s.put("id", Long.parseLong((String) t.get("_id")));
        s.put("id_str", t.get("_id"));
        s.put("text", t.get("text"));
        s.put("source", "web");
        s.put("truncated", false);
        if (t.get("in_reply_to_status_id") != null) s.put("in_reply_to_status_id", Long.parseLong((String) t.get("in_reply_to_status_id")));
        s.put("favorited", false);
        s.put("retweeted", false);
        s.put("user", userJson(account));
        return s;
    }

    private Map<String, Object> userJson(Map<String, Object> account) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", Long.parseLong((String) account.get("_id")));
        u.put("id_str", account.get("_id"));
        u.put("name", account.get("name"));
        u.put("screen_name", account.get("screen_name"));
        int count = 0;
        for (Map<String, Object> t : b.store().table("tweets").values()) if (t.get("account").equals(account.get("_id"))) count++;
        u.put("statuses_count", count);
        // Each account reports the epoch as its creation time, whereas Twitter gives the date the
        // account was made.
        u.put("created_at", date(0L));
        return u;
    }

    private static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static Reply error(int status, int code, String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("code", code);
        e.put("message", message);
        List<Object> errors = new ArrayList<>();
        errors.add(e);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("errors", errors);
        return Backend.json(status, body);
    }

    /** The oauth_* parameters of the request's OAuth Authorization header. */
    private static Map<String, String> oauth(Req r) {
        Map<String, String> m = new LinkedHashMap<>();
        String h = r.authorization;
        if (h == null || !h.startsWith("OAuth ")) return m;
        for (String part : h.substring(6).split(",")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String v = part.substring(eq + 1).trim();
            if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
            m.put(part.substring(0, eq).trim(), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory state of the backend replacement. It is seeded from catalogue.json: every top-level
 * array of objects with an "_id" becomes a table (lessons, gurus, users, contests, ...); the rest
 * (menus, home, appVersion, ...) stays as the catalogue gave it. Users, tokens and orders made at
 * run time live here too.
 */
public final class Store {

    private static final Pattern RELATIVE_DATE = Pattern.compile("^now([+-]\\d+)d$");

    final Map<String, Object> catalogue;
    private final Map<String, Map<String, Map<String, Object>>> tables = new LinkedHashMap<>();
    /** access token -> user id */
    final Map<String, String> accessTokens = new HashMap<>();
    /** refresh token -> user id */
    final Map<String, String> refreshTokens = new HashMap<>();
    /** access token -> the refresh token issued with it (dropped together on logout) */
    final Map<String, String> pairedRefresh = new HashMap<>();
    /** e-mails a password reset was asked for, in order */
    final List<String> passwordResets = new ArrayList<>();
    /** uploaded files by their key ("uploads/{user}/{slot}.{ext}"), served under /media/ */
    final Map<String, byte[]> files = new HashMap<>();
    private final long startedAt = System.currentTimeMillis();
    private long seq;

    /**
     * baseUrl replaces the leading "/" of catalogue strings that name this server's own pages
     * ("/media/...", "/pages/...", "/pay/..."); "nowN d" strings become dates relative to now.
     */
    @SuppressWarnings("unchecked")
    Store(Map<String, Object> catalogue, String baseUrl) {
        this.catalogue = (Map<String, Object>) resolve(catalogue, baseUrl);
        for (Map.Entry<String, Object> e : this.catalogue.entrySet()) {
            if (!(e.getValue() instanceof List)) continue;
            List<Object> rows = (List<Object>) e.getValue();
            if (rows.isEmpty() || !(rows.get(0) instanceof Map) || !((Map<String, Object>) rows.get(0)).containsKey("_id")) continue;
            Map<String, Map<String, Object>> t = table(e.getKey());
            for (Object row : rows) t.put(str(((Map<String, Object>) row).get("_id")), (Map<String, Object>) row);
        }
    }

    @SuppressWarnings("unchecked")
    private Object resolve(Object v, String baseUrl) {
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) m.put(e.getKey(), resolve(e.getValue(), baseUrl));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<Object>) v) l.add(resolve(o, baseUrl));
            return l;
        }
        if (v instanceof String) {
            String s = (String) v;
            if (s.startsWith("/media/") || s.startsWith("/pages/") || s.startsWith("/pay/")) return baseUrl + s;
            Matcher m = RELATIVE_DATE.matcher(s);
            if (m.matches()) return iso(startedAt + Long.parseLong(m.group(1)) * 24L * 3600L * 1000L);
        }
        return v;
    }

    /** A table by name, created empty on first use. */
    public Map<String, Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public Map<String, Object> get(String table, String id) {
        return table(table).get(id);
    }

    /** Gives the record a fresh _id (unless it has one) and stores it. */
    public Map<String, Object> insert(String table, Map<String, Object> record) {
        if (record.get("_id") == null) record.put("_id", newId());
        table(table).put(str(record.get("_id")), record);
        return record;
    }

    /** The first record of the table whose field equals value (ignoring case), or null. */
    public Map<String, Object> find(String table, String field, String value) {
        if (value == null) return null;
        for (Map<String, Object> r : table(table).values()) {
            if (value.equalsIgnoreCase(str(r.get(field)))) return r;
        }
        return null;
    }

    /** 24 hex digits, like the ids the real server hands out. */
    public String newId() {
        return String.format("%08x%016x", startedAt / 1000L, ++seq);
    }

    /** New access and refresh tokens for the user, in the shape the login and refresh replies carry. */
    Map<String, Object> issueTokens(String userId) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        pairedRefresh.put(access, refresh);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("accessToken", access);
        t.put("refreshToken", refresh);
        t.put("expires", num(catalogue.get("tokenLifetime"), 3600));
        return t;
    }

    Map<String, Object> userForToken(String accessToken) {
        String id = accessToken == null ? null : accessTokens.get(accessToken);
        return id == null ? null : get("users", id);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> section(String name) {
        return (Map<String, Object>) catalogue.get(name);
    }

    @SuppressWarnings("unchecked")
    List<Object> list(String name) {
        Object v = catalogue.get(name);
        return v instanceof List ? (List<Object>) v : new ArrayList<>();
    }

    /** The list under {@code field} of a record (user ids, rows), made empty first if the record has none. */
    @SuppressWarnings("unchecked")
    static List<Object> ids(Map<String, Object> rec, String field) {
        if (!(rec.get(field) instanceof List)) rec.put(field, new ArrayList<>());
        return (List<Object>) rec.get(field);
    }

    /** Adds {@code id} to the list, or removes it when it is there already; true when it was added. */
    static boolean toggle(List<Object> list, Object id) {
        boolean on = !list.contains(id);
        if (on) list.add(id);
        else list.remove(id);
        return on;
    }

    static String now() {
        return iso(System.currentTimeMillis());
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static long parseIso(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(s).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    static String str(Object o) {
        return o == null ? null : o.toString();
    }

    static int num(Object o, int dflt) {
        return o instanceof Number ? ((Number) o).intValue() : dflt;
    }
}

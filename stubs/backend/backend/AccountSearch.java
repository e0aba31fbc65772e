package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's search: 192 GET /search?query=q (every kind) and GET /{kind}?search=q
 * for lessons, videos, users, events, contests and jobs. A record matches when the query appears,
 * ignoring case, in one of its text fields. No match is an empty list with code 0, which replaces
 * the results shown (the screens keep the last results on 1006). Requests without a search are left
 * to the other areas.
 */
final class AccountSearch {

    /** The kinds in the order the search-all reply lists them, with the fields searched. */
    private static final String[][] KINDS = {
            {"lessons", "lessonName", "danceStyle", "guru", "lessonExcerpt", "skillLevel"},
            {"videos", "title", "description", "danceStyle"},
            {"users", "firstName", "lastName", "username", "city", "danceStyle", "about"},
            {"contests", "title", "description", "city", "location", "danceStyle"},
            {"events", "title", "description", "city", "location", "danceStyle"},
            {"jobs", "title", "institute", "description", "city", "danceStyle"}};

    private final Backend b;

    AccountSearch(Backend b) {
        this.b = b;
    }

    Reply route(Req r) {
        if (r.method.equals("GET") && r.path().equals("/search")) return all(r.query.get("query"));
        if (!r.method.equals("GET") || r.query.get("search") == null || !r.seg(1).isEmpty()) return null;
        for (String[] kind : KINDS) {
            if (kind[0].equals(r.seg(0))) {
                return Backend.ok(find(kind, r.query.get("search")), "success");
            }
        }
        return null;
    }

    private Reply all(String query) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String[] kind : KINDS) data.put(kind[0], find(kind, query));
        return Backend.ok(data, "success");
    }

    private List<Object> find(String[] kind, String query) {
        List<Object> out = new ArrayList<>();
        if (query == null || query.trim().isEmpty()) return out;
        String q = query.trim().toLowerCase();
        for (Map<String, Object> rec : records(kind[0])) {
            for (int i = 1; i < kind.length; i++) {
                Object v = rec.get(kind[i]);
                if (v != null && v.toString().toLowerCase().contains(q)) {
                    out.add(view(kind[0], rec));
                    break;
                }
            }
        }
        return out;
    }

    /** The stored records of a kind; videos are the catalogue's videos and those of the lessons. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> records(String kind) {
        List<Map<String, Object>> l = new ArrayList<>(b.store().table(kind).values());
        if (kind.equals("videos")) {
            for (Map<String, Object> lesson : b.store().table("lessons").values()) {
                for (Object pl : (List<Object>) lesson.getOrDefault("lessonPlaylist", new ArrayList<>())) {
                    for (Object v : (List<Object>) ((Map<String, Object>) pl).getOrDefault("videos", new ArrayList<>())) {
                        l.add((Map<String, Object>) v);
                    }
                }
            }
        }
        return l;
    }

    /** A result as the search parsers read it (their contest and event parsers take the owner's id as usr_id). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> view(String kind, Map<String, Object> rec) {
        if (kind.equals("users")) return b.userView(rec);
        Map<String, Object> v = b.summary(rec);
        if (v.get("user") instanceof Map) {
            Map<String, Object> owner = new LinkedHashMap<>((Map<String, Object>) v.get("user"));
            owner.put("usr_id", owner.get("_id"));
            v.put("user", owner);
        }
        return v;
    }
}

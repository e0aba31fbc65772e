/*
 * Builds a profile's story lists from the store: a user's own stories, their showcase, their
 * favourites across events, contests, jobs and stories, and their own events, contests and jobs.
 * It also sets or clears a story's showcase flag for its owner. The list method returns null for
 * type=performance and for any list value it does not handle.
 */
package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** GET /stories lists of the profile (video, showcase, usercontent, favorites, ugc) and the showcase flag. */
final class ProfileStories {

    private ProfileStories() {
    }

    /** Null for the lists other areas serve (type=performance, ratings, featured ...). */
    @SuppressWarnings("unchecked")
    static Reply list(Backend b, Profile p, Req r) {
        String list = r.query.getOrDefault("list", "");
        if ("performance".equals(r.query.get("type"))) return null;
        String userId = r.query.get("userid");
        if (userId == null || userId.isEmpty()) userId = r.user == null ? null : Store.str(r.user.get("_id"));
        if (userId == null) return Backend.error(401, 401, "Not logged in");
        List<Object> out = new ArrayList<>();
        switch (list) {
            case "video":
            case "showcase":
            case "usercontent":
                boolean photos = "photo".equals(r.query.get("type"));
                for (Map<String, Object> s : b.store().table("stories").values()) {
                    if (!userId.equals(s.get("user")) || photos != "photo".equals(s.get("type"))) continue;
                    if (list.equals("showcase") && !Boolean.TRUE.equals(s.get("showcase"))) continue;
                    out.add(0, story(b, s, r.user));
                }
                break;
            case "favorites":
                for (String t : new String[]{"events", "contests", "jobs", "stories"}) {
                    for (Map<String, Object> rec : b.store().table(t).values()) {
                        Object by = rec.get("favoritedBy");
                        if (!(by instanceof List) || !((List<Object>) by).contains(userId)) continue;
                        out.add(t.equals("stories") ? story(b, rec, r.user) : wrap(b, t, rec));
                    }
                }
                break;
            case "ugc":
                for (String t : new String[]{"events", "contests", "jobs"}) {
                    for (Map<String, Object> rec : b.store().table(t).values()) {
                        if (userId.equals(rec.get("user"))) out.add(wrap(b, t, rec));
                    }
                }
                break;
            default:
                return null;
        }
        if (out.isEmpty()) return Backend.error(200, 1006, "No records found");
        return Backend.ok(out, "success");
    }

    /** {type, createdTimestamp, event|contest|job: {...}} as the favourites and ugc parsers read it. */
    private static Map<String, Object> wrap(Backend b, String table, Map<String, Object> rec) {
        String type = table.substring(0, table.length() - 1);
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("_id", rec.get("_id"));
        w.put("type", type);
        w.put("createdTimestamp", rec.getOrDefault("createdTimestamp", rec.get("startDate")));
        w.put(type, b.summary(rec));
        return w;
    }

    /** A story list item: counts and the viewer's liked/favorited computed from likedBy/favoritedBy. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> story(Backend b, Map<String, Object> s, Map<String, Object> viewer) {
        Map<String, Object> v = b.summary(s);
        Object viewerId = viewer == null ? null : viewer.get("_id");
        for (String[] k : new String[][]{{"likedBy", "likeCount", "liked"}, {"favoritedBy", "favoriteCount", "favorited"}}) {
            if (s.get(k[0]) instanceof List) {
                List<Object> by = (List<Object>) s.get(k[0]);
                v.put(k[1], by.size());
                v.put(k[2], by.contains(viewerId));
                v.remove(k[0]);
            }
        }
        v.put("showcase", Boolean.TRUE.equals(s.get("showcase")));
        return v;
    }

    /** 177/180: the owner puts a story of theirs on the profile's showcase or takes it off. */
    static Reply showcase(Backend b, Req r, boolean on) {
        if (r.user == null) return Backend.error(401, 401, "Not logged in");
        Map<String, Object> s = b.store().get("stories", r.seg(1));
        if (s == null) return Backend.error(200, 1006, "No such story");
        if (!r.user.get("_id").equals(s.get("user"))) return Backend.error(200, 1007, "Only the owner can showcase a story");
        s.put("showcase", on);
        return Backend.ok(story(b, s, r.user), on ? "Added to showcase" : "Removed from showcase");
    }
}

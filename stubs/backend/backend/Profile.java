/*
 * Routes profile requests by method and path shape to handlers that read and change maps in the
 * backend's store. These cover user views with selectable fields, follow and block lists kept as
 * id lists on user maps, notifications, enrolments, objectives and activity feeds. Story lists and
 * the showcase flag go to ProfileStories, and a route that matches no case gives null. The
 * constructor registers the profilePic and photo upload handlers with the backend.
 */
package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The backend replacement's Profile routes. */
final class Profile implements Backend.Area {

    private final Backend b;

    Profile(Backend b) {
        this.b = b;
        b.onUpload("profilePic", this::profilePicUploaded);                      // 144
        b.onUpload("photo", this::photoUploaded);                                // 146
    }

    @Override
    public Reply route(Req r) {
        switch (r.method + " " + r.shape()) {
            case "GET /users/{}": return user(r);                                 // 131, 190 and the fields= variants
            case "POST /users/{}/follow": return follow(r, true);                 // 121
            case "POST /users/{}/unfollow": return follow(r, false);              // 122
            case "POST /users/{}/block": return block(r, true);                   // 123
            case "POST /users/{}/unblock": return block(r, false);                // 157
            case "GET /notifications/{}": return notification(r);                 // 216
            case "GET /enrolls": return enrolls(r);                               // 165
            case "GET /objectives": return objectives(r);                         // 171
            case "GET /activityfeed": return activityFeed(r);                     // 150
            case "GET /stories": return ProfileStories.list(b, this, r);          // 107, 155, 111, 139, 187
            case "POST /stories/{}/showcase": return ProfileStories.showcase(b, r, true);   // 177
            case "DELETE /stories/{}/showcase": return ProfileStories.showcase(b, r, false); // 180
        }
        return null;
    }

    // ---- users ----

    /**
     * GET /users/{id}: the whole user view (followedBy as id strings, as 131's parser reads it), or with
     * ?fields=a,b only those, where followedBy/followed/blocked are user objects (119, 120, 167, 201),
     * plus the computed notificationCount, targetXP, notifications, activities and achievements.
     */
    @SuppressWarnings("unchecked")
    private Reply user(Req r) {
        Map<String, Object> u = b.store().get("users", r.seg(1));
        if (u == null) return Backend.error(200, 1006, "No such user");
        Map<String, Object> view = b.userView(u);
        String fields = r.query.get("fields");
        if (fields == null) {
            view.put("followedBy", b.followerIds(u));
            return Backend.ok(view, "success");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("_id", u.get("_id"));
        for (String f : fields.split(",")) {
            f = f.trim();
            switch (f) {
                case "followedBy": data.put(f, people(b.followers(u))); break;
                case "followed": data.put(f, people(users(u.get("followed")))); break;
                case "blocked": data.put(f, people(users(u.get("blocked")))); break;
                case "targetXP": data.put(f, targetXp(Store.num(view.get("xp"), 0))); break;
                case "notificationCount": data.put(f, unread(u)); break;
                case "notifications": data.put(f, notifications(u)); break;
                case "activities": data.put(f, activities(u, false)); break;
                case "achievements": data.put(f, activities(u, true)); break;
                default:
                    if (view.containsKey(f)) data.put(f, view.get(f));
            }
        }
        return Backend.ok(data, "success");
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> users(Object ids) {
        List<Map<String, Object>> l = new ArrayList<>();
        if (ids instanceof List) {
            for (Object id : (List<Object>) ids) {
                Map<String, Object> u = b.store().get("users", Store.str(id));
                if (u != null) l.add(u);
            }
        }
        return l;
    }

    /** Users as the follower, following and blocked lists show them. */
    List<Object> people(List<Map<String, Object>> users) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> u : users) l.add(person(u));
        return l;
    }

    Map<String, Object> person(Map<String, Object> u) {
        Map<String, Object> v = b.userView(u);
        Map<String, Object> p = new LinkedHashMap<>();
        for (String k : new String[]{"_id", "firstName", "lastName", "levelName", "level", "profilePic", "visibility", "verified", "type", "permitFollow"}) {
            if (v.get(k) != null) p.put(k, v.get(k));
        }
        return p;
    }

    /** The xp of the next level (the top level's own xp at the top). */
    @SuppressWarnings("unchecked")
    private int targetXp(int xp) {
        int last = 0;
        for (Object o : b.store().list("userLevels")) {
            int lx = Store.num(((Map<String, Object>) o).get("xp"), 0);
            if (lx > xp) return lx;
            last = lx;
        }
        return last;
    }

    // ---- notifications ----

    private List<Map<String, Object>> notificationsOf(Map<String, Object> u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> n : b.store().table("notifications").values()) {
            if (u.get("_id").equals(n.get("user"))) l.add(0, n);
        }
        return l;
    }

    private int unread(Map<String, Object> u) {
        int c = 0;
        for (Map<String, Object> n : notificationsOf(u)) if (!Boolean.TRUE.equals(n.get("read"))) c++;
        return c;
    }

    private List<Object> notifications(Map<String, Object> u) {
        return new ArrayList<>(notificationsOf(u));
    }

    /**
     * Marks a notification read and answers it with its content object and its notifier; a contest
     * that the content names comes as an object with its _id and user, as the app reads it.
     */
    private Reply notification(Req r) {
        Map<String, Object> n = b.store().get("notifications", r.seg(1));
        if (n == null || r.user == null || !r.user.get("_id").equals(n.get("user"))) return Backend.error(200, 1006, "No such notification");
        n.put("read", true);
        Map<String, Object> data = new LinkedHashMap<>(n);
        String type = Store.str(n.get("contentType"));
        Map<String, Object> content = contentOf(type, n.get(type));
        if (content == null) return Backend.error(200, 1006, "No such " + type);
        if (content.get("user") instanceof Map) content.put("user", ((Map<?, ?>) content.get("user")).get("_id"));
        Map<String, Object> contest = b.store().get("contests", Store.str(content.get("contest")));
        if (contest != null) {
            Map<String, Object> ref = new LinkedHashMap<>();
            ref.put("_id", contest.get("_id"));
            ref.put("user", contest.get("user"));
            content.put("contest", ref);
        }
        data.put(type, content);
        Map<String, Object> notifier = b.store().get("users", Store.str(n.get("notifier")));
        if (notifier != null) data.put("notifier", person(notifier));
        return Backend.ok(data, "success");
    }

    /**
     * A notification for the user whose id is {@code to}, unless that is the sender; contentType
     * names the key that holds the content's id.
     */
    static void notify(Backend b, Object to, Map<String, Object> from, String contentType, Object contentId, String message) {
        if (to == null || to.equals(from.get("_id"))) return;
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("_id", null);
        n.put("user", to);
        n.put("notifier", from.get("_id"));
        n.put("contentType", contentType);
        n.put(contentType, contentId);
        n.put("message", message);
        n.put("image", from.get("profilePic"));
        n.put("read", false);
        n.put("createdTimestamp", Store.now());
        b.store().insert("notifications", n);
    }

    // ---- follow and block ----

    static String name(Map<String, Object> u) {
        return (Store.str(u.get("firstName")) + " " + Store.str(u.getOrDefault("lastName", ""))).trim();
    }

    /** 121/122: top-level status and err, as DWMFollowFollowingParser reads them. */
    private Reply follow(Req r, boolean follow) {
        if (r.user == null) return Backend.error(401, 401, "Not logged in");
        Map<String, Object> other = b.store().get("users", r.seg(1));
        String err = null;
        if (other == null) err = "No such user";
        else if (other == r.user) err = "You cannot follow yourself";
        else if (follow && (Store.ids(r.user, "blocked").contains(other.get("_id")) || Store.ids(other, "blocked").contains(r.user.get("_id")))) err = "You cannot follow this user";
        else if (follow && Boolean.FALSE.equals(other.get("permitFollow"))) err = name(other) + " does not accept followers";
        else if (follow == Store.ids(r.user, "followed").contains(other.get("_id"))) err = follow ? "You already follow " + name(other) : "You do not follow " + name(other);
        Map<String, Object> env = new LinkedHashMap<>();
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("code", err == null ? 0 : 1);
        meta.put("debugMessage", err == null ? "success" : err);
        meta.put("currentDate", Store.now());
        env.put("meta", meta);
        env.put("status", err == null);
        if (err != null) {
            env.put("err", err);
            return Backend.json(200, env);
        }
        if (follow) {
            Store.ids(r.user, "followed").add(other.get("_id"));
            b.activity(r.user, "User", "follow", other.get("_id"));
            notify(b, other.get("_id"), r.user, "notifier", r.user.get("_id"), name(r.user) + " started following you");
        } else {
            Store.ids(r.user, "followed").remove(other.get("_id"));
        }
        env.put("data", b.userView(r.user));
        return Backend.json(200, env);
    }

    /** 123/157: blocking also drops the follow both ways. */
    private Reply block(Req r, boolean block) {
        if (r.user == null) return Backend.error(401, 401, "Not logged in");
        Map<String, Object> other = b.store().get("users", r.seg(1));
        if (other == null) return Backend.error(200, 1006, "No such user");
        if (other == r.user) return Backend.error(200, 1007, "You cannot block yourself");
        List<Object> blocked = Store.ids(r.user, "blocked");
        if (block) {
            if (!blocked.contains(other.get("_id"))) blocked.add(other.get("_id"));
            Store.ids(r.user, "followed").remove(other.get("_id"));
            Store.ids(other, "followed").remove(r.user.get("_id"));
        } else if (!blocked.remove(other.get("_id"))) {
            return Backend.error(200, 1007, name(other) + " is not blocked");
        }
        return Backend.ok(b.userView(r.user), block ? "Blocked" : "Unblocked");
    }

    // ---- progress and feeds ----

    /** 165: the signed-in user's enrolments with their lesson and counts. */
    @SuppressWarnings("unchecked")
    private Reply enrolls(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Not logged in");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : b.store().table("enrolls").values()) {
            if (!r.user.get("_id").equals(e.get("user"))) continue;
            Map<String, Object> lesson = b.store().get("lessons", Store.str(e.get("lesson")));
            if (lesson == null) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("_id", e.get("_id"));
            item.put("lesson", b.summary(lesson));
            item.put("createdTimestamp", e.get("createdTimestamp"));
            item.put("videoCount", videoCount(lesson));
            item.put("finishedVideos", e.getOrDefault("finishedVideos", new ArrayList<>()));
            out.add(0, item);
        }
        if (out.isEmpty()) return Backend.error(200, 1006, "No enrolments yet");
        return Backend.ok(out, "success");
    }

    @SuppressWarnings("unchecked")
    private static int videoCount(Map<String, Object> lesson) {
        int n = 0;
        if (lesson.get("lessonPlaylist") instanceof List) {
            for (Object p : (List<Object>) lesson.get("lessonPlaylist")) {
                Object v = ((Map<String, Object>) p).get("videos");
                if (v instanceof List) n += ((List<Object>) v).size();
            }
        }
        return n;
    }

    /** 171: parallel arrays of the objectives (catalogue "objectives") with the user's progress. */
    @SuppressWarnings("unchecked")
    private Reply objectives(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Not logged in");
        List<Object> titles = new ArrayList<>(), targets = new ArrayList<>(), current = new ArrayList<>();
        for (Object o : b.store().list("objectives")) {
            Map<String, Object> obj = (Map<String, Object>) o;
            titles.add(obj.get("title"));
            targets.add(obj.get("target"));
            current.add(Math.min(progress(r.user, Store.str(obj.get("measure"))), Store.num(obj.get("target"), 0)));
        }
        if (titles.isEmpty()) return Backend.error(200, 1006, "No objectives");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", titles);
        data.put("target", targets);
        data.put("current", current);
        return Backend.ok(data, "success");
    }

    /** What an objective counts: enrolls, finishedVideos, followed, performances, photos or xp. */
    @SuppressWarnings("unchecked")
    private int progress(Map<String, Object> u, String measure) {
        Object id = u.get("_id");
        int n = 0;
        switch (measure == null ? "" : measure) {
            case "enrolls":
            case "finishedVideos":
                for (Map<String, Object> e : b.store().table("enrolls").values()) {
                    if (!id.equals(e.get("user"))) continue;
                    n += measure.equals("enrolls") ? 1 : (e.get("finishedVideos") instanceof List ? ((List<Object>) e.get("finishedVideos")).size() : 0);
                }
                return n;
            case "followed": return Store.ids(u, "followed").size();
            case "performances":
            case "photos":
                for (Map<String, Object> s : b.store().table("stories").values()) {
                    if (!id.equals(s.get("user"))) continue;
                    if (measure.equals("photos") ? "photo".equals(s.get("type")) : !"photo".equals(s.get("type"))) n++;
                }
                return n;
            case "xp": return Store.num(u.get("xp"), 0);
            default: return 0;
        }
    }

    /** 150: what the signed-in user and the people they follow did, newest first. */
    private Reply activityFeed(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Not logged in");
        List<Object> who = new ArrayList<>(Store.ids(r.user, "followed"));
        who.add(r.user.get("_id"));
        int limit = 5;
        try {
            if (r.query.get("limit") != null) limit = Integer.parseInt(r.query.get("limit"));
        } catch (NumberFormatException ignored) {
            // the default
        }
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(b.store().table("activities").values());
        for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
            Map<String, Object> a = all.get(i);
            if (!who.contains(a.get("user"))) continue;
            Map<String, Object> item = activityView(a);
            if (item != null) out.add(item);
        }
        return Backend.ok(out, "success");
    }

    private static final List<String> ACHIEVEMENT_KINDS = Arrays.asList("win", "certificate", "featured", "promote");

    /** 179/215: the user's own recent activities, or their achievements (win, certificate, ...). */
    private List<Object> activities(Map<String, Object> u, boolean achievements) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(b.store().table("activities").values());
        for (int i = all.size() - 1; i >= 0 && out.size() < 20; i--) {
            Map<String, Object> a = all.get(i);
            if (!u.get("_id").equals(a.get("user")) || achievements != ACHIEVEMENT_KINDS.contains(Store.str(a.get("kind")))) continue;
            Map<String, Object> item = activityView(a);
            if (item != null) out.add(item);
        }
        return out;
    }

    /** An activity as DWMActivityFeedParser reads it: its content under the lower-cased type. */
    Map<String, Object> activityView(Map<String, Object> a) {
        String type = Store.str(a.get("type"));
        if (type == null || type.isEmpty()) return null;
        type = Character.toUpperCase(type.charAt(0)) + type.substring(1).toLowerCase();
        Map<String, Object> content = contentOf(type.toLowerCase(), a.get("contentId"));
        Map<String, Object> owner = b.store().get("users", Store.str(a.get("user")));
        if (content == null || owner == null) return null;
        Map<String, Object> v = new LinkedHashMap<>(a);
        v.put("type", type);
        v.put(type.toLowerCase(), content);
        Map<String, Object> ov = b.userView(owner);
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[]{"_id", "firstName", "lastName", "profilePic"}) o.put(k, ov.get(k));
        v.put("owner", o);
        v.put("userLevelName", ov.get("levelName"));
        return v;
    }

    private static final String[][] TABLES = {{"user", "users"}, {"story", "stories"}, {"lesson", "lessons"},
            {"contest", "contests"}, {"event", "events"}, {"job", "jobs"}, {"discussion", "discussions"}, {"notifier", "users"}};

    /** The record a notification or activity names, list-sized; a participant row with its contest's id. */
    Map<String, Object> contentOf(String type, Object id) {
        if (type == null || id == null) return null;
        if (type.equals("participant")) {
            for (Map<String, Object> c : b.store().table("contests").values()) {
                for (Map<String, Object> p : Unite.rows(c, "participants")) {
                    if (!id.equals(p.get("_id"))) continue;
                    Map<String, Object> v = new LinkedHashMap<>(p);
                    v.put("contest", c.get("_id"));
                    return v;
                }
            }
            return null;
        }
        for (String[] t : TABLES) {
            if (!t[0].equals(type)) continue;
            Map<String, Object> rec = b.store().get(t[1], Store.str(id));
            if (rec == null) return null;
            return t[1].equals("users") ? person(rec) : b.summary(rec);
        }
        return null;
    }

    // ---- uploads ----

    /** 144: the picture becomes the user's profilePic. */
    private Reply profilePicUploaded(Map<String, Object> up, Req r) {
        Map<String, Object> u = b.store().get("users", Store.str(up.get("user")));
        u.put("profilePic", up.get("url"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", "uploaded");
        data.put("profilePic", up.get("url"));
        return Backend.ok(data, "Profile picture updated");
    }

    /** 146: a photo story in the slot's album. */
    private Reply photoUploaded(Map<String, Object> up, Req r) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("_id", null);
        s.put("type", "photo");
        s.put("user", up.get("user"));
        s.put("albumTitle", up.get("albumTitle"));
        s.put("title", up.getOrDefault("title", up.get("albumTitle")));
        s.put("description", up.getOrDefault("description", ""));
        s.put("image", up.get("url"));
        s.put("thumbnail", up.get("url"));
        s.put("viewCount", 0);
        s.put("likeCount", 0);
        s.put("createdTimestamp", Store.now());
        b.store().insert("stories", s);
        Map<String, Object> u = b.store().get("users", Store.str(up.get("user")));
        b.activity(u, "Story", "uploadPhoto", s.get("_id"));
        return Backend.ok(b.summary(s), "Photo uploaded");
    }
}

package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The backend replacement's Profile routes. */
final class Profile implements Backend.Area {

    private final Backend b;

    Profile(Backend b) {
        this.b = b;
    }

    @Override
    public Reply route(Req r) {
        switch (r.method + " " + r.shape()) {
            case "GET /users/{}": return user(r);                                 // 131, 190 and the fields= variants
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
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> f : followers(u)) ids.add(f.get("_id"));
            view.put("followedBy", ids);
            return Backend.ok(view, "success");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("_id", u.get("_id"));
        for (String f : fields.split(",")) {
            f = f.trim();
            switch (f) {
                case "followedBy": data.put(f, people(followers(u))); break;
                case "followed": data.put(f, people(users(u.get("followed")))); break;
                case "blocked": data.put(f, people(users(u.get("blocked")))); break;
                case "targetXP": data.put(f, targetXp(Store.num(view.get("xp"), 0))); break;
                case "notificationCount": data.put(f, unread(u)); break;
                case "notifications": data.put(f, notifications(u)); break;
                default:
                    if (view.containsKey(f)) data.put(f, view.get(f));
            }
        }
        return Backend.ok(data, "success");
    }

    /** The users whose followed list holds u. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> followers(Map<String, Object> u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> other : b.store().table("users").values()) {
            if (other.get("followed") instanceof List && ((List<Object>) other.get("followed")).contains(u.get("_id"))) l.add(other);
        }
        return l;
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
        for (String k : new String[]{"_id", "firstName", "lastName", "levelName", "level", "profilePic", "visibility", "verified", "type"}) {
            if (v.get(k) != null) p.put(k, v.get(k));
        }
        p.put("permitFollow", !Boolean.FALSE.equals(u.get("permitFollow")));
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
}

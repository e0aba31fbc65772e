package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The generic pieces every area's screens reuse: discussions of users, lessons, stories and videos,
 * a story's like/favourite/detail/delete, shares of any content, and the performance-video uploads
 * (the file posted to a 148 slot, then the 222 record on the video host).
 */
final class LearnShared {

    private final Backend b;
    private final Store s;

    LearnShared(Backend b) {
        this.b = b;
        this.s = b.store();
        b.onUpload("discussionImage", this::discussionImageUploaded);
        b.onUpload("performance", this::videoUploaded);
        b.onUpload("video", this::videoUploaded);                      // the profile's performances (142)
    }

    Reply route(Req r) {
        String shape = r.method + " " + r.shape();
        switch (shape) {
            case "GET /users/{}/discussions":
            case "GET /lessons/{}/discussions":
            case "GET /stories/{}/discussions":
            case "GET /videos/{}/discussions": return discussions(r);                 // 114, 154, 155, 156
            case "POST /users/{}/discussions":
            case "POST /lessons/{}/discussions":
            case "POST /stories/{}/discussions":
            case "POST /videos/{}/discussions": return postDiscussion(r);             // 115, 151, 152, 153
            case "POST /discussions/{}/replies": return reply(r);                     // 117
            case "GET /stories/{}": return story(r);                                  // 158, 170
            case "POST /stories/{}/like": return toggle(r, "likedBy");                // 137
            case "POST /stories/{}/favorite": return toggle(r, "favoritedBy");        // 138
            case "DELETE /stories/{}": return deleteStory(r);                         // 173, 185
            case "GET /lessons/{}/share":
            case "GET /stories/{}/share":
            case "GET /users/{}/share":
            case "GET /events/{}/share":
            case "GET /contests/{}/share":
            case "GET /gurus/{}/share": return share(r);                              // 163, 109, 161, 160, 131, 181, 182, 104
            case "GET /share": return shareStyle(r);                                  // 169
            case "POST /storiesperformace": return savePerformance(r);                // 222 (video host)
        }
        return null;
    }

    // ---- discussions ----

    private static final Map<String, String> ENTITY = Map.of("users", "user", "lessons", "lesson", "stories", "story", "videos", "video");

    /** The entity record a discussion path names; videos may be lesson videos, so any id is one. */
    private boolean entityExists(String table, String id) {
        return table.equals("videos") || s.get(table, id) != null;
    }

    private Reply discussions(Req r) {
        if (!entityExists(r.seg(0), r.seg(1))) return b.notFound(r);
        String entity = ENTITY.get(r.seg(0));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : s.table("discussions").values()) {
            if (entity.equals(d.get("entity")) && r.seg(1).equals(d.get("entityId"))) out.add(discussionView(d));
        }
        if (out.isEmpty()) return Backend.error(200, 1006, "No discussions yet", out);
        Collections.reverse(out); // newest first
        return Backend.ok(out, "success");
    }

    private Reply postDiscussion(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Please log in to join the discussion");
        if (!entityExists(r.seg(0), r.seg(1))) return b.notFound(r);
        Map<String, Object> wall = r.seg(0).equals("users") ? s.get("users", r.seg(1)) : null;
        if (wall != null && !mayPost(wall, r.user)) return Backend.error(200, 1007, Profile.name(wall) + " does not accept posts from you");
        String text = r.form("commentText");
        String ext = r.form("extension");
        if ((text == null || text.trim().isEmpty()) && (ext == null || ext.isEmpty())) {
            return Backend.error(200, 1002, "Write something to post");
        }
        if (ext != null && !ext.isEmpty()) {
            // an image post: the discussion is made when the image arrives at the slot
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("type", "discussionImage");
            fields.put("entity", ENTITY.get(r.seg(0)));
            fields.put("entityId", r.seg(1));
            if (text != null) fields.put("commentText", text);
            fields.put("extension", ext);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("upload", b.newSlot(r.user, fields));
            return Backend.ok(data, "Upload initiated");
        }
        Map<String, Object> d = newDiscussion(r.user.get("_id"), ENTITY.get(r.seg(0)), r.seg(1), text, null);
        return Backend.ok(discussionView(d), "Posted");
    }

    /** Whether the member may post on the owner's wall: by the owner's permitDiscussion, members when unset. */
    private static boolean mayPost(Map<String, Object> owner, Map<String, Object> member) {
        if (owner.get("_id").equals(member.get("_id"))) return true;
        switch (Store.str(owner.getOrDefault("permitDiscussion", "members"))) {
            case "private": return false;
            case "followers": return Store.ids(owner, "followed").contains(member.get("_id"))
                    && Store.ids(member, "followed").contains(owner.get("_id"));
            default: return true;
        }
    }

    private Reply discussionImageUploaded(Map<String, Object> up, Req r) {
        Map<String, Object> d = newDiscussion(up.get("user"), Store.str(up.get("entity")), Store.str(up.get("entityId")),
                Store.str(up.get("commentText")), up.get("url"));
        return Backend.ok(discussionView(d), "Posted");
    }

    private Map<String, Object> newDiscussion(Object commenter, String entity, String entityId, String text, Object image) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("_id", null);
        d.put("entity", entity);
        d.put("entityId", entityId);
        d.put("commenter", commenter);
        if (text != null) d.put("commentText", text);
        if (image != null) d.put("commentImage", image);
        d.put("comments", new ArrayList<>());
        d.put("createdTimestamp", Store.now());
        s.insert("discussions", d);
        Map<String, Object> user = s.get("users", Store.str(commenter));
        String type = entity.equals("lesson") ? "Lesson" : entity.equals("story") ? "Story" : entity.equals("user") ? "User" : null;
        if (user != null && type != null) b.activity(user, type, "discuss", entityId);
        if (user != null && entity.equals("user")) Profile.notify(b, entityId, user, "discussion", d.get("_id"), Profile.name(user) + " wrote on your wall");
        return d;
    }

    @SuppressWarnings("unchecked")
    private Reply reply(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Please log in to reply");
        Map<String, Object> parent = s.get("discussions", r.seg(1));
        if (parent == null) return b.notFound(r);
        String text = r.form("commentText");
        if (text == null || text.trim().isEmpty()) return Backend.error(200, 1002, "Write something to reply");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("_id", null);
        c.put("entity", parent.get("entity"));
        c.put("entityId", parent.get("entityId"));
        c.put("commenter", r.user.get("_id"));
        c.put("commentText", text);
        c.put("comments", new ArrayList<>());
        c.put("createdTimestamp", Store.now());
        s.insert("discussions", c);
        ((List<Object>) parent.get("comments")).add(c.get("_id"));
        b.activity(r.user, "User", "comment", parent.get("commenter"));
        return Backend.ok(discussionView(parent), "Replied");
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> discussionView(Map<String, Object> d) {
        Map<String, Object> v = new LinkedHashMap<>(d);
        Map<String, Object> u = s.get("users", Store.str(d.get("commenter")));
        if (u != null) v.put("commenter", smallUser(u));
        List<Object> comments = new ArrayList<>();
        for (Object id : (List<Object>) d.getOrDefault("comments", new ArrayList<>())) {
            Map<String, Object> c = s.get("discussions", Store.str(id));
            if (c != null) comments.add(discussionView(c));
        }
        v.put("comments", comments);
        return v;
    }

    Map<String, Object> smallUser(Map<String, Object> u) {
        Map<String, Object> uv = b.userView(u);
        Map<String, Object> small = new LinkedHashMap<>();
        for (String k : new String[]{"_id", "firstName", "lastName", "visibility", "profilePic", "levelName", "level", "verified"}) {
            small.put(k, uv.get(k));
        }
        return small;
    }

    // ---- stories ----

    /** A story as replies show it: owner as a small user, counts and the caller's liked/favorited. */
    @SuppressWarnings("unchecked")
    Map<String, Object> storyView(Map<String, Object> st, Map<String, Object> me) {
        Map<String, Object> v = b.summary(st);
        List<Object> likedBy = (List<Object>) st.getOrDefault("likedBy", new ArrayList<>());
        List<Object> favoritedBy = (List<Object>) st.getOrDefault("favoritedBy", new ArrayList<>());
        v.remove("likedBy");
        v.remove("favoritedBy");
        v.put("likeCount", Store.num(st.get("likeCount"), 0));
        v.put("viewCount", Store.num(st.get("viewCount"), 0));
        v.put("liked", me != null && likedBy.contains(me.get("_id")));
        v.put("favorited", me != null && favoritedBy.contains(me.get("_id")));
        return v;
    }

    private Reply story(Req r) {
        Map<String, Object> st = s.get("stories", r.seg(1));
        if (st == null) return b.notFound(r);
        Map<String, Object> v = storyView(st, r.user);
        String fields = r.query.get("fields");
        if (fields == null) return Backend.ok(v, "success");
        Map<String, Object> part = new LinkedHashMap<>();
        part.put("_id", v.get("_id"));
        for (String f : fields.split(",")) if (v.containsKey(f.trim())) part.put(f.trim(), v.get(f.trim()));
        return Backend.ok(part, "success");
    }

    /** Like or favourite toggle; the stored likeCount follows the likes. */
    private Reply toggle(Req r, String listName) {
        if (r.user == null) return Backend.error(401, 401, "Please log in first");
        Map<String, Object> st = s.get("stories", r.seg(1));
        if (st == null) return b.notFound(r);
        boolean on = Store.toggle(Store.ids(st, listName), r.user.get("_id"));
        if (listName.equals("likedBy")) {
            st.put("likeCount", Math.max(0, Store.num(st.get("likeCount"), 0) + (on ? 1 : -1)));
            if (on) {
                b.activity(r.user, "Story", "like", st.get("_id"));
                Profile.notify(b, st.get("user"), r.user, "story", st.get("_id"), Profile.name(r.user) + " liked " + st.get("title"));
            }
        }
        return Backend.ok(storyView(st, r.user), on ? "Done" : "Undone");
    }

    private Reply deleteStory(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Please log in first");
        Map<String, Object> st = s.get("stories", r.seg(1));
        if (st == null) return b.notFound(r);
        if (!r.user.get("_id").equals(st.get("user"))) return Backend.error(403, 403, "Only the owner can delete this");
        s.table("stories").remove(r.seg(1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("_id", r.seg(1));
        return Backend.ok(data, "Deleted");
    }

    // ---- shares: "text link" ----

    private Reply share(Req r) {
        String table = r.seg(0);
        Map<String, Object> rec = s.get(table, r.seg(1));
        if (rec == null) return b.notFound(r);
        String text;
        switch (table) {
            case "lessons": text = "Learn " + rec.get("lessonName") + " with " + rec.get("guru"); break;
            case "stories": text = "Watch \"" + rec.get("title") + "\""; break;
            case "users": text = "Dance with " + rec.get("firstName") + " " + Store.str(rec.getOrDefault("lastName", "")).trim(); break;
            case "gurus": text = "Learn " + rec.get("danceStyle") + " with " + rec.get("name"); break;
            default: text = "Join " + rec.get("title"); break;
        }
        return Backend.ok(text.trim() + " " + b.getBaseUrl() + "/api/webapi/v1/" + table + "/" + r.seg(1), "success");
    }

    private Reply shareStyle(Req r) {
        Map<String, Object> style = s.find("danceStyles", "danceStyle", r.query.get("danceStyle"));
        if (style == null) return Backend.error(200, 1006, "No such dance style");
        return Backend.ok("Learn " + style.get("danceStyle") + " " + style.get("danceWikiPath"), "success");
    }

    // ---- performance videos ----

    /**
     * A video posted to a 148 slot. A course performance (its slot names a lesson) is recorded by
     * the 222 request that follows; any other video becomes the uploader's story at once.
     */
    private Reply videoUploaded(Map<String, Object> up, Req r) {
        if (up.get("lesson") != null) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", "uploaded");
            data.put("url", up.get("url"));
            data.put("performanceType", up.get("performanceType"));
            return Backend.ok(data, "Uploaded");
        }
        Map<String, Object> st = new LinkedHashMap<>();
        st.put("_id", null);
        st.put("type", up.get("type"));
        st.put("user", up.get("user"));
        for (String k : new String[]{"title", "tags", "danceStyle"}) if (up.get(k) != null) st.put(k, up.get(k));
        newVideoStory(st, up.get("url"));
        b.activity(s.get("users", Store.str(up.get("user"))), "Story", "uploadVideo", st.get("_id"));
        return Backend.ok(storyView(st, null), "Uploaded");
    }

    private void newVideoStory(Map<String, Object> st, Object url) {
        st.put("sourceurl", url);
        st.putIfAbsent("videoOrigin", "bitgravity");
        st.put("videoId", null);
        st.put("viewCount", 0);
        st.put("likeCount", 0);
        st.put("rating", 0);
        st.put("ratingCount", 0);
        st.put("createdTimestamp", Store.now());
        s.insert("stories", st);
        if (st.get("videoId") == null) st.put("videoId", st.get("_id"));
    }

    /** 222: the course performance whose file reached its slot, with the slot's performance type. */
    private Reply savePerformance(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Please log in first");
        String url = r.form("sourceurl");
        // sourcetype cdn: the address is the file's key on the upload host, or its full URL
        Map<String, Object> up = url == null || url.isEmpty() ? null : s.find("uploads", "key", url);
        if (up == null && url != null && !url.isEmpty()) up = s.find("uploads", "url", url);
        if (up == null || !r.user.get("_id").equals(up.get("user"))) return Backend.error(200, 1002, "No uploaded video at this address");
        Map<String, Object> lesson = s.get("lessons", Store.str(up.get("lesson")));
        Map<String, Object> st = new LinkedHashMap<>();
        st.put("_id", null);
        st.put("type", up.get("type"));
        st.put("user", r.user.get("_id"));
        st.put("lesson", up.get("lesson"));
        st.put("performanceType", up.getOrDefault("performanceType", "course"));
        st.put("title", r.form("title") != null && !r.form("title").isEmpty() ? r.form("title") : up.get("title"));
        st.put("description", r.form("description"));
        st.put("danceStyle", lesson != null ? lesson.get("danceStyle") : up.get("danceStyle"));
        st.put("thumbnail", r.form("thumbnail"));
        st.put("videoOrigin", r.form("videoOrigin"));
        newVideoStory(st, b.getBaseUrl() + "/media/" + up.get("key"));
        b.activity(r.user, "Story", "uploadVideo", st.get("_id"));
        Map<String, Object> data = storyView(st, r.user);
        return Backend.ok(data, "Saved");
    }
}

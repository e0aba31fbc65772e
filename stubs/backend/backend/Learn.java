package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The backend replacement's Learn routes: lessons, gurus, videos, quick start, performances. */
final class Learn implements Backend.Area {

    private final Backend b;
    private final Store s;
    private final LearnShared shared;
    /** The surprise-me pick goes round the catalogue's videos, so two in a row differ. */
    private int surprise;

    Learn(Backend b) {
        this.b = b;
        this.s = b.store();
        this.shared = new LearnShared(b);
    }

    @Override
    public Reply route(Req r) {
        Reply shared = this.shared.route(r);
        if (shared != null) return shared;
        switch (r.method + " " + r.shape()) {
            case "GET /gurus": return list(new ArrayList<>(s.table("gurus").values()), "No gurus");      // 104
            case "GET /lessons": return lessons(r);                                                    // 109
            case "GET /lessons/{}": return lesson(r);                                                  // 109 detail
            case "GET /lessons/{}/relatedLessons": return related(r);                                  // 217
            case "POST /lessons/{}/enroll": return enroll(r);                                          // 124
            case "POST /lessons/{}/videos/{}/watch": return watch(r);                                  // 149
            case "GET /quickStart": return quickStart(r);                                              // 110
            case "GET /surpriseme": return surpriseMe();                                               // 113
            case "GET /videos": return videos(r);                                                      // 112, 125 search
            case "GET /videos/{}": return stream(r);                                                   // 125
            case "GET /testimonials": return list(new ArrayList<>(s.table("testimonials").values()), "No testimonials"); // 128
            case "GET /endorsements": return list(new ArrayList<>(s.table("endorsements").values()), "No endorsements"); // 129
            case "GET /stories": return stories(r);                                                    // 140, 126
        }
        return null;
    }

    /** A list reply; an empty one is 1006, "nothing to show", with an empty array. */
    private static Reply list(List<?> items, String empty) {
        if (items.isEmpty()) return Backend.error(200, 1006, empty, items);
        return Backend.ok(items, "success");
    }

    private static boolean has(Object field, String q) {
        return field != null && field.toString().toLowerCase().contains(q.toLowerCase());
    }

    // ---- lessons ----

    private Reply lessons(Req r) {
        String style = r.query.get("danceStyle");
        String q = r.query.get("search");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : s.table("lessons").values()) {
            if (style != null && !style.equalsIgnoreCase(Store.str(l.get("danceStyle")))) continue;
            if (q != null && !(has(l.get("lessonName"), q) || has(l.get("danceStyle"), q) || has(l.get("guru"), q))) continue;
            out.add(b.summary(l));
        }
        return list(out, "No lessons found");
    }

    /** Subscribed: paid through the billing hook, or holding a plan other than the free one. */
    private boolean subscribed(Map<String, Object> user) {
        if (user == null) return false;
        if (Backend.isPaid(user)) return true;
        Map<String, Object> plan = s.get("plans", Store.str(user.get("subscription")));
        return plan != null && !"free".equals(plan.get("type"));
    }

    Map<String, Object> enrolment(Map<String, Object> user, String lessonId) {
        if (user == null) return null;
        for (Map<String, Object> e : s.table("enrolls").values()) {
            if (user.get("_id").equals(e.get("user")) && lessonId.equals(e.get("lesson"))) return e;
        }
        return null;
    }

    /** Lesson detail for the signed-in user: enrolment, watched videos, bonus and certificate state. */
    private Reply lesson(Req r) {
        Map<String, Object> l = s.get("lessons", r.seg(1));
        if (l == null) return b.notFound(r);
        Map<String, Object> data = new LinkedHashMap<>(l);
        Map<String, Object> e = enrolment(r.user, r.seg(1));
        data.put("enrolled", e != null);
        data.put("finishedVideos", e != null ? e.get("finishedVideos") : new ArrayList<>());
        boolean bonus = false;
        if (r.user != null) {
            for (Map<String, Object> st : s.table("stories").values()) {
                bonus |= r.user.get("_id").equals(st.get("user")) && r.seg(1).equals(st.get("lesson")) && "bonus".equals(st.get("performanceType"));
            }
        }
        data.put("bonusUploaded", bonus);
        data.put("appliedCertificate", certificatePaid(r.user, r.seg(1)));
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("meta", Backend.meta(0, "success"));
        env.put("subscribed", subscribed(r.user));
        env.put("data", data);
        return Backend.json(200, env);
    }

    /** A paid certificate order of this user for this lesson (orders table, paid by the billing hook). */
    private boolean certificatePaid(Map<String, Object> user, String lessonId) {
        if (user == null) return false;
        for (Map<String, Object> o : s.table("orders").values()) {
            if (user.get("_id").equals(o.get("user")) && "certificate".equals(o.get("type")) && lessonId.equals(o.get("lesson"))
                    && Boolean.TRUE.equals(o.get("payment_complete"))) return true;
        }
        return false;
    }

    /** Other lessons of the same style, then of the same kind (learn or fitness). */
    private Reply related(Req r) {
        Map<String, Object> l = s.get("lessons", r.seg(1));
        if (l == null) return b.notFound(r);
        List<Object> same = new ArrayList<>();
        List<Object> kind = new ArrayList<>();
        for (Map<String, Object> o : s.table("lessons").values()) {
            if (o == l) continue;
            if (Store.str(l.get("danceStyle")).equals(o.get("danceStyle"))) same.add(b.summary(o));
            else if (Store.str(l.get("uiCategory")).equals(o.get("uiCategory"))) kind.add(b.summary(o));
        }
        same.addAll(kind);
        return list(same, "No related lessons");
    }

    private Reply enroll(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Please log in to enroll");
        Map<String, Object> l = s.get("lessons", r.seg(1));
        if (l == null) return b.notFound(r);
        Map<String, Object> e = enrolment(r.user, r.seg(1));
        if (e == null) {
            e = newEnrolment(r.user, r.seg(1));
            b.activity(r.user, "Lesson", "enroll", r.seg(1));
        }
        return Backend.ok(new LinkedHashMap<>(e), "Enrolled");
    }

    private Map<String, Object> newEnrolment(Map<String, Object> user, String lessonId) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("_id", null);
        e.put("user", user.get("_id"));
        e.put("lesson", lessonId);
        e.put("finishedVideos", new ArrayList<>());
        e.put("createdTimestamp", Store.now());
        return s.insert("enrolls", e);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> lessonVideo(Map<String, Object> l, String videoId) {
        for (Object p : (List<Object>) l.getOrDefault("lessonPlaylist", new ArrayList<>())) {
            for (Object v : (List<Object>) ((Map<String, Object>) p).getOrDefault("videos", new ArrayList<>())) {
                if (videoId.equals(((Map<String, Object>) v).get("_id"))) return (Map<String, Object>) v;
            }
        }
        return null;
    }

    /** A video watched to its end: added to the user's finished videos of that lesson. */
    @SuppressWarnings("unchecked")
    private Reply watch(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Please log in first");
        Map<String, Object> l = s.get("lessons", r.seg(1));
        if (l == null || lessonVideo(l, r.seg(3)) == null) return b.notFound(r);
        Map<String, Object> e = enrolment(r.user, r.seg(1));
        if (e == null) e = newEnrolment(r.user, r.seg(1));
        List<Object> done = (List<Object>) e.get("finishedVideos");
        if (!done.contains(r.seg(3))) {
            done.add(r.seg(3));
            if (!"learn".equals(l.get("uiCategory"))) b.activity(r.user, "Lesson", "watchFitness", r.seg(1));
        }
        return Backend.ok(new LinkedHashMap<>(e), "Watched");
    }

    // ---- quick start, surprise me, videos ----

    @SuppressWarnings("unchecked")
    private Reply quickStart(Req r) {
        String tag = r.query.get("search");
        if (tag == null) return list(new ArrayList<>(s.table("quickStart").values()), "No quick start tags");
        List<Object> out = new ArrayList<>();
        Object ids = s.section("quickStartTags").get(tag);
        for (Object id : ids instanceof List ? (List<Object>) ids : new ArrayList<>()) {
            Map<String, Object> l = s.get("lessons", id.toString());
            if (l != null) out.add(b.summary(l));
        }
        return list(out, "No lessons for " + tag);
    }

    /** Every lesson video, with its lesson's id, as the surprise-me and search lists read them. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> allLessonVideos() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : s.table("lessons").values()) {
            for (Object p : (List<Object>) l.getOrDefault("lessonPlaylist", new ArrayList<>())) {
                for (Object v : (List<Object>) ((Map<String, Object>) p).getOrDefault("videos", new ArrayList<>())) {
                    Map<String, Object> video = new LinkedHashMap<>((Map<String, Object>) v);
                    video.put("lesson", l.get("_id"));
                    out.add(video);
                }
            }
        }
        return out;
    }

    private Reply surpriseMe() {
        List<Map<String, Object>> free = new ArrayList<>();
        for (Map<String, Object> v : allLessonVideos()) if (!Boolean.TRUE.equals(v.get("private"))) free.add(v);
        if (free.isEmpty()) return list(free, "No videos");
        Map<String, Object> v = free.get(surprise++ % free.size());
        v.put("featured", String.valueOf(v.get("featured")));
        v.put("private", String.valueOf(v.get("private")));
        v.put("likesCount", v.get("likeCount"));
        List<Object> out = new ArrayList<>();
        out.add(v);
        return Backend.ok(out, "success");
    }

    private Reply videos(Req r) {
        String style = r.query.get("danceStyle");
        String q = r.query.get("search");
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> pool = new ArrayList<>(s.table("videos").values());
        if (q != null) pool.addAll(allLessonVideos());
        for (Map<String, Object> v : pool) {
            if (style != null && !style.equalsIgnoreCase(Store.str(v.get("danceStyle")))) continue;
            if (q != null && !(has(v.get("title"), q) || has(v.get("description"), q) || has(v.get("danceStyle"), q))) continue;
            out.add(v);
        }
        return list(out, "No videos found");
    }

    /** The stream address of a catalogue or lesson video: the HLS path or the progressive file. */
    private Reply stream(Req r) {
        Map<String, Object> v = s.get("videos", r.seg(1));
        if (v == null) v = s.get("endorsements", r.seg(1));
        if (v == null) {
            for (Map<String, Object> lv : allLessonVideos()) if (r.seg(1).equals(lv.get("_id"))) v = lv;
        }
        if (v == null) return b.notFound(r);
        if (Boolean.TRUE.equals(v.get("private")) && !subscribed(r.user)) {
            return Backend.error(200, 1007, "This video is for subscribers");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("_id", v.get("_id"));
        data.put("url", "hls".equals(r.query.get("stream")) && v.get("CDNPath") != null ? v.get("CDNPath") : v.get("sourceurl"));
        return Backend.ok(data, "success");
    }

    // ---- performances: GET /stories?type=performance ----

    private Reply stories(Req r) {
        if (!"performance".equals(r.query.get("type"))) return null;
        String listName = r.query.get("list");
        String lesson = r.query.get("lesson");
        List<Map<String, Object>> perf = new ArrayList<>();
        for (Map<String, Object> st : s.table("stories").values()) {
            if (!"performance".equals(st.get("type"))) continue;
            if (lesson != null && listName == null) {
                // 126: the signed-in user's own performances for this lesson
                if (r.user != null && lesson.equals(st.get("lesson")) && r.user.get("_id").equals(st.get("user"))) perf.add(st);
            } else if (listName != null && !(listName.equals("featured") && !Boolean.TRUE.equals(st.get("featured")))) {
                perf.add(st);
            }
        }
        if (listName != null) {
            switch (listName) {
                case "featured": break;
                case "mostpopular": perf.sort(Comparator.comparingInt((Map<String, Object> st) -> Store.num(st.get("likeCount"), 0)).reversed()); break;
                case "latest": perf.sort(Comparator.comparing((Map<String, Object> st) -> Store.str(st.get("createdTimestamp"))).reversed()); break;
                case "toprated": perf.sort(Comparator.comparingDouble((Map<String, Object> st) -> st.get("rating") instanceof Number ? ((Number) st.get("rating")).doubleValue() : 0).reversed()); break;
                default: return null; // other lists belong to other areas
            }
        } else if (lesson == null) {
            return null;
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> st : perf) out.add(shared.storyView(st, r.user));
        return list(out, "No performances yet");
    }
}

/*
 * Serves the performance-rating requests of the Account area. route returns null for anything it
 * does not serve, so Account can pass the request on. The two GET /stories lists split other
 * users' performances by ratingCount: 0 for fresh, 1 to FULL-1 for in progress. rate stores a
 * rating whose average is the mean of the five scores, then folds that average into the story's
 * running mean. find matches by evaluator and story id; it both blocks a second rating and answers
 * the user's own rating.
 */
package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's performance ratings (132-136). A rating (table "ratings") is
 * {_id, story, evaluator, user, musicality, footwork, partnering, poise, presentation, average};
 * it also updates the story's rating (mean of the averages) and ratingCount. A performance is
 * fresh until its first rating and in progress until it has {@link #FULL} ratings; the lists leave
 * out the user's own performances, and nobody rates one twice.
 */
final class AccountRatings {

    /** Ratings a performance needs (DWMStoriesHolder.MAX_RATING_COUNT). */
    static final int FULL = 5;
    private static final String[] SCORES = {"musicality", "footwork", "partnering", "poise", "presentation"};

    private final Backend b;
    private final Store s;

    AccountRatings(Backend b) {
        this.b = b;
        this.s = b.store();
    }

    Reply route(Req r) {
        switch (r.method + " " + r.shape()) {
            case "GET /stories":
                if ("ratingsfresh".equals(r.query.get("list"))) return toRate(r, true);         // 132
                if ("ratingsinprogress".equals(r.query.get("list"))) return toRate(r, false);   // 133
                return null;
            case "GET /ratings": return mine(r);                                            // 134
            case "POST /stories/{}/ratings": return rate(r);                                // 135
            case "GET /stories/{}/ratings": return myRating(r);                             // 136
        }
        return null;
    }

    /** Others' performances with no rating yet (fresh) or fewer than FULL; with the ids the user rated. */
    private Reply toRate(Req r, boolean fresh) {
        if (r.user == null) return Backend.error(401, 401, "Not logged in");
        List<Object> performances = new ArrayList<>();
        for (Map<String, Object> st : s.table("stories").values()) {
            int count = Store.num(st.get("ratingCount"), 0);
            if ("performance".equals(st.get("type")) && !r.user.get("_id").equals(st.get("user"))
                    && (fresh ? count == 0 : count > 0 && count < FULL)) performances.add(b.summary(st));
        }
        List<Object> rated = new ArrayList<>();
        for (Map<String, Object> rating : s.table("ratings").values()) {
            if (r.user.get("_id").equals(rating.get("evaluator"))) rated.add(rating.get("story"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("performances", performances);
        data.put("ratings", rated);
        if (performances.isEmpty()) return Backend.error(200, 1006, "No performances to rate", data);
        return Backend.ok(data, "success");
    }

    /** 134: the performances the user rated. */
    private Reply mine(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Not logged in");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> rating : s.table("ratings").values()) {
            Map<String, Object> st = s.get("stories", Store.str(rating.get("story")));
            if (r.user.get("_id").equals(rating.get("evaluator")) && st != null) out.add(b.summary(st));
        }
        if (out.isEmpty()) return Backend.error(200, 1006, "You have not rated a performance yet", out);
        return Backend.ok(out, "success");
    }

    private Reply rate(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Not logged in");
        Map<String, Object> st = s.get("stories", r.seg(1));
        if (st == null || !"performance".equals(st.get("type"))) return Backend.error(200, 1006, "No such performance");
        if (find(r.user, st) != null) return Backend.error(200, 1009, "You have already rated this performance");
        Map<String, Object> rating = new LinkedHashMap<>();
        rating.put("_id", null);
        rating.put("story", st.get("_id"));
        rating.put("evaluator", r.user.get("_id"));
        rating.put("user", st.get("user"));
        double sum = 0;
        for (String k : SCORES) {
            double v;
            try {
                v = Double.parseDouble(r.form(k));
            } catch (RuntimeException e) {
                return Backend.error(200, 1011, "A score for " + k + " is missing");
            }
            rating.put(k, v);
            sum += v;
        }
        rating.put("average", sum / SCORES.length);
        rating.put("createdTimestamp", Store.now());
        s.insert("ratings", rating);
        int count = Store.num(st.get("ratingCount"), 0);
        double mean = st.get("rating") instanceof Number ? ((Number) st.get("rating")).doubleValue() : 0;
        st.put("rating", (mean * count + sum / SCORES.length) / (count + 1));
        st.put("ratingCount", count + 1);
        return Backend.ok(rating, "Rated");
    }

    /** 136: the user's own rating of the story. */
    private Reply myRating(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Not logged in");
        Map<String, Object> st = s.get("stories", r.seg(1));
        Map<String, Object> rating = st == null ? null : find(r.user, st);
        if (rating == null) return Backend.error(200, 1006, "You have not rated this performance");
        return Backend.ok(rating, "success");
    }

    private Map<String, Object> find(Map<String, Object> user, Map<String, Object> story) {
        for (Map<String, Object> rating : s.table("ratings").values()) {
            if (user.get("_id").equals(rating.get("evaluator")) && story.get("_id").equals(rating.get("story"))) return rating;
        }
        return null;
    }
}

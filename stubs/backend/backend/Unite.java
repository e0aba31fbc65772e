package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's Unite routes: artists and institutes (108), contests (182, 196, 200,
 * 203, 202, and the entry posted to a contestSubmission / photoContestSubmission slot), events
 * (181, 194, 204, 195), jobs (176, 188, 178, 193), creating and editing events, contests and jobs
 * against the caller's plan (186/207, 189/208, 191/199), and the leaderboard (130).
 * Participants and applicants live in their contest, event or job record as
 * {_id, user (id), result | status, submission (story id)}; favourites in "favoritedBy".
 */
final class Unite implements Backend.Area {

    /** The code the app checks when a plan's allowance is used up. */
    static final int LIMIT_REACHED = 5001;
    private static final int PAGE_SIZE = 100;
    private static final String[] MEDALS = {"gold", "silver", "bronze"};
    private static final List<String> APPLICANT_STATUSES = Arrays.asList("undecided", "rejected", "shortlisted", "selected");

    private final Backend b;

    Unite(Backend b) {
        this.b = b;
        b.onUpload("contestSubmission", this::entryUploaded);
        b.onUpload("photoContestSubmission", this::entryUploaded);
    }

    @Override
    public Reply route(Req r) {
        switch (r.method + " " + r.shape()) {
            case "GET /users": return r.query.get("type") == null ? null : users(r);      // 108
            case "GET /leaderboards": return leaderboard(r);                               // 130
            case "GET /contests": return list(r, "contests");                              // 182
            case "GET /events": return list(r, "events");                                  // 181
            case "GET /jobs": return list(r, "jobs");                                      // 176
            case "GET /contests/{}": return contest(b.store().get("contests", r.seg(1)), r); // 196
            case "GET /events/{}": return event(b.store().get("events", r.seg(1)), r);     // 194
            case "GET /jobs/{}": return job(b.store().get("jobs", r.seg(1)), r);           // 176
            case "POST /contests/{}/favorite":                                             // 200
            case "POST /events/{}/favorite":                                               // 204
            case "POST /jobs/{}/favorite": return favorite(r);                             // 188
            case "POST /contests/{}/participate":                                          // 203
            case "POST /events/{}/participate": return participate(r);                     // 195
            case "POST /contests/{}/participant/{}/announce": return announce(r);          // 202
            case "POST /jobs/{}/apply": return apply(r);                                   // 178
            case "PUT /jobs/{}/applicants/{}": return applicantStatus(r);                  // 193
            case "POST /events": return create(r, "events", "eventListing");               // 186
            case "POST /contests": return create(r, "contests", "contestCreation");        // 189
            case "POST /jobs": return create(r, "jobs", "jobPost");                        // 191
            case "PUT /events/{}":                                                         // 207
            case "PUT /contests/{}":                                                       // 208
            case "PUT /jobs/{}": return edit(r);                                           // 199
        }
        return null;
    }

    // ---- artists and institutes ----

    private Reply users(Req r) {
        String type = r.query.get("type");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : b.store().table("users").values()) {
            if (!type.equals(u.get("type")) || blocks(u, r.user)) continue;
            Map<String, Object> v = b.userView(u);
            v.put("danceStyle", styles(u.get("danceStyle")));
            v.put("followedBy", b.followerIds(u));
            out.add(v);
        }
        // The directory shows its own empty text for an empty list (code 0); 1006 would show retry.
        return Backend.ok(out, out.isEmpty() ? "No " + type + "s found" : "success");
    }

    @SuppressWarnings("unchecked")
    private boolean blocks(Map<String, Object> u, Map<String, Object> viewer) {
        return viewer != null && u.get("blocked") instanceof List && ((List<Object>) u.get("blocked")).contains(viewer.get("_id"));
    }

    /** A dance-style value as the parsers read it: always an array. */
    @SuppressWarnings("unchecked")
    static List<Object> styles(Object v) {
        if (v instanceof List) return (List<Object>) v;
        List<Object> l = new ArrayList<>();
        if (v != null && !v.toString().isEmpty()) for (String s : v.toString().split(",")) l.add(s.trim());
        return l;
    }

    /** A user as a participant or applicant row shows it. */
    private Map<String, Object> person(Object userId) {
        Map<String, Object> u = b.store().get("users", Store.str(userId));
        Map<String, Object> small = new LinkedHashMap<>();
        small.put("_id", userId);
        if (u == null) {
            small.put("danceStyle", new ArrayList<>());
            return small;
        }
        Map<String, Object> uv = b.userView(u);
        for (String k : new String[]{"firstName", "lastName", "visibility", "levelName", "profilePic"}) {
            if (uv.get(k) != null) small.put(k, uv.get(k));
        }
        small.put("danceStyle", styles(u.get("danceStyle")));
        return small;
    }

    // ---- lists and details ----

    private Reply list(Req r, String table) {
        String search = r.query.get("search");
        List<Map<String, Object>> recs = new ArrayList<>(b.store().table(table).values());
        recs.sort(Comparator.comparing((Map<String, Object> c) -> String.valueOf(c.get("jobs".equals(table) ? "createdTimestamp" : "startDate"))));
        if ("jobs".equals(table)) Collections.reverse(recs);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : recs) {
            if (search != null && !String.valueOf(c.get("title")).toLowerCase().contains(search.toLowerCase())) continue;
            Map<String, Object> v = b.summary(c);
            v.put("danceStyle", styles(c.get("danceStyle")));
            v.remove("favoritedBy");
            out.add(v);
        }
        // The job list shows its empty state on 1006; the event and contest grids on an empty list.
        if (out.isEmpty() && "jobs".equals(table)) return Backend.error(200, 1006, "Nothing to show", out);
        return Backend.ok(out, "success");
    }

    /** The record's detail view for the caller: owner object, favourite flag, no favouriting ids. */
    private Map<String, Object> detail(Map<String, Object> rec, Req r) {
        Map<String, Object> v = b.summary(rec);
        v.put("danceStyle", styles(rec.get("danceStyle")));
        v.remove("favoritedBy");
        v.put("favorited", r.user != null && Store.ids(rec, "favoritedBy").contains(r.user.get("_id")));
        return v;
    }

    private Reply contest(Map<String, Object> c, Req r) {
        if (c == null) return Backend.error(200, 1006, "No such contest");
        Map<String, Object> v = detail(c, r);
        v.put("fee", String.valueOf(c.getOrDefault("fee", "0")));
        for (String medal : MEDALS) v.put(medal + "Awardee", c.get(medal + "Awardee"));
        List<Object> parts = new ArrayList<>();
        for (Map<String, Object> p : rows(c, "participants")) parts.add(participantView(c, p));
        v.put("participants", parts);
        return Backend.ok(v, "success");
    }

    /** A contest's participant with the person and the submission, as the contest and the feed read it. */
    private Map<String, Object> participantView(Map<String, Object> c, Map<String, Object> p) {
        Map<String, Object> pv = new LinkedHashMap<>();
        pv.put("_id", p.get("_id"));
        pv.put("contest", c.get("_id"));
        pv.put("result", p.getOrDefault("result", "participant"));
        pv.put("user", person(p.get("user")));
        Map<String, Object> sub = b.store().get("stories", Store.str(p.get("submission")));
        if (sub != null) pv.put("submission", submissionView(sub));
        return pv;
    }

    private Reply event(Map<String, Object> e, Req r) {
        if (e == null) return Backend.error(200, 1006, "No such event");
        Map<String, Object> v = detail(e, r);
        Object fee = e.get("fee");
        v.put("fee", fee instanceof Number ? fee : parseInt(fee));
        List<Object> parts = new ArrayList<>();
        for (Map<String, Object> p : rows(e, "participants")) {
            Map<String, Object> pv = new LinkedHashMap<>();
            pv.put("_id", p.get("_id"));
            pv.put("event", e.get("_id"));
            pv.put("user", person(p.get("user")));
            parts.add(pv);
        }
        v.put("participants", parts);
        return Backend.ok(v, "success");
    }

    /** A job; its owner sees every applicant, anyone else only their own application. */
    private Reply job(Map<String, Object> j, Req r) {
        if (j == null) return Backend.error(200, 1006, "No such job");
        Map<String, Object> v = detail(j, r);
        boolean owner = r.user != null && r.user.get("_id").equals(j.get("user"));
        List<Object> apps = new ArrayList<>();
        for (Map<String, Object> a : rows(j, "applicants")) {
            if (!owner && (r.user == null || !r.user.get("_id").equals(a.get("user")))) continue;
            Map<String, Object> av = new LinkedHashMap<>();
            av.put("_id", a.get("_id"));
            av.put("job", j.get("_id"));
            av.put("user", person(a.get("user")));
            av.put("status", a.get("status"));
            apps.add(av);
        }
        v.put("applicants", apps);
        return Backend.ok(v, "success");
    }

    private static int parseInt(Object o) {
        try {
            return o == null ? 0 : (int) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(Map<String, Object> rec, String field) {
        return (List<Map<String, Object>>) (List<?>) Store.ids(rec, field);
    }

    private static Map<String, Object> row(Map<String, Object> rec, String field, Object userId) {
        for (Map<String, Object> p : rows(rec, field)) if (p.get("user").equals(userId)) return p;
        return null;
    }

    // ---- actions ----

    private Map<String, Object> target(Req r) {
        return b.store().get(r.seg(0), r.seg(1));
    }

    private static String kind(Req r) {
        String t = r.seg(0);
        return Character.toUpperCase(t.charAt(0)) + t.substring(1, t.length() - 1);
    }

    /** Favourite on, or off when already on. */
    private Reply favorite(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Log in to favourite");
        Map<String, Object> rec = target(r);
        if (rec == null) return Backend.error(200, 1006, "Nothing to favourite");
        boolean on = Store.toggle(Store.ids(rec, "favoritedBy"), r.user.get("_id"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("favorited", on);
        return Backend.ok(data, on ? "Added to favourites" : "Removed from favourites");
    }

    private Reply participate(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Log in to participate");
        Map<String, Object> rec = target(r);
        if (rec == null) return Backend.error(200, 1006, "No such " + kind(r).toLowerCase());
        Object me = r.user.get("_id");
        Map<String, Object> p = row(rec, "participants", me);
        if (p == null) {
            p = new LinkedHashMap<>();
            p.put("_id", b.store().newId());
            p.put("user", me);
            if ("contests".equals(r.seg(0))) p.put("result", "participant");
            rows(rec, "participants").add(p);
            b.activity(r.user, kind(r), "participate", rec.get("_id"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("_id", p.get("_id"));
        data.put(kind(r).toLowerCase(), rec.get("_id"));
        data.put("user", me);
        return Backend.ok(data, "You are participating");
    }

    /** The owner sets a participant's result; gold, silver and bronze also name the awardees. */
    private Reply announce(Req r) {
        Map<String, Object> c = target(r);
        if (c == null) return Backend.error(200, 1006, "No such contest");
        if (r.user == null || !r.user.get("_id").equals(c.get("user"))) return Backend.error(403, 403, "Only the organiser announces results");
        Map<String, Object> p = row(c, "participants", r.seg(3));
        String result = r.form("result");
        if (p == null) return Backend.error(200, 1006, "Not a participant");
        if (result == null || result.isEmpty()) return Backend.error(400, 400, "result is required");
        result = result.toLowerCase();
        p.put("result", result);
        Profile.notify(b, p.get("user"), r.user, "participant", p.get("_id"), Profile.name(r.user) + " announced your result in " + c.get("title"));
        for (String medal : MEDALS) {
            if (medal.equals(result)) {
                c.put(medal + "Awardee", p.get("user"));
                Map<String, Object> winner = b.store().get("users", Store.str(p.get("user")));
                if (winner != null) b.activity(winner, "Contest", "win", c.get("_id")).put("participant", participantView(c, p));
            } else if (p.get("user").equals(c.get(medal + "Awardee"))) {
                c.remove(medal + "Awardee");
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("_id", p.get("_id"));
        data.put("result", result);
        return Backend.ok(data, "Result announced");
    }

    /** The file posted to a contest-entry slot becomes the caller's submission. */
    private Reply entryUploaded(Map<String, Object> up, Req r) {
        Map<String, Object> c = b.store().get("contests", Store.str(up.get("contestId")));
        Map<String, Object> user = b.store().get("users", Store.str(up.get("user")));
        if (c == null || user == null) return Backend.error(200, 1006, "No such contest");
        Map<String, Object> p = row(c, "participants", user.get("_id"));
        if (p == null) return Backend.error(200, 1007, "Participate in the contest before submitting an entry");
        boolean photo = "photoContestSubmission".equals(up.get("type"));
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("_id", null);
        b.store().insert("stories", s);
        s.put("type", up.get("type"));
        s.put("user", user.get("_id"));
        s.put("contest", c.get("_id"));
        s.put("title", up.get("title"));
        s.put("danceStyle", up.get("danceStyle"));
        s.put("viewCount", 0);
        s.put("likeCount", 0);
        s.put("createdTimestamp", Store.now());
        if (photo) {
            s.put("image", up.get("url"));
            s.put("thumbnail", up.get("url"));
        } else {
            s.put("videoId", s.get("_id"));
            s.put("videoOrigin", "youtube");
            s.put("sourceurl", up.get("url"));
            s.put("thumbnail", b.getBaseUrl() + "/media/thumb-" + s.get("_id") + ".jpg");
        }
        p.put("submission", s.get("_id"));
        b.activity(user, "Story", photo ? "uploadPhoto" : "uploadVideo", s.get("_id"));
        Profile.notify(b, c.get("user"), user, "story", s.get("_id"), Profile.name(user) + " entered " + c.get("title"));
        return Backend.ok(submissionView(s), "Entry submitted");
    }

    private Map<String, Object> submissionView(Map<String, Object> s) {
        Map<String, Object> v = new LinkedHashMap<>(s);
        List<String> names = new ArrayList<>();
        for (Object o : styles(s.get("danceStyle"))) names.add(String.valueOf(o));
        v.put("danceStyle", String.join(", ", names));
        Map<String, Object> u = b.store().get("users", Store.str(s.get("user")));
        if (u != null) v.put("profilePic", u.get("profilePic"));
        return v;
    }

    private Reply apply(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Log in to apply");
        Map<String, Object> j = target(r);
        if (j == null) return Backend.error(200, 1006, "No such job");
        Object me = r.user.get("_id");
        if (me.equals(j.get("user"))) return Backend.error(200, 1008, "You posted this job");
        Map<String, Object> a = row(j, "applicants", me);
        if (a == null) {
            a = new LinkedHashMap<>();
            a.put("_id", b.store().newId());
            a.put("user", me);
            a.put("status", "undecided");
            a.put("createdTimestamp", Store.now());
            rows(j, "applicants").add(a);
            b.activity(r.user, "Job", "apply", j.get("_id"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", a.get("status"));
        return Backend.ok(data, "Applied");
    }

    private Reply applicantStatus(Req r) {
        Map<String, Object> j = target(r);
        if (j == null) return Backend.error(200, 1006, "No such job");
        if (r.user == null || !r.user.get("_id").equals(j.get("user"))) return Backend.error(403, 403, "Only the recruiter sets an applicant's status");
        Map<String, Object> a = row(j, "applicants", r.seg(3));
        if (a == null) return Backend.error(200, 1006, "No such applicant");
        String status = r.form("status") == null ? "" : r.form("status").trim().toLowerCase();
        if (!APPLICANT_STATUSES.contains(status)) return Backend.error(400, 400, "status must be one of " + APPLICANT_STATUSES);
        a.put("status", status);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("_id", a.get("_id"));
        data.put("status", status);
        return Backend.ok(data, "Status updated");
    }

    // ---- creation and edits, against the caller's plan ----

    private Reply create(Req r, String table, String allowance) {
        if (r.user == null) return Backend.error(401, 401, "Log in first");
        Map<String, Object> plan = b.store().get("plans", Store.str(r.user.get("subscription")));
        int allowed = plan == null ? 0 : Store.num(plan.get(allowance), 0);
        int used = 0;
        for (Map<String, Object> rec : b.store().table(table).values()) if (r.user.get("_id").equals(rec.get("user"))) used++;
        String noun = table.substring(0, table.length() - 1);
        if (used >= allowed) {
            return Backend.error(200, LIMIT_REACHED, plan == null ? "Subscribe to a plan to post a " + noun
                    : "Your " + plan.get("type") + " plan allows " + allowed + " " + noun + (allowed == 1 ? "" : "s") + "; upgrade to post more");
        }
        String missing = missing(r);
        if (missing != null) return Backend.error(400, 400, missing + " is required");
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("_id", null);
        Backend.putFields(rec, r.form);
        rec.put("_id", null);
        rec.put("user", r.user.get("_id"));
        rec.put("createdTimestamp", Store.now());
        rec.put("modifiedTimestamp", rec.get("createdTimestamp"));
        rec.put("danceStyle", styles(rec.get("danceStyle")));
        rec.put("jobs".equals(table) ? "applicants" : "participants", new ArrayList<>());
        if (!"jobs".equals(table)) {
            rec.putIfAbsent("thumbnail", b.getBaseUrl() + "/media/" + noun + "-thumb.jpg");
            rec.putIfAbsent("banner", b.getBaseUrl() + "/media/" + noun + "-banner.jpg");
            rec.put("paid", parseInt(rec.get("fee")) > 0);
        }
        b.store().insert(table, rec);
        b.activity(r.user, kind(r), "create", rec.get("_id"));
        return view(rec, r);
    }

    private Reply edit(Req r) {
        Map<String, Object> rec = target(r);
        if (rec == null) return Backend.error(200, 1006, "Nothing to edit");
        if (r.user == null || !r.user.get("_id").equals(rec.get("user"))) return Backend.error(403, 403, "Only the owner edits this");
        String missing = missing(r);
        if (missing != null) return Backend.error(400, 400, missing + " is required");
        Object owner = rec.get("user");
        Backend.putFields(rec, r.form);
        rec.put("_id", r.seg(1));
        rec.put("user", owner);
        rec.put("danceStyle", styles(rec.get("danceStyle")));
        rec.put("modifiedTimestamp", Store.now());
        if (rec.containsKey("fee") && !"jobs".equals(r.seg(0))) rec.put("paid", parseInt(rec.get("fee")) > 0);
        return view(rec, r);
    }

    /** A sent title or description that is blank: the server refuses it as the form does. */
    private static String missing(Req r) {
        for (String f : new String[]{"title", "description"}) {
            if (r.form.containsKey(f) && r.form(f).trim().isEmpty()) return f;
        }
        if (r.method.equals("POST") && (r.form("title") == null)) return "title";
        return null;
    }

    /** The saved record as its detail parser reads it. */
    private Reply view(Map<String, Object> rec, Req r) {
        return "jobs".equals(r.seg(0)) ? job(rec, r) : "events".equals(r.seg(0)) ? event(rec, r) : contest(rec, r);
    }

    // ---- leaderboard ----

    @SuppressWarnings("unchecked")
    private Reply leaderboard(Req r) {
        boolean friends = "true".equals(r.query.get("friends"));
        String type = r.query.getOrDefault("type", "global");
        long since = "weekly".equals(type) ? 7 : "monthly".equals(type) ? 30 : -1;
        int page = Math.max(1, parseInt(r.query.getOrDefault("page", "1")));
        List<Map<String, Object>> ranked = new ArrayList<>();
        for (Map<String, Object> u : b.store().table("users").values()) {
            if (since > 0 && Store.parseIso(Store.str(u.getOrDefault("lastLogin", u.get("createdTimestamp"))))
                    < System.currentTimeMillis() - since * 24L * 3600L * 1000L) continue;
            ranked.add(u);
        }
        ranked.sort(Comparator.comparingInt((Map<String, Object> u) -> Store.num(u.get("xp"), 0)).reversed());
        List<Object> followed = r.user != null && r.user.get("followed") instanceof List ? (List<Object>) r.user.get("followed") : new ArrayList<>();
        List<Object> board = new ArrayList<>();
        Map<String, Object> mine = null;
        int rank = 0;
        for (Map<String, Object> u : ranked) {
            boolean me = r.user != null && r.user.get("_id").equals(u.get("_id"));
            if (friends && !me && !followed.contains(u.get("_id"))) continue;
            rank++;
            Map<String, Object> e = rankEntry(u, rank);
            if (me) {
                mine = new LinkedHashMap<>(e);
                mine.remove("visibility");
            }
            if (rank > (page - 1) * PAGE_SIZE && rank <= page * PAGE_SIZE) board.add(e);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("leaderboard", board);
        if (mine != null) data.put("userRank", mine);
        return Backend.ok(data, "success");
    }

    private Map<String, Object> rankEntry(Map<String, Object> u, int rank) {
        Map<String, Object> uv = b.userView(u);
        Map<String, Object> e = new LinkedHashMap<>();
        for (String k : new String[]{"_id", "visibility", "firstName", "lastName", "profilePic", "levelName", "followedByCount", "xp", "countryCode"}) {
            if (uv.get(k) != null) e.put(k, uv.get(k));
        }
        e.put("rank", rank);
        return e;
    }
}

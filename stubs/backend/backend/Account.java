package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The backend replacement's Account routes: plans, orders and the hosted payment pages (this
 * class), search, ratings and the account settings (AccountSearch, AccountRatings).
 * Orders (table "orders") are {_id, user, type: subscription | certificate | videoSubscription,
 * plan | lesson | googlePlan, subscriptionPlan, description, price, currency, payment_complete}.
 * Only a test's own Backend.markOrderPaid pays one; {@link #paid} then applies what it bought:
 * a plan sets user.subscription, the video subscription the user's paid expiry.
 */
final class Account implements Backend.Area {

    private final Backend b;
    private final Store s;
    private final AccountSearch search;
    private final AccountRatings ratings;

    Account(Backend b) {
        this.b = b;
        this.s = b.store();
        this.search = new AccountSearch(b);
        this.ratings = new AccountRatings(b);
    }

    @Override
    public Reply route(Req r) {
        switch (r.method + " " + r.shape()) {
            case "GET /subscriptions": return plans();                        // 210
            case "GET /subscription": return userPlan(r);                     // 211
            case "POST /subscriptions": return buyPlan(r);                    // 212
            case "GET /lessons/{}/certificate": return certificate(r);        // 109 type=certificate
            case "GET /orders/{}": return order(r);                           // 213
            case "GET /plans": return storePlans(r);                          // 219
            case "GET /mysubscriptions": return videoSubscription(r);         // 220
        }
        Reply reply = search.route(r);
        return reply != null ? reply : ratings.route(r);
    }

    // ---- plans ----

    private Reply plans() {
        List<Object> out = new ArrayList<>(s.table("plans").values());
        if (out.isEmpty()) return Backend.error(200, 1006, "No plans", out);
        return Backend.ok(out, "success");
    }

    /**
     * The plan the user bought (user.subscription), else the free plan everyone has before buying
     * one; 1006 only when the catalogue has neither. (Of the callers, the certificate payment shows
     * "server can't be reached" on 1006 and the jobs screen does nothing, while both handle the free
     * plan.) The orders screen gives the premium plan the contact e-mail of this reply, so it
     * carries the premium plan's.
     */
    private Reply userPlan(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Not logged in");
        Map<String, Object> plan = s.get("plans", Store.str(r.user.get("subscription")));
        if (plan == null) plan = s.find("plans", "type", "free");
        if (plan == null) return Backend.error(200, 1006, "No plan");
        Map<String, Object> view = new LinkedHashMap<>(plan);
        Map<String, Object> premium = s.find("plans", "type", "premium");
        if (view.get("email") == null && premium != null && premium.get("email") != null) view.put("email", premium.get("email"));
        return Backend.ok(view, "success");
    }

    /** 212: the form names the plan by its type (or id); opens an unpaid order for it. */
    private Reply buyPlan(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Not logged in");
        Map<String, Object> plan = s.get("plans", r.form("plan"));
        if (plan == null) plan = s.find("plans", "type", r.form("plan"));
        if (plan == null) return Backend.error(200, 1007, "No such plan: " + r.form("plan"));
        if (Store.num(plan.get("fee"), 0) <= 0) return Backend.error(200, 1008, "The " + plan.get("type") + " plan is not sold here");
        Map<String, Object> o = openOrder(r.user, "subscription", "plan", plan.get("_id"), plan.get("fee"), plan.get("currency"),
                "The " + plan.get("type") + " plan for a year");
        o.put("subscriptionPlan", plan.get("type"));
        return Backend.ok(payment(o), "Order opened");
    }

    /** 109 GET /lessons/{id}/certificate: the certificate of a lesson, paid through its order. */
    private Reply certificate(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Log in to apply for a certificate");
        Map<String, Object> lesson = s.get("lessons", r.seg(1));
        if (lesson == null) return b.notFound(r);
        Map<String, Object> fee = s.section("certificateFee");
        Map<String, Object> o = openOrder(r.user, "certificate", "lesson", lesson.get("_id"), fee.get("fee"), fee.get("currency"),
                "Certificate for " + lesson.get("lessonName"));
        return Backend.ok(payment(o), "Order opened");
    }

    private Reply order(Req r) {
        Map<String, Object> o = s.get("orders", r.seg(1));
        if (r.user == null || o == null || !r.user.get("_id").equals(o.get("user"))) {
            return Backend.error(200, 1006, "No such order");
        }
        return Backend.ok(o, "success");
    }

    /** 219: the store subscriptions for the device the query names. */
    private Reply storePlans(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : s.table("googlePlans").values()) {
            if (r.query.get("device") == null || r.query.get("device").equals(p.get("device"))) out.add(p);
        }
        if (out.isEmpty()) return Backend.error(200, 1006, "No plans", out);
        return Backend.ok(out, "success");
    }

    /** 220: the user's running video subscription (the latest paid one that has not expired). */
    private Reply videoSubscription(Req r) {
        if (r.user == null) return Backend.error(401, 401, "Not logged in");
        Map<String, Object> found = null;
        for (Map<String, Object> o : s.table("orders").values()) {
            if (r.user.get("_id").equals(o.get("user")) && "videoSubscription".equals(o.get("type"))
                    && Boolean.TRUE.equals(o.get("payment_complete"))
                    && Store.parseIso(Store.str(o.get("expireTimestamp"))) >= System.currentTimeMillis()) found = o;
        }
        Map<String, Object> env = new LinkedHashMap<>();
        if (found == null) {
            env.put("meta", Backend.meta(1006, "No subscription"));
            env.put("subscribed", false);
            env.put("data", new LinkedHashMap<>());
            return Backend.json(200, env);
        }
        Map<String, Object> plan = s.get("googlePlans", Store.str(found.get("googlePlan")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("_id", found.get("_id"));
        data.put("createdTimestamp", found.get("paidTimestamp"));
        data.put("paymentMode", "web");
        data.put("frequency", plan.get("frequency"));
        data.put("currency", found.get("currency"));
        data.put("fee", Store.str(found.get("price")));
        data.put("expireTimestamp", found.get("expireTimestamp"));
        data.put("recurringCancel", false);
        env.put("meta", Backend.meta(0, "success"));
        env.put("subscribed", true);
        env.put("data", data);
        return Backend.json(200, env);
    }

    // ---- orders and the payment pages ----

    /** The user's open (unpaid) order for the same thing, or a new one. */
    private Map<String, Object> openOrder(Map<String, Object> user, String type, String key, Object what, Object price,
                                          Object currency, String description) {
        return openOrder(s, user, type, key, what, price, currency, description);
    }

    private static Map<String, Object> openOrder(Store s, Map<String, Object> user, String type, String key, Object what,
                                                 Object price, Object currency, String description) {
        for (Map<String, Object> o : s.table("orders").values()) {
            if (user.get("_id").equals(o.get("user")) && type.equals(o.get("type")) && what.equals(o.get(key))
                    && !Boolean.TRUE.equals(o.get("payment_complete"))) return o;
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("_id", null);
        o.put("user", user.get("_id"));
        o.put("type", type);
        o.put(key, what);
        o.put("description", description);
        o.put("price", price);
        o.put("currency", currency);
        o.put("payment_complete", false);
        o.put("createdTimestamp", Store.now());
        return s.insert("orders", o);
    }

    /** What DWMCoursePayParser reads: the order and the address of its payment page. */
    private Map<String, Object> payment(Map<String, Object> o) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order", o.get("_id"));
        data.put("description", o.get("description"));
        data.put("price", o.get("price"));
        data.put("currency", o.get("currency"));
        data.put("token", Integer.toHexString(Store.str(o.get("_id")).hashCode()));
        data.put("paymentURL", b.getBaseUrl() + "/pay/" + o.get("_id"));
        return data;
    }

    /**
     * A promo of the banner service as the signed-in user sees it: its checkout link names that
     * user's open order for the promo's store plan. Without a user (or a plan) it stays as given.
     */
    static Map<String, Object> promoFor(Backend b, Map<String, Object> promo, String userId) {
        Map<String, Object> user = b.store().get("users", userId == null ? "" : userId);
        Map<String, Object> plan = b.store().get("googlePlans", Store.str(promo.get("googlePlan")));
        if (user == null || plan == null) return promo;
        Map<String, Object> o = openOrder(b.store(), user, "videoSubscription", "googlePlan", plan.get("_id"), plan.get("fee"),
                plan.get("currency"), plan.get("name") + " subscription: " + plan.get("description"));
        Map<String, Object> out = new LinkedHashMap<>(promo);
        out.put("redirectUrl", b.getBaseUrl() + "/pay/" + o.get("_id"));
        return out;
    }

    /**
     * The hosted payment page (billing stand-in). Its title is what the app reads: an unpaid order
     * shows its checkout ("Checkout", refreshed while it waits); once a test has marked it paid it
     * redirects to the success page.
     */
    static Reply paymentPage(Backend b, Req r) {
        String id = r.seg(1);
        if (id.equals("success.php")) return Backend.html(200, "success", "Payment received.");
        if (id.equals("checkout")) return Backend.html(200, "Checkout", "Log in to the app to subscribe.");
        Map<String, Object> order = b.store().get("orders", id);
        if (order == null) return Backend.html(404, "error", "No such order.");
        if (Boolean.TRUE.equals(order.get("payment_complete"))) {
            Reply paid = Backend.html(302, "success", "Order " + id + " is paid.");
            paid.location = b.getBaseUrl() + "/pay/success.php?order=" + id;
            return paid;
        }
        return Backend.html(200, "Checkout", "<meta http-equiv=\"refresh\" content=\"5\">" + order.get("description") + ": "
                + order.get("price") + " " + order.get("currency") + ". Waiting for the payment of order " + id + ".");
    }

    /** Called by Backend.markOrderPaid: applies what the order bought. */
    static void paid(Backend b, Map<String, Object> order) {
        order.put("paidTimestamp", Store.now());
        Map<String, Object> user = b.store().get("users", Store.str(order.get("user")));
        if (user == null) return;
        if ("subscription".equals(order.get("type"))) {
            user.put("subscription", order.get("plan"));
        } else if ("videoSubscription".equals(order.get("type"))) {
            Map<String, Object> plan = b.store().get("googlePlans", Store.str(order.get("googlePlan")));
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.setTimeInMillis(Math.max(System.currentTimeMillis(), Store.parseIso(Store.str(user.get("expireTimestamp")))));
            c.add(Calendar.MONTH, Store.num(plan.get("frequency_interval"), 1));
            order.put("expireTimestamp", Store.iso(c.getTimeInMillis()));
            user.put("expireTimestamp", order.get("expireTimestamp"));
        }
    }
}

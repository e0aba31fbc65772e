/*
 * Turns a category, action and label into a map of GTM event fields and adds the current session's
 * user id under "&uid". The single instance is created on the first getInstance call, and it keeps
 * that call's application context for the user id lookups.
 */
package com.pririnex.dancewithmadhuri.analytics;

import android.content.Context;

import com.pririnex.dancewithmadhuri.client.DWMSession;

import java.util.HashMap;
import java.util.Map;

public class GTMTracker {
    private static final String EVENT_ACTION = "Action";
    private static final String EVENT_CATEGORY = "Category";
    private static final String EVENT_LABEL = "Label";
    private static final String EVENT_USERID = "&uid";
    private static GTMTracker sGTMTracker;
    Context mContext;

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static GTMTracker getInstance(Context context) {
        if (sGTMTracker == null) {
            sGTMTracker = new GTMTracker(context);
        }
        return sGTMTracker;
    }

    private GTMTracker(Context context) {
        // Keeping the application context stops the long-lived singleton from holding an Activity.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Null arguments are left out of the map rather than stored as null values.
     */
    public void LogGTMEvents(String category, String action, String label, String value) {
        Map<String, Object> map = new HashMap<>();
        if (category != null) {
            map.put("Category", category);
        }
        if (action != null) {
            map.put("Action", action);
        }
        if (label != null) {
            map.put("Label", label);
        }
        // The user id is read from DWMSession twice, once to test it and once to store it.
        if (DWMSession.getUserID(this.mContext) != null) {
            map.put(EVENT_USERID, DWMSession.getUserID(this.mContext));
        }
    }
}

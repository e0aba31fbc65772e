/*
 * Enums for analytics: CourseStatus selects which course event GATracker logs, while EventType and
 * SocialNetwork fill GAEvent's fields.
 */
package com.pririnex.dancewithmadhuri.analytics;

public class GAUtils {
    public enum CourseStatus {
        ENROLL,
        COMPLETE
    }

    public enum EventType {
        EVENT_BUILDER,
        SOCIAL_BUILDER,
        TIMING_BUILDER,
        EXCEPTION_BUILDER,
        SCREENVIEW_BUILDER,
        ITEM_BUILDER,
        TRANSACTION_BUILDER
    }

    public enum SocialNetwork {
        FACEBOOK,
        GOOGLE_PLUS,
        TWITTER
    }
}

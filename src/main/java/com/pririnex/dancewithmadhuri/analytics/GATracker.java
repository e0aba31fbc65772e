/*
 * Sends app analytics events to both GTMTracker and Firebase Analytics through one lazily created
 * shared instance. Each public Log method checks its inputs and returns silently when a required
 * one is null or, for the name-based methods, empty. Accepted events go through one of three
 * private LogEvent overloads, which first call GTMTracker.LogGTMEvents and then log a Firebase
 * event with a small Bundle. The follow, unfollow, share, like, favourite, upload, discussion and
 * registration methods also log a second Firebase event with its own name and parameters. Context
 * comes from DWMSalsaApplication.getContext(), so that context must exist before the first Log
 * call.
 */
package com.pririnex.dancewithmadhuri.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;

public class GATracker {
    /**
     * These strings serve as Firebase event names, Bundle keys and GTM category or action values
     * in the calls below.
     */
    private static final String DWMAAdKey = "Ad";
    private static final String DWMAAdServedKey = "Served";
    private static final String DWMAAdTappedKey = "Tapped";
    private static final String DWMAAppliedForCertificationKey = "Applied_For_Certification";
    private static final String DWMAArtistNameKey = "Artist_Name";
    private static final String DWMAArtistRegisteredKey = "Artist_Registered_From";
    private static final String DWMAArtistVisitedKey = "Artist_Visited";
    private static final String DWMACertificationNameKey = "Certification_Name";
    private static final String DWMACourseCompleteKey = "Course_Complete";
    private static final String DWMACourseEnrollKey = "Course_Enroll";
    private static final String DWMACourseNameKey = "Course_Name";
    private static final String DWMADiscussionCategoryKey = "DiscussionPlace";
    private static final String DWMAEmptyString = "";
    private static final String DWMAFailureKey = "Failure";
    private static final String DWMAFavouriteCategoryKey = "Favorite";
    private static final String DWMAFollowActionKey = "Follow";
    private static final String DWMAHelpSectionKey = "Help_Section";
    private static final String DWMAInstituteNameKey = "Institute_Name";
    private static final String DWMAInstituteVisitedKey = "Institute_Visited";
    private static final String DWMAJobTitleKey = "Job_Title";
    private static final String DWMAJobViewedKey = "Job_Viewed";
    private static final String DWMALikeCategoryKey = "Like";
    private static final String DWMALocationNameKey = "Location_Name";
    private static final String DWMALoginKey = "Login";
    private static final String DWMALoginTypeKey = "Login_Type";
    private static final String DWMAObjectCompleteKey = "Object_Completed";
    private static final String DWMAObjectTitleKey = "Object_Title";
    private static final String DWMAQuickstartKey = "Quickstart";
    private static final String DWMASearchCategoryKey = "Search_Category";
    private static final String DWMASearchKey = "Search";
    private static final String DWMASearchTagKey = "Search_Tag";
    private static final String DWMAShareActionKey = "Share";
    private static final String DWMASocialCategoryKey = "Social";
    private static final String DWMASubscriptionKey = "Subscription";
    private static final String DWMASuccessKey = "Success";
    private static final String DWMASurpriseVideoTitleKey = "Video_Title";
    private static final String DWMAUnFollowActionKey = "Unfollow";
    private static final String DWMAUploadCategoryKey = "Upload";
    private static final String DWMAUserRegistrationKey = "UserRegistration";
    private static final String DWMAViewedKey = "Viewed";
    private static final String DWMAViewedSurpriseVideoKey = "Viewed_Surprise_Me_Videos";
    private static final String DWMAVisitedKey = "Visited";
    private static final String DWMAWorkshopEnrollKey = "Workshop_Enroll";
    private static final String DWMAWorkshopNameKey = "Workshop_Name";
    private static GATracker sGATracker;
    /**
     * Reassigned from FirebaseAnalytics.getInstance on every log call, so it never needs to be set
     * beforehand.
     */
    FirebaseAnalytics mFirebaseAnalytics;

    public static GATracker getInstance() {
        if (sGATracker == null) {
            sGATracker = new GATracker();
        }
        return sGATracker;
    }

    private GATracker() {
    }

    /**
     * Example: LogArtistVisited("Asha") calls this with "Artist_Visited", "Artist_Name", "Asha",
     * giving GTM the category "Artist_Visited" and action "Asha", and Firebase an "Artist_Visited"
     * event whose Bundle holds Artist_Name = "Asha"; name goes to Firebase only.
     */
    private void LogEvent(String event, String name, String value) {
        GTMTracker.getInstance(DWMSalsaApplication.getContext()).LogGTMEvents(event, value, null, null);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(DWMSalsaApplication.getContext());
        Bundle params = new Bundle();
        params.putString(name, value);
        this.mFirebaseAnalytics.logEvent(event, params);
    }

    /**
     * GTM receives event, category and action; Firebase receives an event named by event with a
     * Bundle built from category and action.
     */
    private void LogEvent(String event, String category, String action, String label, String value) {
        GTMTracker.getInstance(DWMSalsaApplication.getContext()).LogGTMEvents(event, category, action, null);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(DWMSalsaApplication.getContext());
        Bundle params = new Bundle();
        params.putString(category, category);
        params.putString(action, action);
        this.mFirebaseAnalytics.logEvent(event, params);
    }

    /**
     * Example: LogAdServedEvent sends GTM category "Ad" and action "Served", and Firebase an "Ad"
     * event whose Bundle holds Ad = "Served".
     */
    private void LogEvent(String category, String action) {
        GTMTracker.getInstance(DWMSalsaApplication.getContext()).LogGTMEvents(category, action, null, null);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(DWMSalsaApplication.getContext());
        Bundle params = new Bundle();
        params.putString(category, action);
        this.mFirebaseAnalytics.logEvent(category, params);
    }

    /**
     * Nothing is logged unless both ids are non-null; the second Firebase event, "Social_Follow",
     * carries both ids under their own keys.
     */
    public void LogFollowEvent(String followedUserId, String userID) {
        if (followedUserId != null && userID != null) {
            LogEvent(DWMASocialCategoryKey, DWMAFollowActionKey, followedUserId, "", userID);
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(DWMSalsaApplication.getContext());
            Bundle params = new Bundle();
            params.putString("followedUserId", followedUserId);
            params.putString("userID", userID);
            this.mFirebaseAnalytics.logEvent("Social_Follow", params);
        }
    }

    public void LogUnFollowEvent(String unFollowedUserId, String userID) {
        if (unFollowedUserId != null && userID != null) {
            LogEvent(DWMASocialCategoryKey, DWMAUnFollowActionKey, unFollowedUserId, "", userID);
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(DWMSalsaApplication.getContext());
            Bundle params = new Bundle();
            params.putString("unFollowedUserID", unFollowedUserId);
            params.putString("userID", userID);
            this.mFirebaseAnalytics.logEvent("Social_Unfollow", params);
        }
    }

    public void LogShareEvent(String storyId, String userID) {
        if (storyId != null && userID != null) {
            LogEvent(DWMASocialCategoryKey, DWMAShareActionKey, storyId, "", userID);
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(DWMSalsaApplication.getContext());
            Bundle params = new Bundle();
            params.putString("storyId", storyId);
            params.putString("userID", userID);
            this.mFirebaseAnalytics.logEvent("Social_Share", params);
        }
    }

    /**
     * All three arguments are required; the second Firebase event's name joins the category and
     * the action, so action "Photo" yields "Like_Photo".
     */
    public void LogLikeEvent(String storyId, String action, String userID) {
        if (!(storyId == null || userID == null || action == null)) {
            LogEvent(DWMALikeCategoryKey, action, storyId, "", userID);
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(DWMSalsaApplication.getContext());
            Bundle params = new Bundle();
            params.putString("storyId", storyId);
            params.putString("userID", userID);
            this.mFirebaseAnalytics.logEvent(DWMALikeCategoryKey + "_" + action, params);
        }
    }

    /**
     * Same shape as the like event, with names such as "Favorite_Video".
     */
    public void LogFavouriteEvent(String storyId, String action, String userID) {
        if (!(storyId == null || userID == null || action == null)) {
            LogEvent(DWMAFavouriteCategoryKey, action, storyId, "", userID);
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(DWMSalsaApplication.getContext());
            Bundle params = new Bundle();
            params.putString("storyId", storyId);
            params.putString("userID", userID);
            this.mFirebaseAnalytics.logEvent(DWMAFavouriteCategoryKey + "_" + action, params);
        }
    }

    /**
     * The artifact type becomes part of the Firebase event name, so "Videos" yields
     * "Upload_Videos", while the label and user id go into its Bundle.
     */
    public void LogUploadEvent(String artifactType, String eventLabel, String userID) {
        if (!(eventLabel == null || userID == null || artifactType == null)) {
            LogEvent(DWMAUploadCategoryKey, artifactType, eventLabel, "", userID);
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(DWMSalsaApplication.getContext());
            Bundle params = new Bundle();
            params.putString("eventLabel", eventLabel);
            params.putString("userID", userID);
            this.mFirebaseAnalytics.logEvent(DWMAUploadCategoryKey + "_" + artifactType, params);
        }
    }

    /**
     * Event names are built as "DiscussionPlace_" plus the artifact type, for example
     * "DiscussionPlace_Commented".
     */
    public void LogDiscussionEvent(String artifactType, String eventLabel, String userID) {
        if (!(eventLabel == null || userID == null || artifactType == null)) {
            LogEvent(DWMADiscussionCategoryKey, artifactType, eventLabel, "", userID);
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(DWMSalsaApplication.getContext());
            Bundle params = new Bundle();
            params.putString("eventLabel", eventLabel);
            params.putString("userID", userID);
            this.mFirebaseAnalytics.logEvent(DWMADiscussionCategoryKey + "_" + artifactType, params);
        }
    }

    /**
     * Only the label is required here, unlike sign-in, so userID may be null.
     */
    public void LogUserRegistrationSignUpEvent(String eventLabel, String userID) {
        if (eventLabel != null) {
            LogEvent(DWMAUserRegistrationKey, "Sign Up", eventLabel, "", "" + userID);
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(DWMSalsaApplication.getContext());
            Bundle params = new Bundle();
            params.putString("loginLabel", eventLabel);
            params.putString("userID", userID);
            this.mFirebaseAnalytics.logEvent("UserRegistration_SignUp", params);
        }
    }

    public void LogUserRegistrationSignInEvent(String eventLabel, String userID) {
        if (eventLabel != null && userID != null) {
            LogEvent(DWMAUserRegistrationKey, "Sign In", eventLabel, "", "" + userID);
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(DWMSalsaApplication.getContext());
            Bundle params = new Bundle();
            params.putString("loginLabel", eventLabel);
            params.putString("userID", userID);
            this.mFirebaseAnalytics.logEvent("UserRegistration_SignIn", params);
        }
    }

    /**
     * Null or empty names return before the switch; otherwise a null status throws
     * NullPointerException when switched on, and ENROLL or COMPLETE picks Course_Enroll or
     * Course_Complete.
     */
    public void LogCourseEnrollmentEvent(String courseName, GAUtils.CourseStatus status) {
        if (courseName != null && !courseName.isEmpty()) {
            switch (status) {
                case ENROLL:
                    LogEvent(DWMACourseEnrollKey, DWMACourseNameKey, courseName);
                    return;
                case COMPLETE:
                    LogEvent(DWMACourseCompleteKey, DWMACourseNameKey, courseName);
                    return;
                default:
                    return;
            }
        }
    }

    public void LogAppliedForCertificationEvent(String certificationName) {
        if (certificationName != null && !certificationName.isEmpty()) {
            LogEvent(DWMAAppliedForCertificationKey, DWMACertificationNameKey, certificationName);
        }
    }

    public void LogWorkshopEnrollmentEvent(String workshopName) {
        if (workshopName != null && !workshopName.isEmpty()) {
            LogEvent(DWMAWorkshopEnrollKey, DWMAWorkshopNameKey, workshopName);
        }
    }

    public void LogLoginEventWithType(String loginType) {
        if (loginType != null && !loginType.isEmpty()) {
            LogEvent(DWMALoginKey, DWMALoginTypeKey, loginType);
        }
    }

    public void LogSurpriseMeVideoEvent(String videoNameOnSMScreen) {
        if (videoNameOnSMScreen != null && !videoNameOnSMScreen.isEmpty()) {
            LogEvent(DWMAViewedSurpriseVideoKey, DWMASurpriseVideoTitleKey, videoNameOnSMScreen);
        }
    }

    /**
     * The tag is required; with no category the Search event carries the tag under Search_Tag,
     * otherwise the five-argument overload runs with Search_Category and the category as its
     * category and action.
     */
    public void LogSearchEvent(String category, String tag) {
        if (tag != null && !tag.isEmpty()) {
            if (category == null || category.isEmpty()) {
                LogEvent(DWMASearchKey, DWMASearchTagKey, tag);
            } else {
                LogEvent(DWMASearchKey, DWMASearchCategoryKey, category, DWMASearchTagKey, tag);
            }
        }
    }

    public void LogJobVisited(String jobTitle) {
        if (jobTitle != null && !jobTitle.isEmpty()) {
            LogEvent(DWMAJobViewedKey, DWMAJobTitleKey, jobTitle);
        }
    }

    public void LogObjectCompleteEvent(String title) {
        if (title != null && !title.isEmpty()) {
            LogEvent(DWMAObjectCompleteKey, DWMAObjectTitleKey, title);
        }
    }

    public void LogArtistVisited(String artistName) {
        if (artistName != null && !artistName.isEmpty()) {
            LogEvent(DWMAArtistVisitedKey, DWMAArtistNameKey, artistName);
        }
    }

    public void LogInstituteVisited(String instituteName) {
        if (instituteName != null && !instituteName.isEmpty()) {
            LogEvent(DWMAInstituteVisitedKey, DWMAInstituteNameKey, instituteName);
        }
    }

    public void LogArtistRegisteredEventFrom(String location) {
        if (location != null && !location.isEmpty()) {
            LogEvent(DWMAArtistRegisteredKey, DWMALocationNameKey, location);
        }
    }

    /**
     * These fixed events need no input and always log through the two-argument overload.
     */
    public void LogVisitedHelpSectionEvent() {
        LogEvent(DWMAHelpSectionKey, DWMAViewedKey);
    }

    public void LogVisitedQuickstartEvent() {
        LogEvent(DWMAQuickstartKey, DWMAVisitedKey);
    }

    public void LogAdServedEvent() {
        LogEvent(DWMAAdKey, DWMAAdServedKey);
    }

    public void LogAdTappedEvent() {
        LogEvent(DWMAAdKey, DWMAAdTappedKey);
    }

    public void LogSubscriptionSuccessEvent() {
        LogEvent(DWMASubscriptionKey, DWMASuccessKey);
    }

    public void LogSubscriptionFailedEvent() {
        LogEvent(DWMASubscriptionKey, DWMAFailureKey);
    }
}

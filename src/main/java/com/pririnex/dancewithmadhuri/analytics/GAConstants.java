/*
 * Fixed action and label strings for analytics events, grouped by prefix into course, discussion,
 * login, favourite, like, search, subscription and upload values. Several constants share the same
 * text, for example DWMAFavouritePhoto and DWMALikePhoto are both "Photo" and three constants read
 * "Videos", so a receiver cannot tell them apart by value alone.
 */
package com.pririnex.dancewithmadhuri.analytics;

public class GAConstants {
    public static final String DWMACourseWorkShop = "Workshop";
    /**
     * Discussion actions; the label constants that follow name where the discussion took place.
     */
    public static final String DWMADiscussionActionCommented = "Commented";
    public static final String DWMADiscussionActionReplied = "Replied";
    public static final String DWMADiscussionLabelArtistProfile = "Artist Profile";
    public static final String DWMADiscussionLabelCourse = "Course";
    public static final String DWMADiscussionLabelInstituteProfile = "Institute Profile";
    public static final String DWMADiscussionLabelPerformance = "performance";
    public static final String DWMADiscussionLabelUserProfile = "User Profile";
    /**
     * Login methods, each passed as the label that identifies how the user signed in.
     */
    public static final String DWMAEmailLogin = "Email";
    public static final String DWMAFacebookLogin = "Facebook";
    /**
     * Favourite targets; these are the action strings given to GATracker.LogFavouriteEvent, which
     * appends them to "Favorite_" for the Firebase event name.
     */
    public static final String DWMAFavouriteContest = "Contest";
    public static final String DWMAFavouriteEvent = "Event";
    public static final String DWMAFavouriteJob = "Job";
    public static final String DWMAFavouritePhoto = "Photo";
    public static final String DWMAFavouriteVideo = "Video";
    public static final String DWMAGooglePlusLogin = "GooglePlus";
    /**
     * Like targets, used the same way by GATracker.LogLikeEvent to build names such as
     * "Like_Photo".
     */
    public static final String DWMALikePhoto = "Photo";
    public static final String DWMALikeVideo = "Video";
    public static final String DWMALoginSkip = "LoginSkip";
    /**
     * Search categories for GATracker.LogSearchEvent; an empty or null category makes it log the
     * tag alone.
     */
    public static final String DWMASearchAll = "Search_all";
    public static final String DWMASearchCourses = "Courses";
    public static final String DWMASearchLessons = "Lesson";
    public static final String DWMASearchMembers = "Members";
    public static final String DWMASearchVideos = "Videos";
    public static final String DWMASubscription = "Subscription";
    /**
     * Upload actions name the kind of artifact; GATracker.LogUploadEvent appends it to "Upload_"
     * for the Firebase event name.
     */
    public static final String DWMAUploadActionDisplayPicture = "DisplayPicture";
    public static final String DWMAUploadActionPictures = "Pictures";
    public static final String DWMAUploadActionVideos = "Videos";
    /**
     * Upload labels name where the upload was made.
     */
    public static final String DWMAUploadLabelAlbumName = "AlbumName";
    public static final String DWMAUploadLabelContest = "Contest";
    public static final String DWMAUploadLabelCourse = "Course";
    public static final String DWMAUploadLabelDisplayPicture = "DisplayPicture";
    public static final String DWMAUploadLabelProfileVideos = "Profile Videos";
    public static final String DWMAUploadLabelWorkshop = "Workshop";
}

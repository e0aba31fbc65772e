/*
 * Keeps the signed-in user's account, gamification, social and extended profile data in static
 * fields, so the whole process shares a single copy. Instances of this class carry none of that
 * data, because each accessor is static and reads or writes the class fields directly. Until a
 * setter runs, object fields read null, numbers read 0 and flags read false. The list setters keep
 * the reference they are given. setDateOfBirth is the only setter that changes its input: it
 * reformats recognised dates before storing them.
 */
package com.pririnex.dancewithmadhuri.holders;

import com.pririnex.dancewithmadhuri.utils.DWMDateUtils;

import java.util.ArrayList;
import java.util.List;

public class DWMUserDetailsHolder extends DWMBaseHolder {

    /* Start:: Account
    *  _id, username, first_name, last_name, email, type, permit_discussion, visibilty
    *  permit_follow, permit_email, permit_push, push_service, created_timestamp, login_count, notification_count,
    *  push_count
    * */
    public static String _id, username, firstName, lastName, email, type, permitDiscussion, visibility;
    /**
     * Before a profile is loaded these read false, so a permission check at that point sees every
     * permission as denied.
     */
    public static boolean permitFollow, permitEmail, permitPush;
    public static String pushService, createdTimestamp;
    /**
     * These read 0 until they are set; nothing here increments them.
     */
    public static int loginCount, notificationCount, pushCount;
    // End:: Account
    // Start:: Gamification
    // difficulty_level,badges,level,target_XP,XP,points,favourites
    public static String difficultyLevel;
    /**
     * Null until setBadge runs, so callers reading it before a load must handle null.
     */
    public static List<String> badge;
    public static String levelName;
    /**
     * Plain stored ints; nothing in this class checks xp against targetXP or changes level.
     */
    public static int level, targetXP, xp, points;

    /**
     * Stored by reference, so if the caller changes the list passed to setFavorites, the change
     * shows here too.
     */
    public static List<String> favorites;

    // End:: Gamification
    // Start:: Other
    public static boolean emailVerification, verified,
    paid;
    /**
     * These counts are stored apart from the followedBy and followed lists, and nothing here keeps
     * the two in step.
     */
    public static int followedByCount, followedCount;
    /**
     * Each list is null until its setter supplies one.
     */
    public static List<String> blocked, followedBy, followed;
    // End:: other


    public static boolean firstLogin;

    // Start:: Ext Fields
    public static List<String> affiliations;
    /**
     * This single field backs both the about accessors and the otherInterests accessors.
     */
    public static String otherInterests;
    /**
     * Declared as ArrayList, not List, so setLookingFor only accepts an ArrayList.
     */
    public static ArrayList<String> lookingFor;
    public static String countryCode;
    /**
     * Here the dance styles form a list, while the video holders store a single style string.
     */
    public static List<String> danceStyle;
    /**
     * These are stored exactly as given. Only dateOfBirth goes through formatting in its setter.
     */
    public static String estdYear,
    dateOfBirth, facebookId, googleId, address, city, pincode, phone, youtubeChannel, website, facebookPage;
    // End:: Ext Fields


    public static String get_id() {
        return _id;
    }

    public static void set_id(String _id) {
        // The class name is needed because the parameter hides the static field of the same name.
        DWMUserDetailsHolder._id = _id;
    }

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        DWMUserDetailsHolder.username = username;
    }

    public static String getFirstName() {
        return firstName;
    }

    public static void setFirstName(String firstName) {
        DWMUserDetailsHolder.firstName = firstName;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        DWMUserDetailsHolder.email = email;
    }

    public static String getLastName() {
        return lastName;
    }

    public static void setLastName(String lastName) {
        DWMUserDetailsHolder.lastName = lastName;
    }

    public static String getType() {
        return type;
    }

    public static void setType(String type) {
        DWMUserDetailsHolder.type = type;
    }

    public static String getPermitDiscussion() {
        return permitDiscussion;
    }

    public static void setPermitDiscussion(String permitDiscussion) {
        DWMUserDetailsHolder.permitDiscussion = permitDiscussion;
    }

    public static String getVisibility() {
        return visibility;
    }

    public static void setVisibility(String visibility) {
        DWMUserDetailsHolder.visibility = visibility;
    }

    public static boolean isPermitFollow() {
        return permitFollow;
    }

    public static void setPermitFollow(boolean permitFollow) {
        // Overwrites the process-wide value, so every reader sees the change at once.
        DWMUserDetailsHolder.permitFollow = permitFollow;
    }

    public static boolean isPermitEmail() {
        return permitEmail;
    }

    public static void setPermitEmail(boolean permitEmail) {
        DWMUserDetailsHolder.permitEmail = permitEmail;
    }

    public static boolean isPermitPush() {
        return permitPush;
    }

    public static void setPermitPush(boolean permitPush) {
        DWMUserDetailsHolder.permitPush = permitPush;
    }

    public static String getPushService() {
        return pushService;
    }

    public static void setPushService(String pushService) {
        DWMUserDetailsHolder.pushService = pushService;
    }

    public static String getCreatedTimestamp() {
        return createdTimestamp;
    }

    public static void setCreatedTimestamp(String createdTimestamp) {
        DWMUserDetailsHolder.createdTimestamp = createdTimestamp;
    }

    public static int getLoginCount() {
        return loginCount;
    }

    public static void setLoginCount(int loginCount) {
        // The value is stored as given; nothing here checks its range.
        DWMUserDetailsHolder.loginCount = loginCount;
    }

    public static int getNotificationCount() {
        return notificationCount;
    }

    public static void setNotificationCount(int notificationCount) {
        DWMUserDetailsHolder.notificationCount = notificationCount;
    }

    public static int getPushCount() {
        return pushCount;
    }

    public static void setPushCount(int pushCount) {
        DWMUserDetailsHolder.pushCount = pushCount;
    }

    public static String getDifficultyLevel() {
        return difficultyLevel;
    }

    public static void setDifficultyLevel(String difficultyLevel) {
        DWMUserDetailsHolder.difficultyLevel = difficultyLevel;
    }

    public static List<String> getBadge() {
        return badge;
    }

    public static void setBadge(List<String> badge) {
        // Keeps the caller's list, with no copy made.
        DWMUserDetailsHolder.badge = badge;
    }

    public static String getLevelName() {
        return levelName;
    }

    public static void setLevelName(String levelName) {
        DWMUserDetailsHolder.levelName = levelName;
    }

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        DWMUserDetailsHolder.level = level;
    }

    public static int getTargetXP() {
        return targetXP;
    }

    public static void setTargetXP(int targetXP) {
        DWMUserDetailsHolder.targetXP = targetXP;
    }

    public static int getXp() {
        return xp;
    }

    public static void setXp(int xp) {
        // The value is stored as given, with no link to level or targetXP.
        DWMUserDetailsHolder.xp = xp;
    }

    public static int getPoints() {
        return points;
    }

    public static void setPoints(int points) {
        DWMUserDetailsHolder.points = points;
    }

    public static List<String> getFavorites() {
        return favorites;
    }

    public static void setFavorites(List<String> favorites) {
        DWMUserDetailsHolder.favorites = favorites;
    }

    public static boolean isEmailVerification() {
        return emailVerification;
    }

    public static void setEmailVerification(boolean emailVerification) {
        DWMUserDetailsHolder.emailVerification = emailVerification;
    }

    public static boolean isVerified() {
        return verified;
    }

    public static void setVerified(boolean verified) {
        DWMUserDetailsHolder.verified = verified;
    }

    public static boolean isPaid() {
        return paid;
    }

    public static void setPaid(boolean paid) {
        DWMUserDetailsHolder.paid = paid;
    }

    public static int getFollowedByCount() {
        return followedByCount;
    }

    public static void setFollowedByCount(int followedByCount) {
        DWMUserDetailsHolder.followedByCount = followedByCount;
    }

    public static int getFollowedCount() {
        return followedCount;
    }

    public static void setFollowedCount(int followedCount) {
        DWMUserDetailsHolder.followedCount = followedCount;
    }

    public static List<String> getBlocked() {
        return blocked;
    }

    public static void setBlocked(List<String> blocked) {
        // Replaces the whole list reference. To empty it, pass an empty list; passing null makes
        // the getter return null.
        DWMUserDetailsHolder.blocked = blocked;
    }

    public static List<String> getFollowedBy() {
        return followedBy;
    }

    public static void setFollowedBy(List<String> followedBy) {
        DWMUserDetailsHolder.followedBy = followedBy;
    }

    public static List<String> getFollowed() {
        return followed;
    }

    public static void setFollowed(List<String> followed) {
        DWMUserDetailsHolder.followed = followed;
    }

    public static boolean isFirstLogin() {
        return firstLogin;
    }

    public static void setFirstLogin(boolean firstLogin) {
        // This flag lives in the same shared state as the profile, so it lasts until the process
        // ends or the flag is reset.
        DWMUserDetailsHolder.firstLogin = firstLogin;
    }

    public static List<String> getAffiliations() {
        return affiliations;
    }

    public static void setAffiliations(List<String> affiliations) {
        DWMUserDetailsHolder.affiliations = affiliations;
    }

    public static String getAbout() {
        // Returns otherInterests, so it always gives the same value as getOtherInterests.
        return otherInterests;
    }

    public static void setAbout(String about) {
        // Writes otherInterests, so setting about replaces the other interests and the reverse.
        DWMUserDetailsHolder.otherInterests = about;
    }

    public static String getOtherInterests() {
        return otherInterests;
    }

    public static void setOtherInterests(String otherInterests) {
        DWMUserDetailsHolder.otherInterests = otherInterests;
    }

    public static ArrayList<String> getLookingFor() {
        return lookingFor;
    }

    public static void setLookingFor(ArrayList<String> lookingFor) {
        // Stores the given ArrayList reference.
        DWMUserDetailsHolder.lookingFor = lookingFor;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static void setCountryCode(String countryCode) {
        DWMUserDetailsHolder.countryCode = countryCode;
    }

    public static List<String> getDanceStyle() {
        return danceStyle;
    }

    public static void setDanceStyle(List<String> danceStyle) {
        DWMUserDetailsHolder.danceStyle = danceStyle;
    }

    public static String getEstdYear() {
        return estdYear;
    }

    public static void setEstdYear(String estdYear) {
        DWMUserDetailsHolder.estdYear = estdYear;
    }

    public static String getDateOfBirth() {
        return dateOfBirth;
    }

    public static void setDateOfBirth(String date) {
        // If DWMDateUtils.isValidFormat accepts the input, the stored value is getDateFormatted's
        // result for the pattern " dd-MMM-yyyy". Otherwise the input is stored unchanged, so
        // getDateOfBirth can return either form.
        dateOfBirth = (DWMDateUtils.isValidFormat(date))? DWMDateUtils.getDateFormatted(date, " dd-MMM-yyyy") : date;
    }

    public static String getFacebookId() {
        return facebookId;
    }

    public static void setFacebookId(String facebookId) {
        DWMUserDetailsHolder.facebookId = facebookId;
    }

    public static String getGoogleId() {
        return googleId;
    }

    public static void setGoogleId(String googleId) {
        DWMUserDetailsHolder.googleId = googleId;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        DWMUserDetailsHolder.address = address;
    }

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        DWMUserDetailsHolder.city = city;
    }

    public static String getPincode() {
        return pincode;
    }

    public static void setPincode(String pincode) {
        // Kept as a String, so any leading zeros are preserved.
        DWMUserDetailsHolder.pincode = pincode;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String phone) {
        // Stored as given, with no format check.
        DWMUserDetailsHolder.phone = phone;
    }

    public static String getYoutubeChannel() {
        return youtubeChannel;
    }

    public static void setYoutubeChannel(String youtubeChannel) {
        DWMUserDetailsHolder.youtubeChannel = youtubeChannel;
    }

    public static String getWebsite() {
        return website;
    }

    public static void setWebsite(String website) {
        DWMUserDetailsHolder.website = website;
    }

    public static String getFacebookPage() {
        return facebookPage;
    }

    public static void setFacebookPage(String facebookPage) {
        // Like the other plain setters, this replaces the shared value for every reader.
        DWMUserDetailsHolder.facebookPage = facebookPage;
    }
}

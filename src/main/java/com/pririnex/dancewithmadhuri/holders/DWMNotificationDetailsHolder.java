/*
 * Flat data holder for one notification. It has two groups of fields: those describing the
 * notified item, video or result, and those describing the user who caused the notification. Every
 * field is a String set and read through a matching getter and setter pair. There is no parsing or
 * validation, and no accessor reads or changes any field other than its own.
 */
package com.pririnex.dancewithmadhuri.holders;

public class DWMNotificationDetailsHolder extends DWMBaseHolder {

    /**
     * Fields for the notification record itself. Each is null until its setter is called, because
     * private String fields default to null.
     */
    private String mNotificationId;
    private String mNotificationContentType;
    private String mNotificationItemId;
    private String mNotificationPic;
    private String mNotificationMessage;
    /**
     * Fields for the item that the notification refers to, including its participant, image, title
     * and album title.
     */
    private String mNotifiedItemId;
    private String mNotifiedItemParticipant;
    private String mNotifiedItemImageUrl;
    private String mNotifiedItemTitle;
    private String mNotifiedItemAlbumTitle;
    /**
     * Video fields of the notified item. Callers must fill them themselves; nothing here derives
     * one from another.
     */
    private String mNotifiedVideoDanceStyle;
    private String mNotifiedVideoThubnailUrl;
    private String mNotifiedVideoId;
    private String mNotifiedVideoOrgin;
    private String mNotifiedVideoSourceUrl;
    /**
     * Rating, view count and like count are kept as text, exactly as set. A caller needing numbers
     * must parse them, and must handle null and non-numeric values on its own.
     */
    private String mNotifiedItemRating;
    private String mNotifiedItemViewCount;
    private String mNotifiedItemLikeCount;
    private String mNotifiedItemContentType;
    private String mNotifiedItemEntity;
    private String mNotifiedItemEntityId;
    /**
     * These three are grouped with the item fields in declaration order, but their accessors sit
     * after the notifier accessors further down.
     */
    private String mParticipatedItemId;
    private String mNotifiedUser;
    private String mNotifiedResult;

    /**
     * Fields for the notifier: identity, name parts, profile picture and visibility, plus a
     * contest participant id.
     */
    private String mNotifierId;
    private String mNotifierFirstName;
    private String mNotifierLastName;
    private String mNotifierProfilePic;
    private String mNotifierVisibility;
    private String mContestParticipantId;

    /**
     * Each setter below stores the given reference as is, null included, and each getter returns
     * whatever was last stored.
     */
    public String getmNotificationId() {
        return mNotificationId;
    }

    public void setmNotificationId(String mNotificationId) {
        this.mNotificationId = mNotificationId;
    }

    public String getmNotificationContentType() {
        return mNotificationContentType;
    }

    public void setmNotificationContentType(String mNotificationContentType) {
        this.mNotificationContentType = mNotificationContentType;
    }

    public String getmNotificationItemId() {
        return mNotificationItemId;
    }

    public void setmNotificationItemId(String mNotificationItemId) {
        this.mNotificationItemId = mNotificationItemId;
    }

    public String getmNotificationPic() {
        return mNotificationPic;
    }

    public void setmNotificationPic(String mNotificationPic) {
        this.mNotificationPic = mNotificationPic;
    }

    public String getmNotificationMessage() {
        return mNotificationMessage;
    }

    public void setmNotificationMessage(String mNotificationMessage) {
        this.mNotificationMessage = mNotificationMessage;
    }

    public String getmNotifiedItemId() {
        return mNotifiedItemId;
    }

    public void setmNotifiedItemId(String mNotifiedItemId) {
        this.mNotifiedItemId = mNotifiedItemId;
    }

    public String getmNotifiedItemParticipant() {
        return mNotifiedItemParticipant;
    }

    public void setmNotifiedItemParticipant(String mNotifiedItemParticipant) {
        this.mNotifiedItemParticipant = mNotifiedItemParticipant;
    }

    public String getmNotifiedItemImageUrl() {
        return mNotifiedItemImageUrl;
    }

    public void setmNotifiedItemImageUrl(String mNotifiedItemImageUrl) {
        this.mNotifiedItemImageUrl = mNotifiedItemImageUrl;
    }

    public String getmNotifiedItemTitle() {
        return mNotifiedItemTitle;
    }

    public void setmNotifiedItemTitle(String mNotifiedItemTitle) {
        this.mNotifiedItemTitle = mNotifiedItemTitle;
    }

    public String getmNotifiedItemAlbumTitle() {
        return mNotifiedItemAlbumTitle;
    }

    public void setmNotifiedItemAlbumTitle(String mNotifiedItemAlbumTitle) {
        this.mNotifiedItemAlbumTitle = mNotifiedItemAlbumTitle;
    }

    public String getmNotifiedVideoDanceStyle() {
        return mNotifiedVideoDanceStyle;
    }

    public void setmNotifiedVideoDanceStyle(String mNotifiedVideoDanceStyle) {
        this.mNotifiedVideoDanceStyle = mNotifiedVideoDanceStyle;
    }

    public String getmNotifiedVideoThubnailUrl() {
        return mNotifiedVideoThubnailUrl;
    }

    public void setmNotifiedVideoThubnailUrl(String mNotifiedVideoThubnailUrl) {
        this.mNotifiedVideoThubnailUrl = mNotifiedVideoThubnailUrl;
    }

    public String getmNotifiedVideoId() {
        return mNotifiedVideoId;
    }

    public void setmNotifiedVideoId(String mNotifiedVideoId) {
        this.mNotifiedVideoId = mNotifiedVideoId;
    }

    public String getmNotifiedVideoOrgin() {
        return mNotifiedVideoOrgin;
    }

    public void setmNotifiedVideoOrgin(String mNotifiedVideoOrgin) {
        this.mNotifiedVideoOrgin = mNotifiedVideoOrgin;
    }

    public String getmNotifiedVideoSourceUrl() {
        return mNotifiedVideoSourceUrl;
    }

    public void setmNotifiedVideoSourceUrl(String mNotifiedVideoSourceUrl) {
        this.mNotifiedVideoSourceUrl = mNotifiedVideoSourceUrl;
    }

    /**
     * Returns the rating string unchanged, so a value such as "4.5" stays text here.
     */
    public String getmNotifiedItemRating() {
        return mNotifiedItemRating;
    }

    public void setmNotifiedItemRating(String mNotifiedItemRating) {
        this.mNotifiedItemRating = mNotifiedItemRating;
    }

    public String getmNotifiedItemViewCount() {
        return mNotifiedItemViewCount;
    }

    public void setmNotifiedItemViewCount(String mNotifiedItemViewCount) {
        this.mNotifiedItemViewCount = mNotifiedItemViewCount;
    }

    public String getmNotifiedItemLikeCount() {
        return mNotifiedItemLikeCount;
    }

    public void setmNotifiedItemLikeCount(String mNotifiedItemLikeCount) {
        this.mNotifiedItemLikeCount = mNotifiedItemLikeCount;
    }

    public String getmNotifiedItemContentType() {
        return mNotifiedItemContentType;
    }

    public void setmNotifiedItemContentType(String mNotifiedItemContentType) {
        this.mNotifiedItemContentType = mNotifiedItemContentType;
    }

    public String getmNotifiedItemEntity() {
        return mNotifiedItemEntity;
    }

    public void setmNotifiedItemEntity(String mNotifiedItemEntity) {
        this.mNotifiedItemEntity = mNotifiedItemEntity;
    }

    public String getmNotifiedItemEntityId() {
        return mNotifiedItemEntityId;
    }

    public void setmNotifiedItemEntityId(String mNotifiedItemEntityId) {
        this.mNotifiedItemEntityId = mNotifiedItemEntityId;
    }

    /**
     * Notifier first and last names are kept apart; joining them for display is left to callers.
     */
    public String getmNotifierId() {
        return mNotifierId;
    }

    public void setmNotifierId(String mNotifierId) {
        this.mNotifierId = mNotifierId;
    }

    public String getmNotifierFirstName() {
        return mNotifierFirstName;
    }

    public void setmNotifierFirstName(String mNotifierFirstName) {
        this.mNotifierFirstName = mNotifierFirstName;
    }

    public String getmNotifierLastName() {
        return mNotifierLastName;
    }

    public void setmNotifierLastName(String mNotifierLastName) {
        this.mNotifierLastName = mNotifierLastName;
    }

    public String getmNotifierProfilePic() {
        return mNotifierProfilePic;
    }

    public void setmNotifierProfilePic(String mNotifierProfilePic) {
        this.mNotifierProfilePic = mNotifierProfilePic;
    }

    public String getmNotifierVisibility() {
        return mNotifierVisibility;
    }

    public void setmNotifierVisibility(String mNotifierVisibility) {
        this.mNotifierVisibility = mNotifierVisibility;
    }

    public String getmParticipatedItemId() {
        return mParticipatedItemId;
    }

    public void setmParticipatedItemId(String mParticipatedItemId) {
        this.mParticipatedItemId = mParticipatedItemId;
    }

    public String getmNotifiedUser() {
        return mNotifiedUser;
    }

    public void setmNotifiedUser(String mNotifiedUser) {
        this.mNotifiedUser = mNotifiedUser;
    }

    public String getmNotifiedResult() {
        return mNotifiedResult;
    }

    public void setmNotifiedResult(String mNotifiedResult) {
        this.mNotifiedResult = mNotifiedResult;
    }

    /**
     * Declared last among the fields, but it is read and written the same way as all the others.
     */
    public String getmContestParticipantId() {
        return mContestParticipantId;
    }

    public void setmContestParticipantId(String mContestParticipantId) {
        this.mContestParticipantId = mContestParticipantId;
    }
}

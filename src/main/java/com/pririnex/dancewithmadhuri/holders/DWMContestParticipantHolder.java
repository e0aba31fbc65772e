/*
 * Holds one contest participant on top of the base video holder. It adds contest, user, name,
 * result, visibility, level and dance style fields of its own. The submission id, title and one of
 * the profile-pic setters go through inherited accessors rather than fields of this class. Like
 * and view counts are read and written straight from inherited fields. For DWMDbModel it only
 * supplies a create statement, a table name and a primary key, and it reads and writes no table
 * itself.
 */
package com.pririnex.dancewithmadhuri.holders;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

@SuppressWarnings("unused")
public class DWMContestParticipantHolder extends DWMBaseVideoHolder implements
        DWMDbModel
{

    /**
     * Also returned by getPrimaryKey, so the primary key is null until setmParticipantId is
     * called.
     */
    String mParticipantId;

    String mParticipantPhoto;

    String mContestId;

    String mResult;

    String mUserId;

    String mFirstName;

    String mLastName;

    String mVisibility;

    String mLevelNm;

    String mDanceStyle;

    public String getmSubDanceStyle() {
        return mSubDanceStyle;
    }

    public void setmSubDanceStyle(String mSubDanceStyle) {
        this.mSubDanceStyle = mSubDanceStyle;
    }

    String mSubDanceStyle;

    public String getmParticipantPhoto() {
        return mParticipantPhoto;
    }

    public void setmParticipantPhoto(String mParticipantPhoto) {
        this.mParticipantPhoto = mParticipantPhoto;
    }

    @Override
    public long getId() {
        // Returns the id field inherited from the base class, not mParticipantId.
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getCreateStatement()
    {

        // Every column after the autoincrement __id is declared TEXT, so the like and view counts
        // are held as text in SQLite even though their getters return int. Because of IF NOT
        // EXISTS, adding a column to this string leaves an already created table unchanged.
        return "CREATE TABLE IF NOT EXISTS "
                + getTableName()
                + "(__id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ",participants_id TEXT "
                + ",contest_id TEXT "
                + ",user_id TEXT " + ",firstName TEXT " + ",lastName TEXT "
                + ",profilePic TEXT " + ",visibility TEXT "
                + ",levelName TEXT " + ",result TEXT " + ",danceStyle TEXT "
                + ",sub_likeCount TEXT " + ",sub_thumbnail TEXT "
                + ",sub_type TEXT " + ",sub_videoId TEXT "
                + ",sub_videoOrigin TEXT " + ",sub_viewCount TEXT "
                + ",sub_title TEXT " + ",sub_danceStyle TEXT "
                + ",sub_id TEXT " + ",sub_sourceurl TEXT " + ",sub_photocontest_url TEXT " + ")";
    }

    @Override
    public String getPrimaryKey()
    {
        // Returns this participant's id value itself rather than a column name.
        return mParticipantId;
    }

    @Override
    public String getTableName()
    {

        // Also spliced into the create statement, so both always name the same table.
        return "table_contestparticipants";
    }

    public String getmLevelNm()
    {
        return mLevelNm;
    }

    public void setmLevelNm(String levelNm)
    {
        this.mLevelNm = levelNm;
    }

    String mSubProfilePic;

    public String getmSubProfilePic()
    {
        return mSubProfilePic;
    }

    /**
     * Fills mSubProfilePic, the field getmSubProfilePic returns.
     */
    public void setProfilePic(String profilePic)
    {
        this.mSubProfilePic = profilePic;
    }

    public void setmSubProfilePic(String mProfilePic)
    {
        super.setmVideoThumb(mProfilePic);
    }


    public String getmParticipantId()
    {
        return mParticipantId;
    }

    public void setmParticipantId(String participantId)
    {
        this.mParticipantId = participantId;
    }

    public String getmContestId()
    {
        return mContestId;
    }

    public void setmContestId(String contestId)
    {
        this.mContestId = contestId;
    }

    public String getmResult()
    {
        return mResult;
    }

    public void setmResult(String result)
    {
        this.mResult = result;
    }

    public String getmUserId()
    {
        return mUserId;
    }

    public void setmUserId(String userId)
    {
        this.mUserId = userId;
    }

    public String getmFirstName()
    {
        return mFirstName;
    }

    public void setmFirstName(String firstName)
    {
        this.mFirstName = firstName;
    }

    public String getmLastName()
    {
        return mLastName;
    }

    public void setmLastName(String lastName)
    {
        this.mLastName = lastName;
    }

    public String getmVisibility()
    {
        return mVisibility;
    }

    public void setmVisibility(String visibility)
    {
        this.mVisibility = visibility;
    }

    public String getmSubmissionId()
    {
        // Reads the inherited mId field directly, while setmSubmissionId writes through the
        // inherited setmId.
        return mId;
    }

    public void setmSubmissionId(String submissionId)
    {
        super.setmId(submissionId);
    }

    String mSubmissionType;

    public String getmSubmissionType()
    {
        return mSubmissionType;
    }

    public void setmSubmissionType(String mSubmissionType)
    {
        this.mSubmissionType = mSubmissionType;
    }

    public String getmSubmissionTitle()
    {
        // Delegates to the inherited title accessors, so this class keeps no submission title
        // field of its own.
        return super.getmTitle();
    }

    public void setmSubmissionTitle(String submissionTitle)
    {
        super.setmTitle(submissionTitle);
    }

    String mContestSubmissionPhotoUrl;

    public String getmContestSubmissionPhotoUrl()
    {
        return mContestSubmissionPhotoUrl;
    }

    public void setmContestSubmissionPhotoUrl(String contestSubmissionPhotoUrl)
    {
        this.mContestSubmissionPhotoUrl = contestSubmissionPhotoUrl;
    }

    public String getmDanceStyle()
    {
        return mDanceStyle;
    }

    public void setmDanceStyle(String danceStyle)
    {
        this.mDanceStyle = danceStyle;
    }

    @Override
    public int getmLikeCount()
    {
        // Reads the inherited mLikeCount field directly instead of calling the base getter.
        return mLikeCount;
    }

    @Override
    public void setmLikeCount(int mLikeCount)
    {
        this.mLikeCount = mLikeCount;
    }

    @Override
    public int getmViewCount()
    {
        return mViewCount;
    }

    /**
     * The value is stored in mViewCount, which getmViewCount returns.
     */
    @Override
    public void setmViewCount(int viewCount)
    {

        this.mViewCount = viewCount;
    }

}

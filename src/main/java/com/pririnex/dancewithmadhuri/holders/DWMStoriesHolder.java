/*
 * Models one performance as a stored row and as a Parcelable that extends the video base holder.
 * The database layer gets its table, create statement and key from the DWMDbModel methods, and the
 * key is the inherited mId. Parcelling is layered: writeToParcel first lets the superclass write
 * its fields and then appends this class's fields, and readFromParcel reads back in the same two
 * steps. Both methods must therefore stay in step with each other and with the superclass pair.
 * CREATOR rebuilds a holder through the Parcel constructor.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.dao.DWMStoryDao;
import com.pririnex.dancewithmadhuri.db.DWMDbModel;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;

/**
 * A story: a user's performance video with its owner, rating and the list it was loaded for
 * (content id, type and list). Stored in DWMStoryDao's table, keyed on the performance id (mId).
 */
public class DWMStoriesHolder extends DWMBaseVideoHolder implements DWMDbModel, Parcelable {

	/**
	 * Evaluations a performance collects; the server sends no maximum, so it is fixed here.
	 */
	public static final int MAX_RATING_COUNT = 5;

	/**
	 * Owner of the performance, which is separate from the row key, the performance id.
	 */
	String mUserId;
	String mUserFName;
	String mUserLName;
	String mLevelName;
	int mLevel;
	String mType;
	float mRating;
	int mRatingCount;
	String mDanceStyle;
	String certificate;
	String performanceType;
	String mContentId;
	String mContentType;
	String mContentList;
	/**
	 * True once the server has a video id for the upload.
	 */
	boolean mProcessed = false;
	/**
	 * Starts false like mProcessed; both are written to the parcel as ints.
	 */
	boolean mOthers = false;

	public DWMStoriesHolder() {

	}

	public DWMStoriesHolder(Parcel in) {
		readFromParcel(in);
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getmUserFName() {
		return mUserFName;
	}

	public void setmUserFName(String mUserFName) {
		this.mUserFName = mUserFName;
	}

	public String getmUserLName() {
		return mUserLName;
	}

	public void setmUserLName(String mUserLName) {
		this.mUserLName = mUserLName;
	}

	public String getmLevelName() {
		return mLevelName;
	}

	public void setmLevelName(String mLevelName) {
		this.mLevelName = mLevelName;
	}

	public int getmLevel() {
		return mLevel;
	}

	public void setmLevel(int mLevel) {
		this.mLevel = mLevel;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	/**
	 * Boxes the primitive field into a Float, so the result is never null and reads 0 until
	 * setmRating runs.
	 */
	public Float getmRating() {
		return mRating;
	}

	public void setmRating(float mRating) {
		this.mRating = mRating;
	}

	public int getmRatingCount() {
		return mRatingCount;
	}

	public void setmRatingCount(int mRatingCount) {
		this.mRatingCount = mRatingCount;
	}

	/**
	 * Instance access to the constant, which is the same for every story.
	 */
	public int getMaxRatingCount() {
		return MAX_RATING_COUNT;
	}

	public String getmDanceStyle() {
		return mDanceStyle;
	}

	public void setmDanceStyle(String mDanceStyle) {
		this.mDanceStyle = mDanceStyle;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getPerformanceType() {
		return performanceType;
	}

	public void setPerformanceType(String performanceType) {
		this.performanceType = performanceType;
	}

	public String getmContentId() {
		return mContentId;
	}

	public void setmContentId(String mContentId) {
		this.mContentId = mContentId;
	}

	public String getmContentType() {
		return mContentType;
	}

	public void setmContentType(String mContentType) {
		this.mContentType = mContentType;
	}

	public String getmContentList() {
		return mContentList;
	}

	public void setmContentList(String mContentList) {
		this.mContentList = mContentList;
	}

	public boolean ismProcessed() {
		return mProcessed;
	}

	public void setmProcessed(boolean mProcessed) {
		this.mProcessed = mProcessed;
	}

	public boolean ismOthers() {
		return mOthers;
	}

	public void setmOthers(boolean mOthers) {
		this.mOthers = mOthers;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public String getTableName() {
		return DWMStoryDao.TABLE_NAME;
	}

	@Override
	public String getCreateStatement() {
		return DWMStoryDao.CREATE_TABLE;
	}

	/**
	 * The performance id, the value of DWMStoryDao.USER_PERFORMANCE_ID.
	 */
	@Override
	public String getPrimaryKey() {
		// mId is declared in the superclass; until it is set there, the database layer receives
		// null as the key.
		return mId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass writes first, and readFromParcel calls super first as well, so both sides
		// agree on where this class's fields begin.
		super.writeToParcel(dest, flags);
		dest.writeString(mUserId);
		dest.writeString(mUserFName);
		dest.writeString(mUserLName);
		dest.writeString(mLevelName);
		dest.writeInt(mLevel);
		dest.writeString(mType);
		dest.writeFloat(mRating);
		dest.writeInt(mRatingCount);
		dest.writeString(mDanceStyle);
		dest.writeString(certificate);
		dest.writeString(performanceType);
		dest.writeString(mContentId);
		dest.writeString(mContentType);
		dest.writeString(mContentList);
		// Booleans become ints through DWMBooleanUtils and come back through intToBool in
		// readFromParcel.
		dest.writeInt(DWMBooleanUtils.boolToInt(mProcessed));
		dest.writeInt(DWMBooleanUtils.boolToInt(mOthers));
	}

	/**
	 * Overrides the protected superclass reader; because the Parcel constructor calls this one,
	 * the superclass part is read through the super call.
	 */
	@Override
	protected void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		mUserId = in.readString();
		mUserFName = in.readString();
		mUserLName = in.readString();
		mLevelName = in.readString();
		mLevel = in.readInt();
		mType = in.readString();
		mRating = in.readFloat();
		mRatingCount = in.readInt();
		mDanceStyle = in.readString();
		certificate = in.readString();
		performanceType = in.readString();
		mContentId = in.readString();
		mContentType = in.readString();
		mContentList = in.readString();
		mProcessed = DWMBooleanUtils.intToBool(in.readInt());
		mOthers = DWMBooleanUtils.intToBool(in.readInt());
	}

	/**
	 * Raw Creator type, hence the suppression; it returns DWMStoriesHolder, so a parcelled story
	 * comes back as this class rather than as its superclass.
	 */
	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new Creator() {
		@Override
		public DWMStoriesHolder createFromParcel(Parcel source) {
			return new DWMStoriesHolder(source);
		}

		@Override
		public DWMStoriesHolder[] newArray(int size) {
			return new DWMStoriesHolder[size];
		}
	};
}

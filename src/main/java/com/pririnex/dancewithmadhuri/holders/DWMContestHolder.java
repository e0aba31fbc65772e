/*
 * Holds one entry of the contest list; setters fill it, DWMDbModel hands it to the database layer,
 * and Parcelable carries it to other screens. It parcels every field it declares, including the
 * dance style list that the table leaves out. writeToParcel emits the inherited id, eleven strings
 * and then the list, and readFromParcel takes them back in that order.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.dao.DWMContestListDao;
import com.pririnex.dancewithmadhuri.db.DWMDbModel;

import java.util.List;

/**
 * A contest of the contest list, with its creator. Stored in DWMContestListDao's table, keyed on
 * the contest id, and passed to the contest detail screen as "extra_user_holder".
 */
public class DWMContestHolder extends DWMBaseHolder implements DWMDbModel, Parcelable {

	String mContestId;
	String mCity;
	String mThumbnail;
	String mEndDate;
	String mStartDate;
	String mUid;
	String mFnm;
	String mLastNm;
	String mVisibility;
	String mTitle;
	String mDescription;
	/**
	 * Dance styles as the server lists them; not stored in the table.
	 */
	List<String> mDanceStyleTv;

	/**
	 * Strings and the style list start null.
	 */
	public DWMContestHolder() {

	}

	/**
	 * Rebuilds from a parcel through readFromParcel, which also restores the style list.
	 */
	public DWMContestHolder(Parcel in) {
		readFromParcel(in);
	}

	public String getmContestId() {
		return mContestId;
	}

	public void setmContestId(String mContestId) {
		this.mContestId = mContestId;
	}

	public String getmCity() {
		return mCity;
	}

	public void setmCity(String mCity) {
		this.mCity = mCity;
	}

	public String getmThumbnail() {
		return mThumbnail;
	}

	public void setmThumbnail(String mThumbnail) {
		this.mThumbnail = mThumbnail;
	}

	public String getmEndDate() {
		return mEndDate;
	}

	public void setmEndDate(String mEndDate) {
		this.mEndDate = mEndDate;
	}

	public String getmStartDate() {
		return mStartDate;
	}

	public void setmStartDate(String mStartDate) {
		this.mStartDate = mStartDate;
	}

	public String getmUid() {
		return mUid;
	}

	public void setmUid(String mUid) {
		this.mUid = mUid;
	}

	public String getmFnm() {
		return mFnm;
	}

	public void setmFnm(String mFnm) {
		this.mFnm = mFnm;
	}

	public String getmLastNm() {
		return mLastNm;
	}

	public void setmLastNm(String mLastNm) {
		this.mLastNm = mLastNm;
	}

	public String getmVisibility() {
		return mVisibility;
	}

	public void setmVisibility(String mVisibility) {
		this.mVisibility = mVisibility;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public List<String> getDanceStyleTv() {
		return mDanceStyleTv;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to it show here and in the
	 * next parcel written.
	 */
	public void setDanceStyleTv(List<String> mDanceStyleTv) {
		this.mDanceStyleTv = mDanceStyleTv;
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
		return DWMContestListDao.TABLE_NAME;
	}

	@Override
	public String getCreateStatement() {
		return DWMContestListDao.CREATE_TABLE;
	}

	/**
	 * The contest id, the value of DWMContestListDao.CONTEST_ID.
	 */
	@Override
	public String getPrimaryKey() {
		// Null until setmContestId or readFromParcel assigns the contest id.
		return mContestId;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are in the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the inherited id, eleven strings, then the list; readFromParcel must mirror this
		// order exactly, or values shift into the wrong fields.
		dest.writeLong(id);
		dest.writeString(mContestId);
		dest.writeString(mCity);
		dest.writeString(mThumbnail);
		dest.writeString(mEndDate);
		dest.writeString(mStartDate);
		dest.writeString(mUid);
		dest.writeString(mFnm);
		dest.writeString(mLastNm);
		dest.writeString(mVisibility);
		dest.writeString(mTitle);
		dest.writeString(mDescription);
		dest.writeStringList(mDanceStyleTv);
	}

	/**
	 * Public, so it can refill an existing holder; it replaces all thirteen parceled fields.
	 */
	public void readFromParcel(Parcel in) {
		id = in.readLong();
		mContestId = in.readString();
		mCity = in.readString();
		mThumbnail = in.readString();
		mEndDate = in.readString();
		mStartDate = in.readString();
		mUid = in.readString();
		mFnm = in.readString();
		mLastNm = in.readString();
		mVisibility = in.readString();
		mTitle = in.readString();
		mDescription = in.readString();
		// writeStringList accepts a null list and createStringArrayList then returns null, so an
		// unset style list stays null after the round trip; an empty list comes back as a new
		// empty ArrayList.
		mDanceStyleTv = in.createStringArrayList();
	}

	/**
	 * Android finds CREATOR by name; the raw type explains the suppressed warning.
	 */
	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new Creator() {
		@Override
		public DWMContestHolder createFromParcel(Parcel source) {
			return new DWMContestHolder(source);
		}

		@Override
		public DWMContestHolder[] newArray(int size) {
			return new DWMContestHolder[size];
		}
	};
}

/*
 * Holds one contest's full detail and moves it three ways: setters fill it, DWMDbModel gives the
 * database layer its table name, create statement and string key, and Parcelable carries it
 * between screens. writeToParcel and readFromParcel must stay in lockstep: the inherited id,
 * twenty-two strings, three point counts, then six flags. The participant list takes no part in
 * the parcel, so a holder rebuilt from one has that list null.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.dao.DWMContestDetailDao;
import com.pririnex.dancewithmadhuri.db.DWMDbModel;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;

import java.util.List;

/**
 * Full detail of one contest: place, contact, fees, award points, the user's state towards it and
 * its participants. Stored in DWMContestDetailDao's table, keyed on the contest id, and passed to
 * the submission screen as "extra_contest_det_holder".
 */
public class DWMContestDetailHolder extends DWMBaseHolder implements DWMDbModel, Parcelable {
	/**
	 * mContestId is both the string key returned by getPrimaryKey and the first string written to
	 * the parcel.
	 */
	String mContestId;
	String mCity;
	String mCountry;
	String mPhone;
	String mEmail;
	String mWebsiteUrl;
	String mLocation;
	String mDanceStyle;
	String mGamification;
	String mThumbnail;
	String mType;
	String mEntrance;
	String mDesc;
	String mBanner;
	String mEndDate;
	String mStartDate;
	String mUid;
	String mFnm;
	String mLastNm;
	String mVisibility;
	String mTitle;
	String mFees;
	/**
	 * Gold, silver and bronze award points; each is 0 until set.
	 */
	int miGoldPoints;
	int miSilverPoints;
	int miBronzePoints;
	/**
	 * The six flags default to false and cross the parcel as ints through DWMBooleanUtils.
	 */
	boolean isPaid;
	boolean mDeclared;
	boolean mIsCertificateApplied;
	boolean mIsFavorited;
	boolean mIsRegisteredUser;
	boolean mIsVerified;
	/**
	 * Participants with their submissions; neither parceled nor stored in this table.
	 */
	List<DWMContestParticipantHolder> mParticipantList;

	/**
	 * Leaves every field at its default: strings and the participant list null, points 0, flags
	 * false.
	 */
	public DWMContestDetailHolder() {

	}

	/**
	 * Rebuilds the holder by calling readFromParcel; mParticipantList stays null because no step
	 * reads it.
	 */
	public DWMContestDetailHolder(Parcel in) {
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

	public String getmCountry() {
		return mCountry;
	}

	public void setmCountry(String mCountry) {
		this.mCountry = mCountry;
	}

	public String getmPhone() {
		return mPhone;
	}

	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public String getmEmail() {
		return mEmail;
	}

	public void setmEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getmWebsiteUrl() {
		return mWebsiteUrl;
	}

	public void setmWebsiteUrl(String mWebsiteUrl) {
		this.mWebsiteUrl = mWebsiteUrl;
	}

	public String getmLocation() {
		return mLocation;
	}

	public void setmLocation(String mLocation) {
		this.mLocation = mLocation;
	}

	public String getmDanceStyle() {
		return mDanceStyle;
	}

	public void setmDanceStyle(String mDanceStyle) {
		this.mDanceStyle = mDanceStyle;
	}

	public String getmGamification() {
		return mGamification;
	}

	public void setmGamification(String mGamification) {
		this.mGamification = mGamification;
	}

	public String getmThumbnail() {
		return mThumbnail;
	}

	public void setmThumbnail(String mThumbnail) {
		this.mThumbnail = mThumbnail;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getmEntrance() {
		return mEntrance;
	}

	public void setmEntrance(String mEntrance) {
		this.mEntrance = mEntrance;
	}

	public String getmDesc() {
		return mDesc;
	}

	public void setmDesc(String mDesc) {
		this.mDesc = mDesc;
	}

	public String getmBanner() {
		return mBanner;
	}

	public void setmBanner(String mBanner) {
		this.mBanner = mBanner;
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

	public String getmFees() {
		return mFees;
	}

	public void setmFees(String mFees) {
		this.mFees = mFees;
	}

	/**
	 * The parser's name for the fee setter; same field as setmFees.
	 */
	public void setMiFees(String fees) {
		this.mFees = fees;
	}

	public int getMiGoldPoints() {
		return miGoldPoints;
	}

	public void setMiGoldPoints(int miGoldPoints) {
		this.miGoldPoints = miGoldPoints;
	}

	public int getMiSilverPoints() {
		return miSilverPoints;
	}

	public void setMiSilverPoints(int miSilverPoints) {
		this.miSilverPoints = miSilverPoints;
	}

	public int getMiBronzePoints() {
		return miBronzePoints;
	}

	public void setMiBronzePoints(int miBronzePoints) {
		this.miBronzePoints = miBronzePoints;
	}

	public boolean isPaid() {
		return isPaid;
	}

	public void setPaid(boolean isPaid) {
		this.isPaid = isPaid;
	}

	public boolean ismDeclared() {
		return mDeclared;
	}

	public void setmDeclared(boolean mDeclared) {
		this.mDeclared = mDeclared;
	}

	public boolean ismIsCertificateApplied() {
		return mIsCertificateApplied;
	}

	public void setmIsCertificateApplied(boolean mIsCertificateApplied) {
		this.mIsCertificateApplied = mIsCertificateApplied;
	}

	public boolean ismIsFavorited() {
		return mIsFavorited;
	}

	public void setmIsFavorited(boolean mIsFavorited) {
		this.mIsFavorited = mIsFavorited;
	}

	public boolean ismIsRegisteredUser() {
		return mIsRegisteredUser;
	}

	public void setmIsRegisteredUser(boolean mIsRegisteredUser) {
		this.mIsRegisteredUser = mIsRegisteredUser;
	}

	public boolean getmIsVerified() {
		return mIsVerified;
	}

	public void setmIsVerified(boolean mIsVerified) {
		this.mIsVerified = mIsVerified;
	}

	/**
	 * Returns the list itself, not a copy, so changes a caller makes to it show in this holder.
	 */
	public List<DWMContestParticipantHolder> getmParticipantList() {
		return mParticipantList;
	}

	public void setmParticipantList(List<DWMContestParticipantHolder> mParticipantList) {
		this.mParticipantList = mParticipantList;
	}

	/**
	 * id is the inherited long field, separate from the string key; it is the first value in the
	 * parcel.
	 */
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
		// Table name and create statement come from DWMContestDetailDao, so the schema is defined
		// there.
		return DWMContestDetailDao.TABLE_NAME;
	}

	@Override
	public String getCreateStatement() {
		return DWMContestDetailDao.CREATE_TABLE;
	}

	/**
	 * The contest id, the value of DWMContestDetailDao.CONT_ID.
	 */
	@Override
	public String getPrimaryKey() {
		// Null until setmContestId or readFromParcel assigns the contest id.
		return mContestId;
	}

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes thirty-two values in fixed order, and readFromParcel must read them in the same
		// sequence; e.g. dropping the mCountry read there would put the country into mPhone, the
		// phone into mEmail, and so on down the list.
		dest.writeLong(id);
		dest.writeString(mContestId);
		dest.writeString(mCity);
		dest.writeString(mCountry);
		dest.writeString(mPhone);
		dest.writeString(mEmail);
		dest.writeString(mWebsiteUrl);
		dest.writeString(mLocation);
		dest.writeString(mDanceStyle);
		dest.writeString(mGamification);
		dest.writeString(mThumbnail);
		dest.writeString(mType);
		dest.writeString(mEntrance);
		dest.writeString(mDesc);
		dest.writeString(mBanner);
		dest.writeString(mEndDate);
		dest.writeString(mStartDate);
		dest.writeString(mUid);
		dest.writeString(mFnm);
		dest.writeString(mLastNm);
		dest.writeString(mVisibility);
		dest.writeString(mTitle);
		dest.writeString(mFees);
		// Point counts go as plain ints, so zero or negative values pass unchanged.
		dest.writeInt(miGoldPoints);
		dest.writeInt(miSilverPoints);
		dest.writeInt(miBronzePoints);
		// Each flag is encoded with boolToInt and must be decoded with intToBool at the same
		// position.
		dest.writeInt(DWMBooleanUtils.boolToInt(isPaid));
		dest.writeInt(DWMBooleanUtils.boolToInt(mDeclared));
		dest.writeInt(DWMBooleanUtils.boolToInt(mIsCertificateApplied));
		dest.writeInt(DWMBooleanUtils.boolToInt(mIsFavorited));
		dest.writeInt(DWMBooleanUtils.boolToInt(mIsRegisteredUser));
		dest.writeInt(DWMBooleanUtils.boolToInt(mIsVerified));
	}

	/**
	 * Public here, so a caller can refill an existing holder from a parcel positioned where its
	 * data begins; it overwrites all thirty-two parceled fields but leaves mParticipantList as it
	 * was.
	 */
	public void readFromParcel(Parcel in) {
		id = in.readLong();
		mContestId = in.readString();
		mCity = in.readString();
		mCountry = in.readString();
		mPhone = in.readString();
		mEmail = in.readString();
		mWebsiteUrl = in.readString();
		mLocation = in.readString();
		mDanceStyle = in.readString();
		mGamification = in.readString();
		mThumbnail = in.readString();
		mType = in.readString();
		mEntrance = in.readString();
		mDesc = in.readString();
		mBanner = in.readString();
		mEndDate = in.readString();
		mStartDate = in.readString();
		mUid = in.readString();
		mFnm = in.readString();
		mLastNm = in.readString();
		mVisibility = in.readString();
		mTitle = in.readString();
		mFees = in.readString();
		miGoldPoints = in.readInt();
		miSilverPoints = in.readInt();
		miBronzePoints = in.readInt();
		// The flags come back in written order: paid, declared, certificate applied, favourited,
		// registered user, verified.
		isPaid = DWMBooleanUtils.intToBool(in.readInt());
		mDeclared = DWMBooleanUtils.intToBool(in.readInt());
		mIsCertificateApplied = DWMBooleanUtils.intToBool(in.readInt());
		mIsFavorited = DWMBooleanUtils.intToBool(in.readInt());
		mIsRegisteredUser = DWMBooleanUtils.intToBool(in.readInt());
		mIsVerified = DWMBooleanUtils.intToBool(in.readInt());
	}

	/**
	 * Android looks up this public static CREATOR field by name; it is raw, hence the suppression,
	 * and the covariant returns still give the concrete class.
	 */
	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new Creator() {
		@Override
		public DWMContestDetailHolder createFromParcel(Parcel source) {
			return new DWMContestDetailHolder(source);
		}

		@Override
		public DWMContestDetailHolder[] newArray(int size) {
			return new DWMContestDetailHolder[size];
		}
	};

	@Override
	public String toString() {
		// Shows only three fields; unset ones print as null, e.g. "Contest id :null title :null
		// fees :null" for a new holder.
		return "Contest id :" + mContestId + " title :" + mTitle + " fees :" + mFees;
	}
}

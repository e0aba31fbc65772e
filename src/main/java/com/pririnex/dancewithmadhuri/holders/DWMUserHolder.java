/*
 * Holds one user's profile, counters, flags, session tokens and follow/block lists. It lets that
 * record travel between Android components as a Parcel and describes how it is stored as a SQLite
 * row. writeToParcel and readFromParcel walk the same fields in the same order, so they must
 * always change together. The parcel carries the profile, counters and three flags but not the
 * tokens, expiry, first-login flag or the two lists. getCreateStatement, getTableName and
 * getPrimaryKey give the DWMDbModel side, which keys the row by the text id rather than by a
 * numeric row id.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;

import java.util.List;

public class DWMUserHolder extends DWMBaseHolder implements DWMDbModel, Parcelable {

	/**
	 * Text id of the user, written first to the parcel and returned as the primary key; its table
	 * column is _id, separate from the autoincrement __id column.
	 */
	String mId;
	String mFnm;
	String mLnm;
	String mUsrType;
	String mGender;
	String mProfPic;
	String mEmail;
	String mUsrNm;
	String mDiffLvl;
	String mLevelNm;
	String mAbout;
	String mCountry;
	String mCity;
	String mDanceStyle;
	String mAddress;
	/**
	 * The two tokens and miExpire appear neither in the parcel nor in the table definition, so a
	 * copy made through CREATOR has null tokens and an expiry of 0.
	 */
	String mAccToken;
	String mRefToken;
	String mFollowedBy;
	String mVisibility;
	/**
	 * Both lists start as null and are not parcelled, so a received copy always has null lists
	 * until they are set again.
	 */
	List<DWMFollowedHolder> mFollwedIds = null;
	List<DWMBlockedHolder> mBlockedIds = null;

	int miExpire;

	/**
	 * Not parcelled or stored in a column, so it reads false on any copy made from a Parcel.
	 */
	boolean isFirstLogin;
	boolean isEmailVerified;
	/**
	 * Travels through the parcel as an int via DWMBooleanUtils and corresponds to the verified
	 * INTEGER column.
	 */
	boolean isVerifiedAccount = false;

	int miLevel;
	int miXp;
	int miPoints;
	int miLoginCnt;
	int miFollByCnt;
	int miFollCnt;
	boolean isPaid;

	public boolean isVerifiedAccount() {
		return isVerifiedAccount;
	}

	public void setVerifiedAccount(boolean isVerifiedAccount) {
		this.isVerifiedAccount = isVerifiedAccount;
	}

	public String getmCountry() {
		return mCountry;
	}

	public void setmCountry(String mCountry) {
		this.mCountry = mCountry;
	}

	public String getmVisibility() {
		return mVisibility;
	}

	public void setmVisibility(String mVisibility) {
		this.mVisibility = mVisibility;
	}

	public String getmFollowedBy() {
		return mFollowedBy;
	}

	public void setmFollowedBy(String mFollowedBy) {
		this.mFollowedBy = mFollowedBy;
	}

	public boolean isFirstLogin() {
		return isFirstLogin;
	}

	public void setFirstLogin(boolean isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}

	/**
	 * Returns the held list itself, so changes made by the caller are seen by this object; may be
	 * null.
	 */
	public List<DWMBlockedHolder> getmBlockedIds() {
		return mBlockedIds;
	}

	public void setmBlockedIds(List<DWMBlockedHolder> mBlockedIds) {
		this.mBlockedIds = mBlockedIds;
	}

	/**
	 * Same as the blocked list: the live reference is returned, or null if never set.
	 */
	public List<DWMFollowedHolder> getmFollwedIds() {
		return mFollwedIds;
	}

	public void setmFollwedIds(List<DWMFollowedHolder> mFollwedIds) {
		this.mFollwedIds = mFollwedIds;
	}

	public String getmDanceStyle() {
		return mDanceStyle;
	}

	public void setmDanceStyle(String mDanceStyle) {
		this.mDanceStyle = mDanceStyle;
	}

	public String getmCity() {
		return mCity;
	}

	public void setmCity(String mCity) {
		this.mCity = mCity;
	}

	public String getmAbout() {
		return mAbout;
	}

	public void setmAbout(String mAbout) {
		this.mAbout = mAbout;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public String getmAccToken() {
		return mAccToken;
	}

	public void setmAccToken(String mAccToken) {
		this.mAccToken = mAccToken;
	}

	public String getmRefToken() {
		return mRefToken;
	}

	public void setmRefToken(String mRefToken) {
		this.mRefToken = mRefToken;
	}

	public int getMiExpire() {
		return miExpire;
	}

	public void setMiExpire(int miExpire) {
		this.miExpire = miExpire;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmFnm() {
		return mFnm;
	}

	public void setmFnm(String mFnm) {
		this.mFnm = mFnm;
	}

	public String getmLnm() {
		return mLnm;
	}

	public void setmLnm(String mLnm) {
		this.mLnm = mLnm;
	}

	public String getmUsrType() {
		return mUsrType;
	}

	public void setmUsrType(String mUsrType) {
		this.mUsrType = mUsrType;
	}

	public String getmGender() {
		return mGender;
	}

	public void setmGender(String mGender) {
		this.mGender = mGender;
	}

	public String getmProfPic() {
		return mProfPic;
	}

	public void setmProfPic(String mProfPic) {
		this.mProfPic = mProfPic;
	}

	public String getmEmail() {
		return mEmail;
	}

	public void setmEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getmUsrNm() {
		return mUsrNm;
	}

	public void setmUsrNm(String mUsrNm) {
		this.mUsrNm = mUsrNm;
	}

	public boolean isEmailVerified() {
		return isEmailVerified;
	}

	public void setEmailVerified(boolean isEmailVerified) {
		this.isEmailVerified = isEmailVerified;
	}

	public String getmDiffLvl() {
		return mDiffLvl;
	}

	public void setmDiffLvl(String mDiffLvl) {
		this.mDiffLvl = mDiffLvl;
	}

	public String getmLevelNm() {
		return mLevelNm;
	}

	public void setmLevelNm(String mLevelNm) {
		this.mLevelNm = mLevelNm;
	}

	public int getMiLevel() {
		return miLevel;
	}

	public void setMiLevel(int miLevel) {
		this.miLevel = miLevel;
	}

	public int getMiXp() {
		return miXp;
	}

	public void setMiXp(int miXp) {
		this.miXp = miXp;
	}

	public boolean isPaid() {
		return isPaid;
	}

	public void setPaid(boolean isPaid) {
		this.isPaid = isPaid;
	}

	public int getMiPoints() {
		return miPoints;
	}

	public void setMiPoints(int miPoints) {
		this.miPoints = miPoints;
	}

	public int getMiLoginCnt() {
		return miLoginCnt;
	}

	public void setMiLoginCnt(int miLoginCnt) {
		this.miLoginCnt = miLoginCnt;
	}

	public int getMiFollByCnt() {
		return miFollByCnt;
	}

	public void setMiFollByCnt(int miFollByCnt) {
		this.miFollByCnt = miFollByCnt;
	}

	public int getMiFollCnt() {
		return miFollCnt;
	}

	public void setMiFollCnt(int miFollCnt) {
		this.miFollCnt = miFollCnt;
	}

	public DWMUserHolder() {

	}

	/**
	 * Used by CREATOR; fills every parcelled field in one pass, starting at the parcel's current
	 * read position.
	 */
	DWMUserHolder(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Android looks up this CREATOR field by name to rebuild the object from a Parcel; newArray
	 * only allocates an array whose slots are all null.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public DWMUserHolder createFromParcel(Parcel in) {
			return new DWMUserHolder(in);
		}

		public DWMUserHolder[] newArray(int size) {
			return new DWMUserHolder[size];
		}
	};

	@Override
	public String getCreateStatement() {
		// The column order here differs from the parcel order; for example, visibility is column
		// 13 but is the last value in the parcel. Flags and counters use INTEGER columns. Because
		// of IF NOT EXISTS, a changed column list is not applied to a table that already exists.
		return "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
				+ "__id INTEGER PRIMARY KEY AUTOINCREMENT,"// 0
				+ "_id TEXT,"// Primary key

				+ "firstName TEXT," // 2
				+ "lastName TEXT," // 3
				+ "city TEXT," // 4
				+ "country TEXT," // 5
				+ "type TEXT," // 6
				+ "gender TEXT," // 7
				+ "profilePic TEXT," // 8
				+ "about TEXT," // 9
				+ "address TEXT," // 10
				+ "email TEXT," // 11
				+ "username TEXT," // 12
				+ "visibility TEXT," // 13
				+ "danceStyle TEXT," // 14
				+ "emailVerification INTEGER," // 15
				+ "difficultyLevel TEXT," // 16
				+ "level TEXT," // 17
				+ "xp INTEGER," // 18
				+ "paid INTEGER," // 19
				+ "points INTEGER," // 20
				+ "loginCount INTEGER," // 21
				+ "followedByCount INTEGER," // 22
				+ "followedCount INTEGER," // 23
				+ "verified INTEGER," // 24
				+ "followedBy TEXT"// 25
				+ ")";
	}

	/**
	 * setId discards its argument and getId always reports 0, so the __id value is never held by
	 * this object.
	 */
	@Override
	public void setId(long id) {

	}

	@Override
	public long getId() {
		return 0;
	}

	@Override
	public String getTableName() {
		return "table_artists";
	}

	@Override
	public String getPrimaryKey() {
		// Concatenating with an empty string turns a null mId into the text "null" instead of
		// returning null.
		return mId + "";
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written to the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes 26 values, and this order is the wire format. readFromParcel must read the same
		// types in the same order, or every later field shifts. The three booleans go out as ints
		// through DWMBooleanUtils.boolToInt.
		dest.writeString(mId);
		dest.writeString(mFnm);
		dest.writeString(mLnm);
		dest.writeString(mCity);
		dest.writeString(mCountry);
		dest.writeString(mUsrType);
		dest.writeString(mGender);
		dest.writeString(mProfPic);
		dest.writeString(mAbout);
		dest.writeString(mAddress);
		dest.writeString(mEmail);
		dest.writeString(mUsrNm);
		dest.writeString(mDanceStyle);
		dest.writeInt(DWMBooleanUtils.boolToInt(isEmailVerified));
		dest.writeInt(DWMBooleanUtils.boolToInt(isVerifiedAccount));
		dest.writeString(mDiffLvl);
		dest.writeString(mLevelNm);
		dest.writeInt(miLevel);
		dest.writeInt(miXp);
		dest.writeInt(DWMBooleanUtils.boolToInt(isPaid));
		dest.writeInt(miPoints);
		dest.writeInt(miLoginCnt);
		dest.writeInt(miFollByCnt);
		dest.writeInt(miFollCnt);
		dest.writeString(mFollowedBy);
		dest.writeString(mVisibility);
	}

	/**
	 * Mirrors writeToParcel: the 14th value read is the email-verified int and the 15th is the
	 * verified-account int, each turned back into a boolean by intToBool. If called on an existing
	 * instance, it overwrites only the parcelled fields.
	 */
	public void readFromParcel(Parcel in) {
		mId = in.readString();
		mFnm = in.readString();
		mLnm = in.readString();
		mCity = in.readString();
		mCountry = in.readString();
		mUsrType = in.readString();
		mGender = in.readString();
		mProfPic = in.readString();
		mAbout = in.readString();
		mAddress = in.readString();
		mEmail = in.readString();
		mUsrNm = in.readString();
		mDanceStyle = in.readString();
		isEmailVerified = DWMBooleanUtils.intToBool(in.readInt());
		isVerifiedAccount = DWMBooleanUtils.intToBool(in.readInt());
		mDiffLvl = in.readString();
		mLevelNm = in.readString();
		miLevel = in.readInt();
		miXp = in.readInt();
		isPaid = DWMBooleanUtils.intToBool(in.readInt());
		miPoints = in.readInt();
		miLoginCnt = in.readInt();
		miFollByCnt = in.readInt();
		miFollCnt = in.readInt();
		mFollowedBy = in.readString();
		mVisibility = in.readString();
	}

	@Override
	public String toString() {
		// Shows only the id and miFollCnt; a null id prints as "null".
		return " Uid :" + mId + " follower cnt " + miFollCnt;
	}

}

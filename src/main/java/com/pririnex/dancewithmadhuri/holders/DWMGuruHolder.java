/*
 * Carries one guru's id, name, dance style, wiki path and foreground and background image values.
 * It serves both as a database row model through DWMDbModel and as a Parcelable.
 * getCreateStatement builds its table around getTableName, and getPrimaryKey returns the guru id
 * that the schema marks UNIQUE. writeToParcel and readFromParcel share one fixed field order,
 * which CREATOR relies on.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

public class DWMGuruHolder extends DWMBaseHolder implements DWMDbModel, Parcelable {
	String mForeGround;
	String mBackGround;
	String mGuruId;
	String mGuruName;
	String mWikiPath;
	String mDanceStyle;

	public DWMGuruHolder() {

	}
	public DWMGuruHolder(Parcel aParcel) {
		readFromParcel(aParcel);
	}

	public String getForeGroundImg() {
		return mForeGround;
	}
	public void setmForegroundImg(String mForeGround) {
		this.mForeGround = mForeGround;
	}
	public String getBackGroundImg() {
		return mBackGround;
	}
	public void setmBackgroundImg(String mBackGround) {
		this.mBackGround = mBackGround;
	}
	public String getmGuruName() {
		return mGuruName;
	}
	public void setmGuruName(String mGuruName) {
		this.mGuruName = mGuruName;
	}
	public String getmGuruId() {
		return mGuruId;
	}
	public void setmGuruId(String mGuruId) {
		this.mGuruId = mGuruId;
	}
	public String getmDanceStyle() {
		return mDanceStyle;
	}
	public void setmDanceStyle(String mDanceStyle) {
		this.mDanceStyle = mDanceStyle;
	}
	public String getmWikiPath() {
		return mWikiPath;
	}
	public void setmWikiPath(String mWikiPath) {
		this.mWikiPath = mWikiPath;
	}
	/**
	 * The table has an autoincrement __id and six TEXT columns. guru_id is UNIQUE, so SQLite
	 * refuses a plain insert of a second row with the same guru id.
	 */
	@Override
	public String getCreateStatement() {
		return  "CREATE TABLE IF NOT EXISTS "
				+ getTableName()
				+ "(__id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "guru_id" + " TEXT UNIQUE," + "danceStyle"
				+ " TEXT," + "name"
				+ " TEXT," + "danceWikiPath"
				+ " TEXT," +  "image_fore" + " TEXT," + "image_back" + " TEXT)";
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
		return "table_gurus";
	}
	@Override
	public String getPrimaryKey() {
		return mGuruId;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The inherited id is not written, so a copy rebuilt through CREATOR does not carry the
	 * database id over.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mGuruId);
		dest.writeString(mGuruName);
		dest.writeString(mWikiPath);
		dest.writeString(mForeGround);
		dest.writeString(mBackGround);
		dest.writeString(mDanceStyle);
	}
	/**
	 * Must read the six strings in the same order writeToParcel writes them. Swapping two lines
	 * here would silently swap those fields' values.
	 */
	public void readFromParcel(Parcel in) {
		mGuruId = in.readString();
		mGuruName = in.readString();
		mWikiPath = in.readString();
		mForeGround = in.readString();
		mBackGround = in.readString();
		mDanceStyle = in.readString();
	}
	/**
	 * Declared as a raw Creator, which is why the warning is suppressed. It still returns
	 * DWMGuruHolder objects and arrays.
	 */
	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new Creator() {
		@Override
		public DWMGuruHolder createFromParcel(Parcel source) {
			return new DWMGuruHolder(source);
		}

		@Override
		public DWMGuruHolder[] newArray(int size) {
			return new DWMGuruHolder[size];
		}
	};
	@Override
	public String toString() {
		return "Guru nm :" + mGuruName;
	}
}

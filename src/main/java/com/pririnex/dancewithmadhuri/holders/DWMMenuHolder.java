package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.dao.DWMCategoryDao;
import com.pririnex.dancewithmadhuri.db.DWMDbModel;

import java.util.ArrayList;

/**
 * A menu category (learn, move or unite) with its dance styles. Stored in
 * DWMCategoryDao's table; that DAO keys rows on the local row id "__id".
 */
public class DWMMenuHolder extends DWMBaseHolder implements DWMDbModel, Parcelable {

	String mCategoryId;
	String mCategoryName;
	String mType;
	/**
	 * Dance styles as one text, as stored in the table.
	 */
	String mDanceStyles;
	/**
	 * Dance styles as parsed from the menu; not stored in the table.
	 */
	ArrayList<DWMDanceStyleHolder> mDanceStyleList;

	public DWMMenuHolder() {

	}

	/**
	 * Used by CREATOR to rebuild a holder from a parcel.
	 */
	public DWMMenuHolder(Parcel in) {
		readFromParcel(in);
	}

	public String getCategoryId() {
		return mCategoryId;
	}

	public void setCategoryId(String mCategoryId) {
		this.mCategoryId = mCategoryId;
	}

	public String getCategoryName() {
		return mCategoryName;
	}

	public void setCategoryName(String mCategoryName) {
		this.mCategoryName = mCategoryName;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getDanceStyles() {
		return mDanceStyles;
	}

	public void setDanceStyles(String mDanceStyles) {
		this.mDanceStyles = mDanceStyles;
	}

	public ArrayList<DWMDanceStyleHolder> getDanceStyleList() {
		return mDanceStyleList;
	}

	public void setDanceStyleList(ArrayList<DWMDanceStyleHolder> mDanceStyleList) {
		this.mDanceStyleList = mDanceStyleList;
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
		return DWMCategoryDao.TABLE_NAME;
	}

	@Override
	public String getCreateStatement() {
		return DWMCategoryDao.CREATE_TABLE;
	}

	/**
	 * The local row id, the value of DWMCategoryDao's key column "__id".
	 */
	@Override
	public String getPrimaryKey() {
		// The key follows id and changes whenever setId does; for example, id 12 gives the key
		// "12".
		return String.valueOf(id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the order readFromParcel reads them. A change here must be
		// mirrored there.
		dest.writeLong(id);
		dest.writeString(mCategoryId);
		dest.writeString(mCategoryName);
		dest.writeString(mType);
		dest.writeString(mDanceStyles);
		// Each DWMDanceStyleHolder is written by its own writeToParcel and rebuilt through
		// DWMDanceStyleHolder.CREATOR, so that class's write and read must agree too.
		dest.writeTypedList(mDanceStyleList);
	}

	public void readFromParcel(Parcel in) {
		// This must mirror writeToParcel, field for field.
		id = in.readLong();
		mCategoryId = in.readString();
		mCategoryName = in.readString();
		mType = in.readString();
		mDanceStyles = in.readString();
		mDanceStyleList = in.createTypedArrayList(DWMDanceStyleHolder.CREATOR);
	}

	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new Creator() {
		@Override
		public DWMMenuHolder createFromParcel(Parcel source) {
			return new DWMMenuHolder(source);
		}

		@Override
		public DWMMenuHolder[] newArray(int size) {
			return new DWMMenuHolder[size];
		}
	};
}

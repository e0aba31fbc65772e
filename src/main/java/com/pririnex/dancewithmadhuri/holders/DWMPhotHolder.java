/*
 * Represents one album photo that is both a database row and a Parcelable. getAlbumNames groups a
 * photo list into distinct album entries, and getPrimaryKey hands the database layer the photo id.
 * writeToParcel and readFromParcel move this class's fields plus the inherited view count, like
 * count and favourite and liked flags in one fixed order, and CREATOR rebuilds a holder through
 * the Parcel constructor. A field that is added must be written and read at the same position in
 * both methods.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.dao.DWMProfilePhotoDao;
import com.pririnex.dancewithmadhuri.db.DWMDbModel;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One photo of a user's albums, with its like/favourite state. Stored in DWMProfilePhotoDao's
 * table, keyed on the photo id; a list of these is the photo pager's Parcelable extra.
 */
public class DWMPhotHolder extends DWMBaseStoryHolder implements DWMDbModel, Parcelable {

	String mPhotoId;
	String mAlbumTitle;
	String mDescription;
	String mImage;
	String mThumbnail;
	String mTitle;
	String mType;
	String mFirstName;
	String mLastName;

	public DWMPhotHolder() {

	}

	public DWMPhotHolder(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * The album titles of the photos, each once, in the order they first appear. Photos without
	 * an album title are left out.
	 */
	public static List<DWMAlbumListHolder> getAlbumNames(List<DWMPhotHolder> photos) {
		// A list rather than a set keeps the first-seen order; each contains call scans the whole
		// list, so the cost grows with photos times albums.
		List<DWMAlbumListHolder> albums = new ArrayList<DWMAlbumListHolder>();
		// photos itself must not be null, since the for-each loop throws NullPointerException on
		// it; an empty list gives an empty result.
		for (DWMPhotHolder photo : photos) {
			// Example: titles "Dance", null, "Pop", "Dance" give two entries, "Dance" then "Pop";
			// the null one is skipped here, and the second "Dance" is skipped by contains.
			if (photo.getAlbumTitle() == null)
				continue;
			DWMAlbumListHolder album = new DWMAlbumListHolder();
			album.setAlbumTitle(photo.getAlbumTitle());
			// DWMAlbumListHolder.equals compares the titles.
			if (!albums.contains(album))
				albums.add(album);
		}
		return albums;
	}

	public String getPhotoId() {
		return mPhotoId;
	}

	public void setPhotoId(String mPhotoId) {
		this.mPhotoId = mPhotoId;
	}

	public String getAlbumTitle() {
		return mAlbumTitle;
	}

	public void setAlbumTitle(String mAlbumTitle) {
		this.mAlbumTitle = mAlbumTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getImage() {
		return mImage;
	}

	public void setImage(String mImage) {
		this.mImage = mImage;
	}

	public String getThumbnail() {
		return mThumbnail;
	}

	public void setThumbnail(String mThumbnail) {
		this.mThumbnail = mThumbnail;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String mFirstName) {
		this.mFirstName = mFirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String mLastName) {
		this.mLastName = mLastName;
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
		return DWMProfilePhotoDao.TABLE_NAME;
	}

	@Override
	public String getCreateStatement() {
		return DWMProfilePhotoDao.CREATE_TABLE;
	}

	/**
	 * The photo id, the value of DWMProfilePhotoDao.PHOTO_ID.
	 */
	@Override
	public String getPrimaryKey() {
		return mPhotoId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format that readFromParcel reads back, starting with the
		// inherited id.
		dest.writeLong(id);
		dest.writeString(mPhotoId);
		dest.writeString(mAlbumTitle);
		dest.writeString(mDescription);
		dest.writeString(mImage);
		dest.writeString(mThumbnail);
		dest.writeString(mTitle);
		dest.writeString(mType);
		dest.writeString(mFirstName);
		dest.writeString(mLastName);
		// Inherited counters and flags travel too, so the rebuilt holder keeps its counts and
		// favourite and liked state.
		dest.writeInt(mViewCount);
		dest.writeInt(mLikeCount);
		// Booleans go through DWMBooleanUtils as ints; readFromParcel turns them back with
		// intToBool, so the two conversions must stay paired.
		dest.writeInt(DWMBooleanUtils.boolToInt(mbIsFavorite));
		dest.writeInt(DWMBooleanUtils.boolToInt(mbIsLiked));
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
	 * shifts every later value into the wrong field.
	 */
	public void readFromParcel(Parcel in) {
		id = in.readLong();
		mPhotoId = in.readString();
		mAlbumTitle = in.readString();
		mDescription = in.readString();
		mImage = in.readString();
		mThumbnail = in.readString();
		mTitle = in.readString();
		mType = in.readString();
		mFirstName = in.readString();
		mLastName = in.readString();
		mViewCount = in.readInt();
		mLikeCount = in.readInt();
		mbIsFavorite = DWMBooleanUtils.intToBool(in.readInt());
		mbIsLiked = DWMBooleanUtils.intToBool(in.readInt());
	}

	/**
	 * Raw Creator type, hence the suppression; createFromParcel delegates to the Parcel
	 * constructor, which calls readFromParcel.
	 */
	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new Creator() {
		@Override
		public DWMPhotHolder createFromParcel(Parcel source) {
			return new DWMPhotHolder(source);
		}

		@Override
		public DWMPhotHolder[] newArray(int size) {
			return new DWMPhotHolder[size];
		}
	};
}

/*
 * Carries the metadata of one video: id, title, description, thumbnail and player URLs, duration,
 * counts and dates. Every field is a string, so counts and dates are kept exactly as given and
 * never parsed. The object moves between Android components as a Parcel. writeToParcel emits the
 * sixteen fields, and readFromParcel reads them back in the same order; it is called from the
 * Parcel constructor that CREATOR uses.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

public class DWMYoutubeHolder extends DWMBaseHolder implements Parcelable {

	/**
	 * Each field may be null, and null survives a parcel round trip because Parcel.writeString and
	 * readString carry null values.
	 */
	private String mVidId;

	private String mVidTitle;

	private String mVidDescription;

	private String mVidThmbnlUrl;

	private String mVidThmbnlHqUrl;

	private String mVidPlayerUrl;

	private String mVidDuration;

	private String mVidViewCount;

	private String mVidFavCount;

	private String mVidCommentCount;

	private String mVidUploadDate;

	private String mVidUpdateDate;

	private String mVidTotalItems;

	private String mVidStartIndex;

	private String mVidLikeCount;

	private String mVidRatingCount;

	public DWMYoutubeHolder() {

	}

	/**
	 * Public, unlike the user holder's Parcel constructor; it reads from the parcel's current
	 * position, so the parcel must be positioned at this object's first string.
	 */
	public DWMYoutubeHolder(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Android finds this CREATOR by name when unparcelling; newArray returns an array of null
	 * slots for the caller to fill.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public DWMYoutubeHolder createFromParcel(Parcel in) {
			return new DWMYoutubeHolder(in);
		}

		public DWMYoutubeHolder[] newArray(int size) {
			return new DWMYoutubeHolder[size];
		}
	};

	public String getmVidId() {
		return mVidId;
	}

	public void setmVidId(String mVidId) {
		this.mVidId = mVidId;
	}

	public String getmVidTitle() {
		return mVidTitle;
	}

	public void setmVidTitle(String mVidTitle) {
		this.mVidTitle = mVidTitle;
	}

	public String getmVidDescription() {
		return mVidDescription;
	}

	public void setmVidDescription(String mVidDescription) {
		this.mVidDescription = mVidDescription;
	}

	public String getmVidThmbnlUrl() {
		return mVidThmbnlUrl;
	}

	public void setmVidThmbnlUrl(String mVidThmbnlUrl) {
		this.mVidThmbnlUrl = mVidThmbnlUrl;
	}

	public String getmVidPlayerUrl() {
		return mVidPlayerUrl;
	}

	public void setmVidPlayerUrl(String mVidPlayerUrl) {
		this.mVidPlayerUrl = mVidPlayerUrl;
	}

	public String getmVidDuration() {
		return mVidDuration;
	}

	public void setmVidDuration(String mVidDuration) {
		this.mVidDuration = mVidDuration;
	}

	public String getmVidViewCount() {
		return mVidViewCount;
	}

	public void setmVidViewCount(String mVidViewCount) {
		this.mVidViewCount = mVidViewCount;
	}

	public String getmVidFavCount() {
		return mVidFavCount;
	}

	public void setmVidFavCount(String mVidFavCount) {
		this.mVidFavCount = mVidFavCount;
	}

	public String getmVidCommentCount() {
		return mVidCommentCount;
	}

	public void setmVidCommentCount(String mVidCommentCount) {
		this.mVidCommentCount = mVidCommentCount;
	}

	public String getmVidUploadDate() {
		return mVidUploadDate;
	}

	public void setmVidUploadDate(String mVidUploadDate) {
		this.mVidUploadDate = mVidUploadDate;
	}

	public String getmVidUpdateDate() {
		return mVidUpdateDate;
	}

	public void setmVidUpdateDate(String mVidUpdateDate) {
		this.mVidUpdateDate = mVidUpdateDate;
	}

	public String getmVidTotalItems() {
		return mVidTotalItems;
	}

	public void setmVidTotalItems(String mVidTotalItems) {
		this.mVidTotalItems = mVidTotalItems;
	}

	public String getmVidStartIndex() {
		return mVidStartIndex;
	}

	public String getmVidLikeCount() {
		return mVidLikeCount;
	}

	public void setmVidLikeCount(String mVidLikeCount) {
		this.mVidLikeCount = mVidLikeCount;
	}

	public String getmVidRatingCount() {
		return mVidRatingCount;
	}

	public void setmVidRatingCount(String mVidRatingCount) {
		this.mVidRatingCount = mVidRatingCount;
	}

	public void setmVidStartIndex(String mVidStartIndex) {
		this.mVidStartIndex = mVidStartIndex;
	}

	public String getmVidThmbnlHqUrl() {
		return mVidThmbnlHqUrl;
	}

	public void setmVidThmbnlHqUrl(String mVidThmbnlHqUrl) {
		this.mVidThmbnlHqUrl = mVidThmbnlHqUrl;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The parcel order differs from the declaration order: the like and rating counts come
		// before the upload and update dates. Strings in a Parcel carry no field names, so
		// swapping two lines here without the matching swap in readFromParcel puts each value into
		// the other's field.
		dest.writeString(mVidId);
		dest.writeString(mVidTitle);
		dest.writeString(mVidDescription);
		dest.writeString(mVidThmbnlUrl);
		dest.writeString(mVidThmbnlHqUrl);
		dest.writeString(mVidPlayerUrl);
		dest.writeString(mVidDuration);
		dest.writeString(mVidViewCount);
		dest.writeString(mVidFavCount);
		dest.writeString(mVidCommentCount);
		dest.writeString(mVidLikeCount);
		dest.writeString(mVidRatingCount);
		dest.writeString(mVidUploadDate);
		dest.writeString(mVidUpdateDate);
		dest.writeString(mVidTotalItems);
		dest.writeString(mVidStartIndex);


	}

	/**
	 * Reads the sixteen strings in the order they were written. For example, the 11th string read
	 * goes to mVidLikeCount and the 16th to mVidStartIndex, matching the 11th and 16th writes.
	 */
	public void readFromParcel(Parcel in) {
		mVidId = in.readString();
		mVidTitle = in.readString();
		mVidDescription = in.readString();
		mVidThmbnlUrl = in.readString();
		mVidThmbnlHqUrl = in.readString();
		mVidPlayerUrl = in.readString();
		mVidDuration = in.readString();
		mVidViewCount = in.readString();
		mVidFavCount = in.readString();
		mVidCommentCount = in.readString();
		mVidLikeCount = in.readString();
		mVidRatingCount = in.readString();
		mVidUploadDate = in.readString();
		mVidUpdateDate = in.readString();
		mVidTotalItems = in.readString();
		mVidStartIndex = in.readString();
	}

}

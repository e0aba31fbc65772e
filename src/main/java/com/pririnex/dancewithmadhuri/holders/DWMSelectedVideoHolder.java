/*
 * Carries one picked file, with its type, dance style, contest and title, between screens as a
 * Parcelable. writeToParcel writes the five strings in a fixed order and readFromParcel reads them
 * back in that order, and CREATOR builds a new holder through the Parcel constructor. The
 * inherited id is not written, so it is not carried across a parcel.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video picked for upload: its file, type, dance style, title and, for a contest entry,
 * the contest. A fragment argument.
 */
public class DWMSelectedVideoHolder extends DWMBaseHolder implements Parcelable {

	String mFilePath;
	// A picked video keeps this default type unless its caller sets another (photo entries do).
	String mType = "video";
	String mDanceStyle;
	/**
	 * Stays null unless set; Parcel.writeString and readString carry a null through unchanged.
	 */
	String mContestId;
	String mTitle;

	public DWMSelectedVideoHolder() {

	}

	public DWMSelectedVideoHolder(Parcel in) {
		readFromParcel(in);
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getDanceStyle() {
		return mDanceStyle;
	}

	public void setDanceStyle(String mDanceStyle) {
		this.mDanceStyle = mDanceStyle;
	}

	public String getContestId() {
		return mContestId;
	}

	public void setContestId(String mContestId) {
		this.mContestId = mContestId;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mFilePath);
		dest.writeString(mType);
		dest.writeString(mDanceStyle);
		dest.writeString(mContestId);
		dest.writeString(mTitle);
	}

	public void readFromParcel(Parcel in) {
		mFilePath = in.readString();
		// Replaces the default "video" with whatever was written, including null, so a parcelled
		// copy keeps the sender's type.
		mType = in.readString();
		mDanceStyle = in.readString();
		mContestId = in.readString();
		mTitle = in.readString();
	}

	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new Creator() {
		@Override
		public DWMSelectedVideoHolder createFromParcel(Parcel source) {
			return new DWMSelectedVideoHolder(source);
		}

		@Override
		public DWMSelectedVideoHolder[] newArray(int size) {
			return new DWMSelectedVideoHolder[size];
		}
	};
}

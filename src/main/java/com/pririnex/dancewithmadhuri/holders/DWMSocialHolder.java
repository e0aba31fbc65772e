/*
 * Bundles what one share action needs as six strings and moves it between screens as a Parcelable.
 * writeToParcel and readFromParcel handle the strings in the same fixed order, content id first
 * and recipient last, and CREATOR rebuilds a holder through the Parcel constructor. No id is
 * written, so only these six fields survive the trip.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is shared through e-mail, Twitter, Facebook or Google: subject, body, link and
 * recipient. Passed to the sharing screens as "extra_social_holder".
 */
public class DWMSocialHolder extends DWMBaseHolder implements Parcelable {

	/**
	 * Any of these may be null; Parcel.writeString and readString carry null through.
	 */
	String mContentId;
	String mSubject;
	String mBody;
	String mLink;
	String mDescription;
	String mEmailTo;

	public DWMSocialHolder() {

	}

	public DWMSocialHolder(Parcel in) {
		readFromParcel(in);
	}

	public String getmContentId() {
		return mContentId;
	}

	public void setmContentId(String mContentId) {
		this.mContentId = mContentId;
	}

	public String getmSubject() {
		return mSubject;
	}

	public void setmSubject(String mSubject) {
		this.mSubject = mSubject;
	}

	public String getmBody() {
		return mBody;
	}

	public void setmBody(String mBody) {
		this.mBody = mBody;
	}

	public String getmLink() {
		return mLink;
	}

	public void setmLink(String mLink) {
		this.mLink = mLink;
	}

	public String getmDescription() {
		return mDescription;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getmEmailTo() {
		return mEmailTo;
	}

	public void setmEmailTo(String mEmailTo) {
		this.mEmailTo = mEmailTo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mContentId);
		dest.writeString(mSubject);
		dest.writeString(mBody);
		dest.writeString(mLink);
		dest.writeString(mDescription);
		dest.writeString(mEmailTo);
	}

	/**
	 * Must mirror writeToParcel field for field; swapping two lines would, for example, put the
	 * body into the subject.
	 */
	public void readFromParcel(Parcel in) {
		mContentId = in.readString();
		mSubject = in.readString();
		mBody = in.readString();
		mLink = in.readString();
		mDescription = in.readString();
		mEmailTo = in.readString();
	}

	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new Creator() {
		@Override
		public DWMSocialHolder createFromParcel(Parcel source) {
			return new DWMSocialHolder(source);
		}

		@Override
		public DWMSocialHolder[] newArray(int size) {
			return new DWMSocialHolder[size];
		}
	};
}

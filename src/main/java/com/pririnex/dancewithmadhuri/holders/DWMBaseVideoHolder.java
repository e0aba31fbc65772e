/*
 * Carries the shared fields of a playable video and moves them between screens as a Parcel.
 * writeToParcel emits the inherited row id, the nine strings, the inherited view and like counts,
 * then four flags. readFromParcel, which the Parcel constructor calls, takes them back in that
 * exact order, and CREATOR is how Android rebuilds an instance. The getters and setters only read
 * and write fields with no checks, so any string may be null.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;

/**
 * Fields every playable video shares (lesson videos, performances, stories, submissions...). It is
 * the Parcelable handed to the video detail screen as "extra_base_holder".
 */
public class DWMBaseVideoHolder extends DWMBaseStoryHolder implements Parcelable {

	protected String mId;
	protected String mVideoId;
	protected String mVideoOrigin;
	protected String mVideoThumb;
	protected String mVideoDuration;
	protected String mVideoDescp;
	protected String mTitle;
	protected String mSourceUrl;
	protected String mYoutubeVideoId;

	/**
	 * Open the detail screen in full screen mode.
	 */
	boolean mbFullScreen = false;
	/**
	 * The detail screen hides its like, favourite and share buttons.
	 */
	boolean mHasSocialBtnHidden = false;

	/**
	 * Leaves every string null and both flags false until the setters fill them.
	 */
	public DWMBaseVideoHolder() {

	}

	/**
	 * Rebuilds a holder from a parcel written by writeToParcel; since readFromParcel is protected
	 * and dispatched virtually, a subclass that overrides it has its own version run here.
	 */
	public DWMBaseVideoHolder(Parcel in) {
		readFromParcel(in);
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmVideoId() {
		return mVideoId;
	}

	public void setmVideoId(String mVideoId) {
		this.mVideoId = mVideoId;
	}

	public String getmVideoOrigin() {
		return mVideoOrigin;
	}

	public void setmVideoOrigin(String mVideoOrigin) {
		this.mVideoOrigin = mVideoOrigin;
	}

	public String getmVideoThumb() {
		return mVideoThumb;
	}

	public void setmVideoThumb(String mVideoThumb) {
		this.mVideoThumb = mVideoThumb;
	}

	public String getmVideoDuration() {
		return mVideoDuration;
	}

	public void setmVideoDuration(String mVideoDuration) {
		this.mVideoDuration = mVideoDuration;
	}

	public String getmVideoDescp() {
		return mVideoDescp;
	}

	public void setmVideoDescp(String mVideoDescp) {
		this.mVideoDescp = mVideoDescp;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmSourceUrl() {
		return mSourceUrl;
	}

	public void setmSourceUrl(String mSourceUrl) {
		this.mSourceUrl = mSourceUrl;
	}

	public String getmYoutubeVideoId() {
		return mYoutubeVideoId;
	}

	public void setmYoutubeVideoId(String mYoutubeVideoId) {
		this.mYoutubeVideoId = mYoutubeVideoId;
	}

	public void setFullScreen(boolean fullScreen) {
		this.mbFullScreen = fullScreen;
	}

	public boolean ismHasSocialBtnHidden() {
		return mHasSocialBtnHidden;
	}

	public void setmHasSocialBtnHidden(boolean mHasSocialBtnHidden) {
		this.mHasSocialBtnHidden = mHasSocialBtnHidden;
	}

	/**
	 * Returns 0 because nothing written to the parcel is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Subclasses write their own fields after these; readFromParcel reads in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// With the inherited id this writes sixteen values; a value added here but not at the same
		// spot in readFromParcel shifts every later read by one slot, so later fields receive
		// their neighbours' data.
		dest.writeLong(id);
		dest.writeString(mId);
		dest.writeString(mVideoId);
		dest.writeString(mVideoOrigin);
		dest.writeString(mVideoThumb);
		dest.writeString(mVideoDuration);
		dest.writeString(mVideoDescp);
		dest.writeString(mTitle);
		dest.writeString(mSourceUrl);
		dest.writeString(mYoutubeVideoId);
		// mViewCount, mLikeCount, mbIsFavorite and mbIsLiked are not declared in this class; like
		// id, they come from the superclass chain.
		dest.writeInt(mViewCount);
		dest.writeInt(mLikeCount);
		dest.writeInt(DWMBooleanUtils.boolToInt(mbIsFavorite));
		dest.writeInt(DWMBooleanUtils.boolToInt(mbIsLiked));
		// Booleans travel as ints through DWMBooleanUtils, so each flag must be decoded with
		// intToBool at the matching position on the read side.
		dest.writeInt(DWMBooleanUtils.boolToInt(mbFullScreen));
		dest.writeInt(DWMBooleanUtils.boolToInt(mHasSocialBtnHidden));
	}

	/**
	 * Null strings survive the round trip, because Parcel.readString returns null where
	 * writeString wrote a null.
	 */
	protected void readFromParcel(Parcel in) {
		id = in.readLong();
		mId = in.readString();
		mVideoId = in.readString();
		mVideoOrigin = in.readString();
		mVideoThumb = in.readString();
		mVideoDuration = in.readString();
		mVideoDescp = in.readString();
		mTitle = in.readString();
		mSourceUrl = in.readString();
		mYoutubeVideoId = in.readString();
		mViewCount = in.readInt();
		mLikeCount = in.readInt();
		mbIsFavorite = DWMBooleanUtils.intToBool(in.readInt());
		mbIsLiked = DWMBooleanUtils.intToBool(in.readInt());
		mbFullScreen = DWMBooleanUtils.intToBool(in.readInt());
		mHasSocialBtnHidden = DWMBooleanUtils.intToBool(in.readInt());
	}

	/**
	 * Android finds this public static field by name to unparcel the class; the Creator is raw,
	 * hence the suppressed warning, and the covariant return types still hand back
	 * DWMBaseVideoHolder.
	 */
	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new Creator() {
		@Override
		public DWMBaseVideoHolder createFromParcel(Parcel source) {
			return new DWMBaseVideoHolder(source);
		}

		@Override
		public DWMBaseVideoHolder[] newArray(int size) {
			return new DWMBaseVideoHolder[size];
		}
	};
}

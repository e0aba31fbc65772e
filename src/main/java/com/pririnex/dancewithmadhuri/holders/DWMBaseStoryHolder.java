/*
 * Holds favorite and liked flags, both false by default, and view and like counts that start at 0.
 * The setters store values without bounds checks, so negative counts are accepted.
 */
package com.pririnex.dancewithmadhuri.holders;

public class DWMBaseStoryHolder extends DWMBaseHolder {

	
	boolean mbIsFavorite=false;
	boolean mbIsLiked=false;
	int mViewCount;
	int mLikeCount;

	public boolean isMbIsFavorite() {
		return mbIsFavorite;
	}

	public void setMbIsFavorite(boolean mbIsFavorite) {
		this.mbIsFavorite = mbIsFavorite;
	}

	public boolean isMbIsLiked() {
		return mbIsLiked;
	}

	public void setMbIsLiked(boolean mbIsLiked) {
		this.mbIsLiked = mbIsLiked;
	}

	public int getmViewCount() {
		return mViewCount;
	}

	public void setmViewCount(int mViewCount) {
		this.mViewCount = mViewCount;
	}

	public int getmLikeCount() {
		return mLikeCount;
	}

	public void setmLikeCount(int mLikeCount) {
		this.mLikeCount = mLikeCount;
	}

}

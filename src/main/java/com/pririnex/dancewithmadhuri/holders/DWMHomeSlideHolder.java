/*
 * Plain record for one slide: an id, a content type string, an mBg value and one reference slot
 * for each of six holder kinds (event, lesson, story, testimonial, guru, contest). Every slot
 * starts null and changes only through its own setter. Nothing in this class ties mContentType to
 * which slot is filled or clears the other slots, so any number of them can be set at once.
 */
package com.pririnex.dancewithmadhuri.holders;

public class DWMHomeSlideHolder extends DWMBaseHolder {
	String mSlideId;
	String mContentType;
	public String getmContentType() {
		return mContentType;
	}
	public void setmContentType(String mContentType) {
		this.mContentType = mContentType;
	}

	String mBg;
	
	DWMEventHolder mEventHolder;
	DWMLessonHolder mLessonHolder;
	DWMStoriesHolder mStoryHolder;
	DWMTestimonialHolder mTestimonialHolder;
	DWMGuruHolder mGuruHolder;
	
	public DWMEventHolder getmEventHolder() {
		return mEventHolder;
	}
	public void setmEventHolder(DWMEventHolder mEventHolder) {
		this.mEventHolder = mEventHolder;
	}
	
	public DWMContestHolder getmContestHolder() {
		return mContestHolder;
	}
	public void setmContestHolder(DWMContestHolder mContestHolder) {
		this.mContestHolder = mContestHolder;
	}
	/**
	 * Declared below its accessors. Field position has no effect here, since nothing in this class
	 * serializes its fields in order.
	 */
	DWMContestHolder mContestHolder;
	
	
	public String getmSlideId() {
		return mSlideId;
	}
	public void setmSlideId(String mSlideId) {
		this.mSlideId = mSlideId;
	}
	public String getmBg() {
		return mBg;
	}
	public void setmBg(String mBg) {
		this.mBg = mBg;
	}
	public DWMLessonHolder getmLessonHolder() {
		return mLessonHolder;
	}
	public void setmLessonHolder(DWMLessonHolder mLessonHolder) {
		this.mLessonHolder = mLessonHolder;
	}
	public DWMStoriesHolder getmStoryHolder() {
		return mStoryHolder;
	}
	public void setmStoryHolder(DWMStoriesHolder mStoryHolder) {
		this.mStoryHolder = mStoryHolder;
	}
	public DWMTestimonialHolder getmTestimonialHolder() {
		return mTestimonialHolder;
	}
	public void setmTestimonialHolder(DWMTestimonialHolder mTestimonialHolder) {
		this.mTestimonialHolder = mTestimonialHolder;
	}
	public DWMGuruHolder getmGuruHolder() {
		return mGuruHolder;
	}
	public void setmGuruHolder(DWMGuruHolder mGuruHolder) {
		this.mGuruHolder = mGuruHolder;
	}
	
	

}

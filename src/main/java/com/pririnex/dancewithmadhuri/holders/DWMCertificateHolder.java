package com.pririnex.dancewithmadhuri.holders;

/**
 * A certificate in the activity feed: the story that earned it and the lesson it was earned in.
 */
public class DWMCertificateHolder extends DWMBaseHolder {

	/**
	 * Both stay null until set; nothing in this class fills them.
	 */
	DWMLessonHolder mLessonHolder;
	DWMStoriesHolder mStoriesHolder;

	public DWMCertificateHolder() {

	}

	public DWMLessonHolder getmLessonHolder() {
		return mLessonHolder;
	}

	public void setmLessonHolder(DWMLessonHolder mLessonHolder) {
		this.mLessonHolder = mLessonHolder;
	}

	public DWMStoriesHolder getmStoriesHolder() {
		return mStoriesHolder;
	}

	public void setmStoriesHolder(DWMStoriesHolder mStoriesHolder) {
		this.mStoriesHolder = mStoriesHolder;
	}
}

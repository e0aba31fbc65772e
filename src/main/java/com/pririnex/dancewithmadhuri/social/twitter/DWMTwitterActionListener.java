package com.pririnex.dancewithmadhuri.social.twitter;

/**
 * Result of a tweet sent through DWMTwitterWrapper.updateStatus.
 */
public interface DWMTwitterActionListener {

	/**
	 * Called when the post call returned; status is null when a media post failed.
	 */
	public void onPostMsgSuccess(twitter4j.Status status);

	/**
	 * Called when Twitter refused a text post; errorNo is Twitter's error code (187 for a
	 * duplicate status), -1 when there was none.
	 */
	public void onDuplicatePost(int errorNo);
}

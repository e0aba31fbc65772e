/*
 * Callback carrying the URL of a clicked discussion image.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

public interface IOnDiscussionImageClickedListener {
	public void onDiscussionImageClicked(String imageUrl);
}

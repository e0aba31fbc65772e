// Stand-in for the Facebook SDK's ShareContent: the link being shared.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {

	private final Uri contentUrl;

	protected ShareContent(Uri contentUrl) {
		this.contentUrl = contentUrl;
	}

	public Uri getContentUrl() {
		return contentUrl;
	}
}

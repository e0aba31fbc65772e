// Stand-in for the Facebook SDK's ShareDialog: records what it was asked to share (read by a test through
// getSharedContents), shows nothing and posts nothing.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShareDialog {

	public enum Mode {
		AUTOMATIC
	}

	private static final List<ShareContent> sShared = Collections.synchronizedList(new ArrayList<ShareContent>());

	public ShareDialog(Activity activity) {
	}

	public void show(ShareContent content, Mode mode) {
		sShared.add(content);
	}

	public static List<ShareContent> getSharedContents() {
		return sShared;
	}
}

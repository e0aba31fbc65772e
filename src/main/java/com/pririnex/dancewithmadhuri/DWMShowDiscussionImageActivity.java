/*
 * Full-screen viewer for one image URL passed in the launch intent. getInstance builds that
 * intent, and setUpViews loads the URL into the image view and wires the close button.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

/**
 * Shows the image of a discussion post full screen; the close button or back returns to the
 * discussion.
 */
public class DWMShowDiscussionImageActivity extends DWMBaseActivity {
	/**
	 * The one key used by both getInstance and setUpViews.
	 */
	public static final String EXTRA_IMAGE_URL = "extra_image_url";

	public static Intent getInstance(Context context, String imageUrl) {
		Intent intent = new Intent(context, DWMShowDiscussionImageActivity.class);
		intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_show_discussion_image, true);
		// Hiding the action bar and setting the fullscreen flag let the image fill the screen.
		hideActionBar(true);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setUpViews();
	}

	private void setUpViews() {
		String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
		DWMUtils.Log("imageurl", "full screen image url : " + imageUrl);
		ImageView imageView = (ImageView) findViewById(R.id.img_discussion_full);
		// default_image_black is passed as the fallback image.
		DWMImgDownloader.setImageSource(imageView, imageUrl, R.drawable.default_image_black);
		findViewById(R.id.img_close_discussion_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close only finishes the activity, the same as back.
				finish();
			}
		});
	}
}

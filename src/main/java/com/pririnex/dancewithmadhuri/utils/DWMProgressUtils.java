/*
 * Static helpers show and hide a rotating progress indicator. One pair works on an overlay layout
 * holding a progressBarCircular bar, and the other works on a standalone bar found by id. The show
 * methods load the anim_rotate animation and start it on the bar. The hide methods clear that
 * animation and set the views to GONE, so each show should be paired with the hide of the same
 * kind and id.
 */
package com.pririnex.dancewithmadhuri.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pririnex.dancewithmadhuri.R;

public class DWMProgressUtils {

	public static void showProgressBar(Context ctx, View rootView, int layoutId) {

		// With no context the animation cannot be loaded, so the call does nothing; rootView and
		// the views looked up from it are not checked for null.
		if (ctx == null)
			return;
		View overlayLayout = rootView.findViewById(layoutId);
		ProgressBar progressBar = (ProgressBar) overlayLayout
				.findViewById(R.id.progressBarCircular);
		Animation anim = AnimationUtils.loadAnimation(ctx,
				R.anim.anim_rotate);
		overlayLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.startAnimation(anim);
	}

	public static void showUploadProgressBar(Context ctx, View rootView, int progressBarId) {

		if (ctx == null)
			return;

		ProgressBar mProgressBar = (ProgressBar) rootView.findViewById(progressBarId);
		Animation anim = AnimationUtils.loadAnimation(ctx,
				R.anim.anim_rotate);
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.startAnimation(anim);
	}

	public static void hideUploadProgressBar(View rootView, int progressBarId) {
		if (rootView != null) {
			ProgressBar mProgressBar = (ProgressBar) rootView.findViewById(progressBarId);
			// Clearing the animation before hiding stops the rotation that showUploadProgressBar
			// started.
			mProgressBar.clearAnimation();
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * This also hides the imageViewProgressBg background inside the overlay; a null view makes the
	 * call do nothing.
	 */
	public static void hideProgressBar(View view, int layoutId) {
		if (view != null) {
			View overlayLayout = view.findViewById(layoutId);
			overlayLayout.setVisibility(View.GONE);
			ProgressBar progressBar = (ProgressBar) overlayLayout
					.findViewById(R.id.progressBarCircular);
			progressBar.clearAnimation();
			progressBar.setVisibility(View.GONE);
			ImageView progressBgImageView = (ImageView) overlayLayout
					.findViewById(R.id.imageViewProgressBg);
			progressBgImageView.setVisibility(View.GONE);
		}
	}
}

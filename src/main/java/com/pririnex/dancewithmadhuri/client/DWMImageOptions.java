/*
 * Holds one shared set of Universal Image Loader display options, built once when the single
 * instance is first requested, so loader calls reuse the same configuration.
 */
package com.pririnex.dancewithmadhuri.client;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pririnex.dancewithmadhuri.R;

public class DWMImageOptions {

	private static DWMImageOptions mImgOption;
	
	/**
	 * Shows default_s while loading, for an empty URI and on failure; caches in memory and on
	 * disk, applies EXIF orientation, clears the view first, subsamples by an integer factor and
	 * decodes to RGB_565 (two bytes per pixel, no alpha).
	 */
	DisplayImageOptions mSmallImgOption  = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_s).showImageForEmptyUri(R.drawable.default_s)
			.showImageOnFail(R.drawable.default_s).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).resetViewBeforeLoading(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	/**
	 * Configured the same as the small option.
	 */
	DisplayImageOptions mMediumImgOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_s).showImageForEmptyUri(R.drawable.default_s)
			.showImageOnFail(R.drawable.default_s).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).resetViewBeforeLoading(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	/**
	 * No placeholders and no memory cache, only disk; callers show their own default as the view
	 * background instead.
	 */
	public DisplayImageOptions mLargeImgOption  = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true).considerExifParams(true).resetViewBeforeLoading(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();	
	
	/**
	 * Uses default_image_round as placeholder and draws through RoundedBitmapDisplayer with a very
	 * large corner radius so images come out rounded.
	 */
	DisplayImageOptions mCircularOption  = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image_round).showImageForEmptyUri(R.drawable.default_image_round)
			.showImageOnFail(R.drawable.default_image_round).cacheInMemory(true).cacheOnDisc(true)
			.considerExifParams(true).displayer(new RoundedBitmapDisplayer(1000)).resetViewBeforeLoading(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	public static DWMImageOptions getInstance(){
		if (mImgOption == null) 
			mImgOption = new DWMImageOptions();
		
		return mImgOption;
	}
	
	
}

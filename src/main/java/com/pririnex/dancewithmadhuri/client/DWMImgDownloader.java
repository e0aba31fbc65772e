/*
 * Loads remote images into ImageViews through Universal Image Loader, showing a default background
 * first. The public set methods clear the view, apply the default, return on an empty URL, rewrite
 * the URL for a size variant or strip its query, then call downloadSquareImage. That method loads
 * with the large options and, on success, optionally fades in, scales and offsets the bitmap with
 * a matrix based on getScaleValue, and notifies the listener. Circular images take a separate path
 * with the rounded options and no post-processing.
 */
package com.pririnex.dancewithmadhuri.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMImgDownloader {

	public static final String IMG_PATH = "Android/data/com.pririnex.dancewithmadhuri/images";

	public static final String IMG_SMALL = "/small";
	public static final String IMG_LARGE = "/large";
	public static final int THREADCOUNT = 8;
	
	
	

	/**
	 * Called after a bitmap has been placed in the view; not called when loading yields no bitmap.
	 */
	public interface OnImageDownloadListener{
		abstract void OnImageDownloaded();
	}
	

	private static float[] getImageDimensions(Context context, int interleave){
		float[] imgDimen = new float[2]; 
	return imgDimen;
	}

	
	/**
	 * isLarge turns on a fade-in, crop turns on matrix scaling with imgType choosing the offset,
	 * and defaultImg is restored as background when no bitmap arrives.
	 */
	private static void downloadSquareImage( final ImageView view, String url, final int defaultImg, final boolean isLarge, final boolean crop, final int imgType, final OnImageDownloadListener listener) {


		if(crop)
		view.setScaleType(ImageView.ScaleType.MATRIX);
		
		Log.d( "displayImage", "true");
		ImageLoader.getInstance().displayImage(url, view, DWMImageOptions.getInstance().mLargeImgOption, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View vww, Bitmap bm) {
				
				
					// A null bitmap restores the default background and skips the listener.
					if (bm==null){
						 setBgResource(view, defaultImg);
					}else {
						
						if (isLarge)
							 view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
						
						
						if (crop) {
							
							
							float tranx=0;
							float trany=0;
							
							Matrix matrix = new Matrix();
							

							float scale = getScaleValue(view, bm);				
							
							
							DWMUtils.Log("IMG", " === Scale : " + scale+" IMG TYPE "+ imgType);
							
							// CROP
							if(imgType==CROP_CENTER){
								
								// Centre crop example: an 800x400 bitmap in a 400x300 view scales
								// by 0.75 to 600x300; the height fits, the width exceeds by 200,
								// so tranx = -100 centres it horizontally. Only one axis is
								// offset, and height is checked first.
								matrix.setScale(scale, scale);
								if ((float)bm.getHeight()*scale> view.getHeight()) {
									
									trany=-((float)bm.getHeight()*scale - view.getHeight())/2;
									
								}
								else if ((float)bm.getWidth()*scale>view.getWidth()) {
									
									tranx = -((float)bm.getWidth()*scale- view.getWidth())/2;
								}
								
								
							}else if(imgType==CROP_FOCUS_TOP){
								
								// Only shifts horizontally by half the width difference; trany
								// stays 0, so the image's top stays at the view's top edge.
								matrix.setScale(scale, scale);
								tranx = -((float)bm.getWidth()*scale- view.getWidth())/2;
								
							}
							//FIT
							else{
								// Any other type, CROP_RIGHT_BOTTOM included, only scales,
								// anchored at the top-left corner.
								matrix.setScale(scale, scale);
							}
							DWMUtils.Log("IMG", " === TrasX : " + tranx + " tran Y "+trany);
							matrix.postTranslate(tranx, trany);
							view.setImageMatrix(matrix);
							view.setScaleType(ImageView.ScaleType.MATRIX);

						}
							
						// Black replaces the default background behind any area the bitmap does
						// not cover.
						view.setBackgroundColor(Color.BLACK);
						view.setImageBitmap(bm);
						view.invalidate();
						if (listener!=null)
							listener.OnImageDownloaded();

						DWMUtils.Log("IMG", "---- DWONLADE " + imageUri + " iv  " + (view == null));

					}

				
			}
		});
	}

	public static final int CROP_RIGHT_BOTTOM=100;
	public static final int CROP_CENTER=101;
	public static final int CROP_FOCUS_TOP=102;
	
	/**
	 * Starts from the width ratio view/bitmap and takes the larger of it and the height ratio when
	 * both view sides exceed the bitmap's, or when the view is no wider and shorter. Example: a
	 * 400x300 view with a 200x100 bitmap gives 2 and 3, so 3; with an 800x400 bitmap it gives 0.5
	 * and 0.75, so 0.75. A view not yet laid out, width 0, gives scale 0.
	 */
	private static float getScaleValue(View view, Bitmap bm) {
		
		DWMUtils.Log("SCALE", " ** IMg Wd ::: " + view.getWidth() +  " Ht :: " +  view.getHeight());
		DWMUtils.Log("SCALE", " ** bm Wd ::: " + bm.getWidth() +   " Ht :: " +  bm.getHeight());
		
		float scale;
		DWMUtils.getScreenDisplaySize(view.getContext());
		int imgWidth = view.getWidth();
		int imgHeight = view.getHeight();
		
		if (view.getWidth() > bm.getWidth()) {
			scale = (float) imgWidth / (float) bm.getWidth();
			if (imgHeight > bm.getHeight()) {
				float scaleNew = (float) imgHeight / (float) bm.getHeight();
				scale = (scale > scaleNew) ? scale : scaleNew;
			}
		} else {
			scale = (float) imgWidth / (float) bm.getWidth();
			if (imgHeight < bm.getHeight()) {
				float scaleNew = (float) imgHeight / (float) bm.getHeight();
				scale = (scale > scaleNew) ? scale : scaleNew;
			}
		}

		DWMUtils.Log("SCALE", " ** IMg Scale -- " + scale);
		return scale;
	}

	public static void setLocalImages(ImageView view, String url, DisplayImageOptions options) {	
		ImageLoader.getInstance().displayImage(url, view, options);
	}
	
	

	
	public static DisplayImageOptions getImageOptions(){
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_m).showImageForEmptyUri(R.drawable.default_m)
				.showImageOnFail(R.drawable.default_m).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private static String getImageUrl(Context context, String url){
		
		String format="";
		if (url.contains(".jpg"))
			format = ".jpg";
		if (url.contains(".png"))
			format = ".png";
		if (url.contains(".jpeg"))
			format = ".jpeg";
		 
		String[] ary = format.isEmpty() ? new String[]{url} : url.split(format);
		
		String imgSize ="";
		if (url.contains("thumbnail")) {
			imgSize = context.getResources().getString(R.string.img_size_thumb);
		}else{
			if (context.getResources().getBoolean(R.bool.isPortrait)) {
				imgSize = "@2x";
			}else{
				imgSize = "~ipad";				
			}
		}
		
		url = ary[0]+imgSize+format;
		
		return url;
	}
	
	/**
	 * Same rewrite as getImageUrl but always with the thumbnail suffix.
	 */
	private static String getThumbUrl(Context context, String url){
		
		String format="";
		if (url.contains(".jpg"))
			format = ".jpg";
		if (url.contains(".png"))
			format = ".png";
		if (url.contains(".jpeg"))
			format = ".jpeg";
		 
		String[] ary = format.isEmpty() ? new String[]{url} : url.split(format);
		
		String imgSize =context.getResources().getString(R.string.img_size_thumb);
		

		
		url = ary[0]+imgSize+format;
		
		return url;
	}
	
	
	/**
	 * Same rewrite with the img_size_home suffix.
	 */
	public static String getHomeUrl(Context context, String url){
		
		String format="";
		if (url.contains(".jpg"))
			format = ".jpg";
		if (url.contains(".png"))
			format = ".png";
		if (url.contains(".jpeg"))
			format = ".jpeg";
		 
		String[] ary = format.isEmpty() ? new String[]{url} : url.split(format);
		
		String imgSize =context.getResources().getString(R.string.img_size_home);
		

		
		url = ary[0]+imgSize+format;
		
		return url;
	}
	

	
	
	public static void setSquareImg(ImageView view, String url, final int defaultImg){
		setSquareImg(view, url, defaultImg, null);
	}
	
	/**
	 * Loads the size-adjusted URL without matrix cropping or fade-in; an empty URL leaves only the
	 * default background.
	 */
	public static void setSquareImg(ImageView iv, String url, final int defaultImg, OnImageDownloadListener listener) {
		setBgResource(iv, defaultImg);

		if (TextUtils.isEmpty(url)) 
			return;

		String imgurl = getImageUrl(iv.getContext(), url);
		
		DWMUtils.Log("IMG", " === Img " + imgurl);

		downloadSquareImage(iv, imgurl, defaultImg, false, false, 0, listener);

	}
	
	/**
	 * Like setSquareImg but scales through the matrix, keeping the image's top edge and centring
	 * horizontally.
	 */
	public static void setSquareImgFocusTop(ImageView iv, String url, final int defaultImg, final OnImageDownloadListener listener) {
		setBgResource(iv, defaultImg);

		if (TextUtils.isEmpty(url)) 
			return;

		String imgurl = getImageUrl(iv.getContext(), url);
		
		DWMUtils.Log("IMG", " === Img " + imgurl);

		downloadSquareImage(iv, imgurl, defaultImg, false, true, CROP_FOCUS_TOP, listener);

	}
	
	public static void setImageSource(ImageView view, String url, final int defaultImg) {
		setImageSource(view, url, defaultImg, null);
	}
	
	public static void setImageSource(ImageView iv, String url, final int defaultImg, OnImageDownloadListener listener) {
		setBgResource(iv, defaultImg);

		if (TextUtils.isEmpty(url)) 
			return;
		
		String imgurl = url;
		// Drops any query string, so pic.jpg?v=2 loads as pic.jpg, with no size suffix added.
		if (url.contains("?")) {
			DWMUtils.Log("IMG", " === Img " + url);
			imgurl = url.split("\\?")[0]; 
		}
		
		DWMUtils.Log("IMG", " === Img " + imgurl);

		downloadSquareImage(iv, imgurl, defaultImg, false, false, 0, listener);

	}
	

	/**
	 * Loads with the rounded options and no listener, keeping the default as background behind the
	 * image.
	 */
	public static void setCircularImg(ImageView iv, String url, final int defaultImg) {

		
		DWMUtils.Log("IMG", " === circle Img " + url);
		setBgResource(iv, defaultImg);

		if (TextUtils.isEmpty(url)) 
			return;

	

		downloadCircularImage(iv, url, defaultImg, false);

	}

	private static void downloadCircularImage(final View view, String url, final int defaultImg, final boolean isLarge) {
		ImageLoader.getInstance().displayImage(url, (ImageView) view, DWMImageOptions.getInstance().mCircularOption, null);
	}
	
	
	
	
	public static void setImageThumbnail(ImageView view, String url,  final int defaultImg){
		setImageThumbnail(view, url, defaultImg, null);
	}

	public static void setImageThumbnail(ImageView iv, String url, final int defaultImg, OnImageDownloadListener listener) {
		setBgResource(iv, defaultImg);

		if (TextUtils.isEmpty(url)) 
			return;

		String imgurl = getThumbUrl(iv.getContext(), url);
		
		DWMUtils.Log("IMG", " === setImageThumbnail " + imgurl);

		downloadSquareImage(iv, imgurl, defaultImg, false, false, 0, listener);

	}
	public static void setBackGroundImg(ImageView view, String url,  final int defaultImg, final int imgType){
		setBackGroundImg(view, url, defaultImg, imgType, null);
	}
	
	/**
	 * Before loading, sizes the view from getScreenDisplaySize, taking the first value as width
	 * and the second as height. It then loads with a fade-in and the matrix crop chosen by
	 * imgType.
	 */
	public static void setBackGroundImg(ImageView iv, String url, final int defaultImg, final int imgType, OnImageDownloadListener listener) {
		
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		final int dem[] = DWMUtils.getScreenDisplaySize(iv.getContext());
		
		params.width = dem[0];
		params.height = dem[1];
		iv.setLayoutParams(params);

		setBgResource(iv, defaultImg);
		if (TextUtils.isEmpty(url)) 
			return;

		String imgurl = getImageUrl(iv.getContext(), url);
		
		DWMUtils.Log("IMG", " === Img " + imgurl);

		downloadSquareImage(iv, imgurl, defaultImg, true, true, imgType,listener);

	}
	/**
	 * Like setBackGroundImg but keeps the view's layout size and loads the home-size URL.
	 */
	public static void setHomeBg(ImageView iv, String url,  final int defaultImg, final int imgtype, final OnImageDownloadListener listener) {
		
		setBgResource(iv, defaultImg);
		if (TextUtils.isEmpty(url)) 
			return;

		String imgurl = getHomeUrl(iv.getContext(), url);
		
		DWMUtils.Log("IMG", " === Img " + imgurl);

		downloadSquareImage(iv, imgurl, defaultImg, true, true, imgtype,listener);

	}
	
	/**
	 * Clears any earlier bitmap so it is not shown while the new one loads; 1 gives a transparent
	 * background, otherwise the value is passed as a background resource id.
	 */
	private static void setBgResource(ImageView iv, final int defaultImg){
		
		iv.setImageDrawable(null);
		if (defaultImg == 0) 
			iv.setBackgroundColor(Color.TRANSPARENT);
		if (defaultImg == 1) 
			iv.setBackgroundColor(Color.TRANSPARENT);
		else
			iv.setBackgroundResource(defaultImg);
		
	}
		
	

	
}

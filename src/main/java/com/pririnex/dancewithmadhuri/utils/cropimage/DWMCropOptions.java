package com.pririnex.dancewithmadhuri.utils.cropimage;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One app that answers the crop action: its label, its icon and the crop intent aimed at it.
 */
public class DWMCropOptions {
	/**
	 * Plain holder with public fields and no constructor; each field is null until a caller sets
	 * it.
	 */
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}

/*
 * Draws a radio button's drawable centered horizontally on the view, with its vertical position
 * taken from the view's gravity. The constructor reads the drawable from index 1 of the
 * CompoundButton styleable and turns drawing on. onDraw then paints the drawable over whatever the
 * superclass drew, on every redraw.
 */
package com.pririnex.dancewithmadhuri.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.pririnex.dancewithmadhuri.R;

/**
 * <h1>DWMRadioButtonCenter</h1>
 * 
 *         <p>
 *         This class is custom radio button to arrange Drawable Button at
 *         center of gravity
 *         </p>
 */
public class DWMRadioButtonCenter extends AppCompatRadioButton {

	public DWMRadioButtonCenter(Context context) {
		super(context);
	}

	/**
	 * Null when the one-argument constructor is used or the attribute is unset; onDraw then adds
	 * nothing to the superclass drawing.
	 */
	Drawable buttonDrawable;

	@SuppressLint({ "Recycle", "ResourceType" })
	public DWMRadioButtonCenter(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray custom = context.obtainStyledAttributes(attrs, R.styleable.CompoundButton, 0, 0);
		buttonDrawable = custom.getDrawable(1);
		invalidate();
		// A view flagged as not drawing skips onDraw, and the centered drawable would then never
		// be painted.
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (buttonDrawable != null) {
			buttonDrawable.setState(getDrawableState());
			final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			final int height = buttonDrawable.getIntrinsicHeight();

			int y = 0;

			// Only BOTTOM and CENTER_VERTICAL move the drawable; any other vertical gravity leaves
			// y at 0, the top. For a 48 px tall view and a 24 px drawable, CENTER_VERTICAL gives y
			// = (48 - 24) / 2 = 12.
			switch (verticalGravity) {
				case Gravity.BOTTOM:
					y = getHeight() - height;
					break;

				case Gravity.CENTER_VERTICAL:
					y = (getHeight() - height) / 2;
					break;
			}

			final int icn_width = buttonDrawable.getIntrinsicWidth();
			final int left = (getWidth() - icn_width) / 2;
			Log.d("buttonleft", String.valueOf(left));
			buttonDrawable.setBounds(left, y, left + icn_width, y + height);
			buttonDrawable.draw(canvas);
			Log.d("drawn", "true");
		}
	}
}

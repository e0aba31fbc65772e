package com.pririnex.dancewithmadhuri.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pririnex.dancewithmadhuri.utils.DWMFontManager;

/***
 * <h1>DWMTextView</h1>
 * 
 *        <p>
 *        This view class is used for displaying DWMTextView with custom fonts
 *        </p>
 */
public class DWMTextView extends AppCompatTextView {
	public DWMTextView(Context context) {
		super(context);
	}

	/**
	 * Only the constructor that receives XML attributes applies the custom font; the context-only
	 * constructor keeps the default typeface.
	 */
	public DWMTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DWMFontManager.setFontFromAttributeSet(context, attrs, this);
		setVerticalScrollBarEnabled(true);
	}
}

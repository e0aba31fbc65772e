package com.pririnex.dancewithmadhuri.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.pririnex.dancewithmadhuri.utils.DWMFontManager;

/**
 * <h1>DWMToggleButton</h1>
 *
 *        <p>
 *        This view class is used for toggle the switches
 *        </p>
 */
public class DWMToggleButton extends ToggleButton {

	/**
	 * Constructor for {@link DWMToggleButton} view.
	 * 
	 * @param context
	 *            Button context
	 */
	public DWMToggleButton(Context context, AttributeSet attrs) {
		// The font is taken from the XML attributes, so a button built without attributes keeps
		// the platform default font.
		super(context, attrs);
		DWMFontManager.setFontFromAttributeSet(context, attrs, this);
	}
}

package com.pririnex.dancewithmadhuri.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.pririnex.dancewithmadhuri.utils.DWMFontManager;

/**
 * Radio button that applies the font given in its attribute set
 */
public class DWMRadioButton extends RadioButton{

	public DWMRadioButton(Context context) {
		super(context);
		
	}

	/**
	 * Only this constructor applies the custom font; the one-argument constructor keeps the
	 * default typeface.
	 */
	public DWMRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		DWMFontManager.setFontFromAttributeSet(context, attrs, this);
	}

}

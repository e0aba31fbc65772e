/*
 * EditText that, when inflated from XML, passes its attributes to DWMFontManager to apply a font;
 * the code-only constructor keeps the default typeface.
 */
package com.pririnex.dancewithmadhuri.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.pririnex.dancewithmadhuri.utils.DWMFontManager;

public class DWMEditText extends EditText {

	public DWMEditText(Context context) {
		super(context);
	}

	public DWMEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		DWMFontManager.setFontFromAttributeSet(context, attrs, this);
	}

}

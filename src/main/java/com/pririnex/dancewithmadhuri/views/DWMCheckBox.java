/*
 * CheckBox inflated only from XML, which passes its attributes to DWMFontManager so the font set
 * there is applied.
 */
package com.pririnex.dancewithmadhuri.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.pririnex.dancewithmadhuri.utils.DWMFontManager;

public class DWMCheckBox extends CheckBox {

	public DWMCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		DWMFontManager.setFontFromAttributeSet(context, attrs, this);
	}

}

package com.pririnex.dancewithmadhuri.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Loading indicator shown while a request runs: a spinning ProgressBar on the given (transparent)
 * theme, without a title. Callers decide whether it can be cancelled.
 */
public class DWMLoadingDialog extends Dialog {

	public DWMLoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView: Android throws if a window feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The ProgressBar is built in code, so this dialog needs no layout file.
		setContentView(new ProgressBar(getContext()));
	}
}

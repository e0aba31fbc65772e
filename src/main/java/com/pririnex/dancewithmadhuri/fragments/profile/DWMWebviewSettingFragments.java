/*
 * Shows a web page whose URL is stored in preferences under the key passed as an argument, with
 * JavaScript enabled and a progress indicator shown while it loads. getInstance stores the key,
 * setUpViews reads it and the URL when the view is created, and SettingWebViewClient hides the
 * indicator when a page finishes.
 */
package com.pririnex.dancewithmadhuri.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;

public class DWMWebviewSettingFragments extends Fragment {

	/**
	 * Tag to identify the class object
	 */
	public static final String TAG = DWMWebviewSettingFragments.class
			.getSimpleName();

	/**
	 * Extra holding the preference key of the URL to display
	 */
	public static final String EXTRA_PREF_TAG = "pref_tag";

	/**
	 * Reference to storing the root view
	 */
	private View mRoot = null;

	/**
	 * The argument is a preference name, not a URL; setUpViews looks up the URL stored under it.
	 */
	public static final DWMWebviewSettingFragments getInstance(String prefTag) {
		DWMWebviewSettingFragments fragment = new DWMWebviewSettingFragments();
		Bundle args = new Bundle();
		args.putString(EXTRA_PREF_TAG, prefTag);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater
				.inflate(R.layout.webview_setting_layout, container, false);

		setUpViews();
		return mRoot;
	}

	private void setUpViews() {
		Bundle args = getArguments();
		if (args != null) {
			String prefTag = args.getString(EXTRA_PREF_TAG);

			DWMPrefUtils util = DWMPrefUtils.getInstance();
			// A missing preference gives a null URL, which is not loaded.
			String url = util.getPrefString(prefTag, null);

			WebView webView = (WebView) mRoot.findViewById(R.id.web_view);
			webView.setVerticalScrollBarEnabled(false);
			WebSettings webSet = webView.getSettings();
			webSet.setJavaScriptEnabled(true);

			webView.setWebViewClient(new SettingWebViewClient());

			// The indicator is shown only when a load actually starts.
			if (url != null) {
				DWMProgressUtils.showProgressBar(getActivity(),
						mRoot.findViewById(R.id.setting_webview_root),
						R.id.progressBar);

				webView.loadUrl(url);
			}
			
			// The key pref_help also logs a help visit, whether or not a URL was found.
			if(prefTag.equals("pref_help")){
				GATracker.getInstance().LogVisitedHelpSectionEvent();
			}
		}
	}

	/**
	 * Hides the indicator on every page finish, including later pages opened inside the view.
	 */
	public class SettingWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			DWMProgressUtils.hideProgressBar(
					mRoot.findViewById(R.id.setting_webview_root),
					R.id.progressBar);
		}
	}
}

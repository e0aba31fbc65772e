package com.pririnex.dancewithmadhuri.social.twitter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pririnex.dancewithmadhuri.utils.DWMUtils;

/**
 * Shows Twitter's authorization page in a WebView and hands the callback url, which carries the
 * verifier, to the listener.
 */
public class DWMTwitterLoginDlg extends Dialog {

	private String mAuthUrl;
	private DWMTwitterManager.TwDialogListener mListener;
	private WebView mWebView;
	/**
	 * Set once the listener has heard the outcome, so a later dismiss is not reported as a cancel.
	 */
	private boolean mIsReported = false;

	public DWMTwitterLoginDlg(Context context, String authUrl, DWMTwitterManager.TwDialogListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mAuthUrl = authUrl;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mWebView = new WebView(getContext());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new TwitterWebViewClient());
		setContentView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Set in onCreate, before the page loads, so any dismiss after that is caught.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Touching outside or a cancel closes the page without an outcome.
				if (!mIsReported) {
					mIsReported = true;
					mListener.onDismissed();
				}
			}
		});
		mWebView.loadUrl(mAuthUrl);
	}

	@Override
	public void onBackPressed() {
		// Marked first, so the dismiss below is not also reported as onDismissed.
		mIsReported = true;
		mListener.onBackPressed();
		dismiss();
	}

	private class TwitterWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			DWMUtils.Log("TWITTER", "url " + url);
			// The callback url is not loaded; it ends the authorization.
			if (url.startsWith(DWMTwitterManager.CALLBACK_URL)) {
				// Marked before dismiss(), so the listener hears onComplete only and the dismiss
				// listener stays quiet.
				mIsReported = true;
				mListener.onComplete(url);
				dismiss();
				return true;
			}
			// Every other url, Twitter's own pages included, loads in the WebView.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Each dialog reports at most one outcome: onComplete, onBackPressed, onError or
			// onDismissed. A later error is ignored.
			if (!mIsReported) {
				mIsReported = true;
				mListener.onError(description);
				dismiss();
			}
		}
	}
}

/*
 * Android dialog that fetches share text for a content item or a dance style from the server,
 * turns it into a social share holder and passes that to the social wrapper when the user taps a
 * network button. Callers set data through setData or setDanceStyleShare before show(), which
 * starts the request. The response callback splits the text into description and link, then starts
 * an AsyncTask that fetches a shortened link and appends it to the description. Network buttons do
 * nothing until the holder exists.
 */
package com.pririnex.dancewithmadhuri.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.holders.DWMShareHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSocialHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMShareParser;
import com.pririnex.dancewithmadhuri.social.DWMSocialWrapper;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMShareDialog extends Dialog implements View.OnClickListener,
		DWMRetryDialog.OnRetryClickListener {
	private Activity mActivity;

	private ImageView mBtnFacebook, mBtnTwitter, mBtnEmail, mBtnGPlus,
			mBtnCancel;

	/**
	 * Request type sent to the client; requestShareContent overwrites it with REQ_SHARE when a
	 * dance style is set.
	 */
	int mReqType;
	String mContentId;
	/**
	 * Built only on the first successful response; while null, share clicks return early without
	 * dismissing the dialog.
	 */
	DWMSocialHolder mSocialHolder = null;
	String mDanceStyle = null;

	LinearLayout mLinRoot;

	public static interface IShareClickListener {
		void onShareClick(int shareType, DWMSocialHolder holder);
	}

	public DWMShareDialog(Activity activity) {
		super(activity);

		mActivity = activity;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_share);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DWMUtils.showStatusBar(getWindow());

		setCancelable(true);
		setCanceledOnTouchOutside(true);

		mLinRoot = (LinearLayout) findViewById(R.id.share_root);

		mBtnFacebook = (ImageView) findViewById(R.id.btn_login_facebook);
		mBtnTwitter = (ImageView) findViewById(R.id.btn_login_twitter);
		mBtnEmail = (ImageView) findViewById(R.id.btn_login_email);
		mBtnGPlus = (ImageView) findViewById(R.id.btn_login_gplus);
		mBtnCancel = (ImageView) findViewById(R.id.btn_share_cancel);

		mBtnFacebook.setOnClickListener(this);
		mBtnTwitter.setOnClickListener(this);
		mBtnEmail.setOnClickListener(this);
		mBtnGPlus.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	public void setData(int type, String contentId) {
		mContentId = contentId;
		mReqType = type;
	}

	public void setDanceStyleShare(String danceStyle) {
		mDanceStyle = danceStyle;

	}

	@Override
	public void show() {
		super.show();

		// With neither a content id nor a dance style, the dialog shows but never requests
		// anything, so share buttons stay inert.
		if (mContentId == null && mDanceStyle == null) {
			return;
		}

		// Offline, no request is made and no alert is shown here; the no-internet alert only
		// appears when a button is tapped.
		if (DWMUtils.isInternetOn(mActivity))
			requestShareContent();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_share_cancel) {
			dismiss();
			return;
		}

		if (!DWMUtils.isInternetOn(mActivity)) {
			DWMAlertManager.showNoInternet(mActivity);
			return;
		}

		if (mSocialHolder == null) {
			return;
		}
		// Each button passes its own numeric share type, 100 to 103, to the wrapper together with
		// the same holder.
		switch (v.getId()) {
		case R.id.btn_login_email:
			DWMSocialWrapper.getInstance().shareContent(mActivity,
					102, mSocialHolder);
			break;
		case R.id.btn_login_facebook:
			DWMSocialWrapper.getInstance().shareContent(mActivity,
					100, mSocialHolder);
			break;
		case R.id.btn_login_gplus:
			DWMSocialWrapper.getInstance().shareContent(mActivity,
					103, mSocialHolder);
			break;

		case R.id.btn_login_twitter:
			DWMSocialWrapper.getInstance().shareContent(mActivity,
					101, mSocialHolder);
			break;
		default:
			break;
		}

		// Reached after any share attempt, so the dialog closes whichever network was chosen.
		dismiss();
	}

	public void requestShareContent() {
		DWMProgressUtils.showProgressBar(getContext(),
				findViewById(R.id.root), R.id.progressBar);

		final DWMShareParser parser = new DWMShareParser();

		List<NameValuePair> arrayPost = new ArrayList<>(2);
		List<NameValuePair> arrayGet = new ArrayList<>(2);

		// A dance style takes precedence over the content id: it goes as a GET parameter, while
		// the content id goes as POST parameters.
		if (mDanceStyle != null) {
			// dance style share request
			mReqType = DWMServerUtils.REQ_SHARE;
			arrayGet.add(new BasicNameValuePair("danceStyle", mDanceStyle));
		} else {
			arrayPost.add(new BasicNameValuePair("entity_id", mContentId));
			arrayPost.add(new BasicNameValuePair("share", "share"));
		}

		DWMClient.getInstance().request(mActivity, mReqType, arrayPost, null,
				arrayGet, parser, new DWMRequestListener() {

					@Override
					public void onComplete(int requestType, int errorCode) {
						DWMProgressUtils.hideProgressBar(
								findViewById(R.id.root), R.id.progressBar);
						if (errorCode == 0) {
							DWMShareHolder holder = (DWMShareHolder) parser
									.getDataHolder();
							// Later responses, such as one from a retry, are ignored once a holder
							// exists.
							if (mSocialHolder == null) {
								mSocialHolder = new DWMSocialHolder();

								// If the parsed content is null, the holder is still created but
								// left empty, which enables the share buttons with no body or
								// link.
								if (holder != null && holder.getContent() != null) {
									mSocialHolder.setmContentId(mContentId);
									mSocialHolder
											.setmSubject("DWM - Dance With Madhuri ");
									mSocialHolder.setmBody(holder.getContent());
									String[] token = holder.getContent().split(
											"http");
									if (token != null && token.length >= 2)
										mSocialHolder.setmLink("http"
												+ token[1]);
									
									if (token != null && token.length >= 2) {
										mSocialHolder
												.setmDescription(token[0]);
										try {
											// The shortener endpoint can be overridden by a system
											// property; the link is URL-encoded and appended to
											// it. If this throws, the description keeps only the
											// text before the link.
											FetchTinyUrl tinyUrl = new FetchTinyUrl(
													System.getProperty("dwm.tinyurl.url", "http://tinyurl.com/api-create.php?url=")
															+ URLEncoder.encode("http" + token[1], "UTF-8"));
											tinyUrl.execute();
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										mSocialHolder.setmDescription(holder
												.getContent());
									}

								}

							}

						}
					}

				}, null);
	}

	// Shortens the share link and appends it to the description
	private class FetchTinyUrl extends AsyncTask<Void, Void, String> {

		/**
		 * Full request URL for the shortening service, built by the caller.
		 */
		String url = "";

		public FetchTinyUrl(String url) {
			super();
			this.url = url;
			DWMUtils.Log("Debug", "url- " + url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Shows the progress bar again for the shortening call; onPostExecute hides it.
			DWMProgressUtils.showProgressBar(getContext(),
					findViewById(R.id.root), R.id.progressBar);
		}

		@Override
		protected String doInBackground(Void... params) {
			// On any failure the text read so far is returned, possibly empty, so the description
			// may gain nothing or a partial response.
			String apiresponse = "";
			try {
				URL tinyurl = new URL(url);
				Log.d("beforurl", url);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						tinyurl.openStream()));
				String inputLine;

				while ((inputLine = in.readLine()) != null) {
					apiresponse += inputLine;
				}
				in.close();

				return apiresponse;

			} catch (Exception e) {
				e.printStackTrace();

			}

			return apiresponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The shortened link is appended with no separator, relying on token[0] ending in
			// whatever precedes "http". mSocialHolder is set before this task starts, so it is
			// non-null here.
			mSocialHolder.setmDescription(mSocialHolder.getmDescription() + result);
			DWMProgressUtils.hideProgressBar(findViewById(R.id.root),
					R.id.progressBar);
		}

	}

	@Override
	public void onRetryClick(int reqType) {
		// Reruns the whole request; an existing holder is kept, as the callback only builds one
		// when none exists.
		requestShareContent();

	}

}

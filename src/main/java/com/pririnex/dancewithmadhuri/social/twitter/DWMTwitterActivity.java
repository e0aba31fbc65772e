package com.pririnex.dancewithmadhuri.social.twitter;

import android.app.Activity;
import android.os.Bundle;

import com.pririnex.dancewithmadhuri.holders.DWMSocialHolder;
import com.pririnex.dancewithmadhuri.social.DWMSocialWrapper;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import twitter4j.auth.AccessToken;

/**
 * Runs a Twitter log-in or log-out ("intent_purpose" 100 or 103). After a log-in it shows the
 * tweet box for "extra_social_holder", when given, and posts the tweet.
 * Results: RES_TWITTER_LOGIN after a log-in, RES_TWITTER_LOGOUT after a log-out, RESULT_CANCELED
 * when the log-in was left or failed.
 */
public class DWMTwitterActivity extends Activity implements DWMTwitterPostListener,
		DWMTwitterWrapper.TwLogDlgBackPressListener, DWMTwitterWrapper.TwLogDlgDismissListener,
		DWMTwitterWrapper.TwLogDlgErrorListener, DWMTwitterReplyDialog.IOnPostClickedListener,
		DWMTwitterActionListener {

	/**
	 * Twitter's error code for a status posted twice.
	 */
	private static final int ERROR_DUPLICATE_STATUS = 187;

	public interface DWMTwLoginErrorListener {
		public void onTwLoginError();
	}

	public interface DWMTwLoginSuccessLstnr {
		public void onTwLoginSuccess();
	}

	/**
	 * Static, so it outlives the activity. It is called on every login-page error until it is
	 * replaced.
	 */
	private static DWMTwLoginErrorListener mTwLoginErrorLstnr;
	/**
	 * Told once, on the next log-in success, then dropped.
	 */
	private static DWMTwLoginSuccessLstnr mTwLoginSuccessLstnr;

	private DWMTwitterWrapper mTwitterWrapper;
	private DWMSocialHolder mSocialHolder;
	private boolean mIsPosting = false;

	public static void setTwLoginErrorLstnr(DWMTwLoginErrorListener listener) {
		mTwLoginErrorLstnr = listener;
	}

	public static void setTwLoginSuccessLstnr(DWMTwLoginSuccessLstnr listener) {
		mTwLoginSuccessLstnr = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int purpose = getIntent().getIntExtra(DWMSocialWrapper.INTENT_PURPOSE,
				DWMSocialWrapper.REQUEST_TYPE_LOGIN);
		mSocialHolder = getIntent().getParcelableExtra("extra_social_holder");
		DWMUtils.Log("TWITTER", "purpose " + purpose);
		// The wrapper takes this activity as its post and login-dialog listener.
		mTwitterWrapper = new DWMTwitterWrapper(this);
		if (purpose == DWMSocialWrapper.REQUEST_TYPE_LOGOUT) {
			mTwitterWrapper.logoutTwitter();
		} else {
			mTwitterWrapper.loginTwitter();
		}
	}

	@Override
	public void onTwitterLoginSuccess(String accessToken, String accessSecret) {
		DWMUtils.Log("TWITTER", "login success");
		// A stored session reports success without the token task, which clears the flag itself.
		DWMTwitterInstance.mIsLogInRequest = false;
		// This sets mIsConfigUpdatedForOffline, so getTwitter keeps this instance instead of
		// reading the stored session.
		DWMTwitterInstance.getInstance().setTwitterFactory(new AccessToken(accessToken, accessSecret));
		setResult(DWMConstants.RES_TWITTER_LOGIN);
		// The result is set before the finishing check, so a screen that is already closing still
		// returns RES_TWITTER_LOGIN.
		if (isFinishing()) {
			return;
		}
		if (mTwLoginSuccessLstnr != null) {
			// Copied and cleared before the call, so the listener is not called again even if its
			// callback starts a new log-in.
			DWMTwLoginSuccessLstnr listener = mTwLoginSuccessLstnr;
			mTwLoginSuccessLstnr = null;
			finish();
			listener.onTwLoginSuccess();
		} else if (mSocialHolder != null) {
			showTweetBox();
		} else {
			finish();
		}
	}

	private void showTweetBox() {
		DWMTwitterReplyDialog replyDialog = new DWMTwitterReplyDialog(this);
		replyDialog.setDataSource(mSocialHolder);
		replyDialog.setPostListener(this);
		replyDialog.setmDissmiss(new DWMAlertManager.IAlertDismissListner() {
			@Override
			public void onDissmiss() {
				// Closed without a tweet on its way: nothing more to do here.
				if (!mIsPosting) {
					finish();
				}
			}
		});
		replyDialog.setOnDismissListener(replyDialog);
		replyDialog.show();
	}

	@Override
	public void onPostClicked(String msg) {
		// Set before the post so a dismiss of the tweet box while the tweet is on its way does not
		// finish the screen; the post outcome finishes it instead.
		mIsPosting = true;
		mTwitterWrapper.updateStatus(msg, this);
	}

	@Override
	public void onPostMsgSuccess(twitter4j.Status status) {
		if (status != null) {
			onPostSuccess();
		} else {
			// A null status counts as a failure with no Twitter code and gets the general message.
			onPostFail(-1);
		}
	}

	@Override
	public void onDuplicatePost(int errorNo) {
		onPostFail(errorNo);
	}

	@Override
	public void onPostSuccess() {
		DWMUtils.showToast(this, "Tweet posted");
		// RESULT_OK replaces the RES_TWITTER_LOGIN set at log-in. A failed post sets no result, so
		// the caller still gets RES_TWITTER_LOGIN.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onPostFail(int errorNo) {
		DWMUtils.Log("TWITTER", "post failed " + errorNo);
		if (errorNo == ERROR_DUPLICATE_STATUS) {
			DWMUtils.showToast(this, "You have already tweeted this.");
		} else {
			DWMUtils.showToast(this, "Tweet could not be posted.");
		}
		finish();
	}

	@Override
	public void onLogoutSuccess() {
		setResult(DWMConstants.RES_TWITTER_LOGOUT);
		finish();
	}

	@Override
	public void onTwLogDlgError() {
		DWMUtils.Log("TWITTER", "login failed");
		// The static error listener hears only login-page errors, not back or dismiss.
		if (mTwLoginErrorLstnr != null) {
			mTwLoginErrorLstnr.onTwLoginError();
		}
		DWMUtils.showToast(this, "Could not connect to Twitter.");
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onTwLogDlgBackPressed() {
		// Back and dismiss both end as a cancel, without a toast.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onTwLogDlgDismissed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onDestroy() {
		// A tweet still on its way when the screen closes is dropped.
		mTwitterWrapper.onAbortTweet();
		super.onDestroy();
	}
}

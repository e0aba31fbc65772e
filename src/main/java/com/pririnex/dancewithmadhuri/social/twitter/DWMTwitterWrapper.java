/*
 * Wraps a DWMTwitterManager so a screen can log in, log out, read a user timeline and post tweets,
 * with or without an image. The constructor builds the manager, keeps it in a static field and
 * picks up whichever callback interfaces the passed context implements. The manager's dialog
 * events come back through mTwLoginDialogListener, which forwards them to those callbacks.
 * miRequestType records whether the last action was a login (100) or a post (102), and only a
 * login turns a completed dialog into onTwitterLoginSuccess. showTweetDialog shows a reply dialog
 * at once when a token exists, otherwise only after DWMTwitterActivity reports login.
 */
package com.pririnex.dancewithmadhuri.social.twitter;

import android.content.Context;
import android.content.Intent;

import com.pririnex.dancewithmadhuri.holders.DWMSocialHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.File;

import twitter4j.Status;
import twitter4j.StatusUpdate;

/**
 * Twitter wrapper class for calling required methods of Social dialog
 */

public class DWMTwitterWrapper {
	/**
	 * Static, so every wrapper and getmTwitterManager share the manager built by the most recently
	 * constructed wrapper.
	 */
	private static DWMTwitterManager mTwitterManager;
	private TwLogDlgBackPressListener mTwLogDlgBackPressListener;
	/**
	 * Public and static: the last constructing context that implements DWMTwitterPostListener
	 * stays registered here for all wrappers.
	 */
	public static DWMTwitterPostListener mTwitterListener;
	private TwLogDlgDismissListener mTwLogDlgDismissListener;
	private TwLogDlgErrorListener mTwLogDlgErrorListener;

	public DWMTwitterWrapper(Context context) {
		mTwitterManager = new DWMTwitterManager(context);
		// Registered right after creation so the manager's dialog events reach this wrapper's
		// forwarding listener.
		mTwitterManager.setListener(mTwLoginDialogListener);

		if (context instanceof DWMTwitterPostListener) {
			mTwitterListener = (DWMTwitterPostListener) context;
		}

		if (context instanceof TwLogDlgBackPressListener) {
			mTwLogDlgBackPressListener = (TwLogDlgBackPressListener) context;
		}

		if (context instanceof TwLogDlgDismissListener) {
			mTwLogDlgDismissListener = (TwLogDlgDismissListener) context;
		}

		if (context instanceof TwLogDlgErrorListener) {
			mTwLogDlgErrorListener = (TwLogDlgErrorListener) context;
		}
	}

	/**
	 * 100 marks a login request and 102 a post; it starts at 102 so dialog completions are not
	 * reported as logins until loginTwitter runs.
	 */
	int miRequestType = 102;

	public static DWMTwitterManager getmTwitterManager() {
		return mTwitterManager;
	}

	private final DWMTwitterManager.TwDialogListener mTwLoginDialogListener = new DWMTwitterManager.TwDialogListener() {
		@Override
		public void onComplete(String value) {
			if (miRequestType == 100
					&& mTwitterListener != null) {
				mTwitterListener.onTwitterLoginSuccess(
						mTwitterManager.getAccessToken(),
						mTwitterManager.getAccessTokenSecret());
			}
		}

		// The error, back-press and dismiss callbacks call their stored listener without a null
		// check, so the constructing context must implement the matching interface whenever the
		// manager can raise these events.
		@Override
		public void onError(String value) {
			DWMUtils.Log("JOKER", "TwitterManager connection failed, Reached wrapper");
			mTwLogDlgErrorListener.onTwLogDlgError();
		}

		@Override
		public void onBackPressed() {
			mTwLogDlgBackPressListener.onTwLogDlgBackPressed();
		}

		@Override
		public void onDismissed() {
			mTwLogDlgDismissListener.onTwLogDlgDismissed();
		}
	};

	public void loginTwitter() {
		// Set before authorizing so the manager's onComplete reports the token through
		// onTwitterLoginSuccess.
		miRequestType = 100;
		DWMTwitterInstance.mIsLogInRequest = true;
		authorizeTwitter();
	}

	public void authorizeTwitter() {
		// With a stored token no dialog is shown, and success is reported immediately with the
		// existing token and secret.
		if (!isLoggedIn()) {
			mTwitterManager.authorize();
		} else {
			if (mTwitterListener != null) {
				mTwitterListener.onTwitterLoginSuccess(
						mTwitterManager.getAccessToken(),
						mTwitterManager.getAccessTokenSecret());
			}
		}
	}

	public boolean isLoggedIn() {
		return mTwitterManager.hasAccessToken();
	}

	public void logoutTwitter() {
		// The stored token is cleared first, so isLoggedIn already returns false when listeners
		// hear of the logout.
		mTwitterManager.resetAccessToken();
		DWMTwitterInstance.resetInstance();

		if (mTwitterListener != null) {
			mTwitterListener.onLogoutSuccess();
		}
	}

	public static void resetTwitterInstance() {
		DWMTwitterInstance.resetInstance();
	}

	public void getUserTimeLine(String africanDevsTw, DWMTwitterManager.TwResponseListenr listener) {
		mTwitterManager.getUsrTimeLine(africanDevsTw, listener);
	}

	public void getUserTimeLine(String africanDevsTw, int i, DWMTwitterManager.TwResponseListenr listener) {
		mTwitterManager.getUsrTimeLine(africanDevsTw, i, listener);
	}

	public void getUserTimeLine(String africanDevsTw, int count,
			int p, long sinceId, long maxId, DWMTwitterManager.TwResponseListenr listener) {
		mTwitterManager.getUsrTimeLine(africanDevsTw, count, p, sinceId, maxId,
				listener);
	}

	public void updateStatus(String message, final DWMTwitterActionListener listener) {
		// Switches back to post mode so a later dialog completion is not treated as a login.
		miRequestType = 102;
		mTwitterManager.updateStatus(message, new DWMTwitterManager.TwPostListener() {
			@Override
			public void onPostUpdateComplete(Status status) {
				DWMUtils.Log("Debug", "post");
				listener.onPostMsgSuccess(status);
			}

			@Override
			public void onDuplicatePost(int error) {
				DWMUtils.Log("Debug", "dup");
				listener.onDuplicatePost(error);
			}
		});
	}

	public void updateStatus(String message, String path, final DWMTwitterActionListener listener){
		miRequestType = 102;
		StatusUpdate update=new StatusUpdate(message);

		// The file at path is attached as media through twitter4j's StatusUpdate before posting.
		update.setMedia(new File(path));
		mTwitterManager.updateStatus(update, new DWMTwitterManager.TwPostListener() {
	        @Override
			public void onPostUpdateComplete(Status status) {
	            listener .onPostMsgSuccess(status);
	        }
	        @Override
	        public void onDuplicatePost(int error) {
	            listener.onDuplicatePost(error);
	        }
	    });

	}

	public void onAbortTweet(){
		// The static manager is null if no wrapper has been constructed yet.
		if(mTwitterManager != null){
			mTwitterManager.cancelTweeting();
		}
	}

	public interface TwLogDlgBackPressListener {
		void onTwLogDlgBackPressed();
	}

	public interface TwLogDlgDismissListener {
		void onTwLogDlgDismissed();
	}

	public interface TwLogDlgErrorListener {
		void onTwLogDlgError();
	}

	public void showTweetDialog(final Context context,
			DWMSocialHolder holder) {
		// A fresh local manager is used only for the token check; it shadows the static field.
		DWMTwitterManager mTwitterManager = new DWMTwitterManager(context);

		final DWMTwitterReplyDialog twReplyDialog = new DWMTwitterReplyDialog(
				context);
		twReplyDialog.setDataSource(holder);
		// The context must implement IOnPostClickedListener, or this cast throws
		// ClassCastException.
		twReplyDialog.setPostListener((DWMTwitterReplyDialog.IOnPostClickedListener) context);

		if (mTwitterManager.hasAccessToken()) {
			twReplyDialog.show();
		} else {
			Intent intent = new Intent(context,
					DWMTwitterActivity.class);
			intent.putExtra("intent_purpose", 100);
			// The success listener is registered before the activity starts, so the reply dialog
			// opens once login finishes.
			DWMTwitterActivity.setTwLoginSuccessLstnr(new DWMTwitterActivity.DWMTwLoginSuccessLstnr() {

				@Override
				public void onTwLoginSuccess() {
					twReplyDialog.show();
				}
			});

			context.startActivity(intent);
		}

	}

}

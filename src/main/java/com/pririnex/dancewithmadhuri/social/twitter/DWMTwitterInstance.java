package com.pririnex.dancewithmadhuri.social.twitter;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Holds the one twitter4j instance of the app and the request token of the running log-in.
 */
public class DWMTwitterInstance {

	/**
	 * True while a log-in is running; the instance then keeps the request-token flow and is not
	 * configured from the stored session.
	 */
	public static boolean mIsLogInRequest = false;
	/**
	 * True once the instance carries an access token (stored session or a finished log-in).
	 */
	public static boolean mIsConfigUpdatedForOffline = false;

	private static DWMTwitterInstance mInstance;

	private Twitter mTwitter;
	private RequestToken mRequestToken;

	private DWMTwitterInstance() {
		// A fresh instance carries only the consumer key. getTwitter adds a stored access token on
		// first use.
		mTwitter = new TwitterFactory(getConfiguration(null)).getInstance();
	}

	public static synchronized DWMTwitterInstance getInstance() {
		if (mInstance == null) {
			mInstance = new DWMTwitterInstance();
		}
		return mInstance;
	}

	/**
	 * Drops the instance and its request token, so the next use starts without an account.
	 */
	public static synchronized void resetInstance() {
		// mIsLogInRequest is left as it is; only the access-token flag is reset.
		mInstance = null;
		mIsConfigUpdatedForOffline = false;
	}

	/**
	 * Outside a log-in, an instance not yet configured takes the access token stored in the
	 * Twitter session.
	 */
	public Twitter getTwitter() {
		// With no stored token the instance stays unconfigured, and this check runs again on every
		// call.
		if (!mIsLogInRequest && !mIsConfigUpdatedForOffline) {
			AccessToken accessToken = new DWMTwitterSession(DWMSalsaApplication.getContext()).getAccessToken();
			if (accessToken != null) {
				setTwitterFactory(accessToken);
			}
		}
		return mTwitter;
	}

	/**
	 * Returns the request token of this log-in, fetching it once; null when Twitter can't be
	 * reached. The same token is needed again when the access token is fetched.
	 */
	public RequestToken getRequestToken() {
		// A failed fetch leaves it null, so the next call tries again.
		if (mRequestToken == null) {
			try {
				mRequestToken = mTwitter.getOAuthRequestToken(DWMTwitterManager.CALLBACK_URL);
			} catch (TwitterException e) {
				DWMUtils.Log("TWITTER", "request token failed: " + e.getMessage());
			}
		}
		return mRequestToken;
	}

	/**
	 * Rebuilds the instance with the given access token.
	 */
	public void setTwitterFactory(AccessToken accessToken) {
		// The new instance replaces the old one; mRequestToken stays as it is.
		mTwitter = new TwitterFactory(getConfiguration(accessToken)).getInstance();
		mIsConfigUpdatedForOffline = true;
	}

	private static twitter4j.conf.Configuration getConfiguration(AccessToken accessToken) {
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(DWMConstants.TWITTER_CONSUMER_KEY);
		builder.setOAuthConsumerSecret(DWMConstants.TWITTER_CONSUMER_SECRET);
		// Without an access token only the consumer credentials are set, which is the state the
		// OAuth request-token step starts from.
		if (accessToken != null) {
			builder.setOAuthAccessToken(accessToken.getToken());
			builder.setOAuthAccessTokenSecret(accessToken.getTokenSecret());
		}
		return builder.build();
	}
}

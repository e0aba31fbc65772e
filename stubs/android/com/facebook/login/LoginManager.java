// Stand-in for the Facebook SDK's LoginManager, a sign-in stand-in: a log-in hands back the account a test or
// a run has set with setStandInAccount, or reports onCancel when none is set. No Facebook server is contacted.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {

	private static LoginManager sInstance;
	private static AccessToken sAccountToken;
	private static Profile sAccountProfile;

	private FacebookCallback<LoginResult> callback;

	LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (sInstance == null) sInstance = new LoginManager();
		return sInstance;
	}

	// Sets the account the next log-in returns; a null userId means the user cancels.
	public static synchronized void setStandInAccount(String userId, String name, String token) {
		sAccountToken = userId == null ? null : new AccessToken(token, userId, null);
		sAccountProfile = userId == null ? null : new Profile(userId, name);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				finishLogIn();
			}
		});
	}

	private void finishLogIn() {
		AccessToken token;
		Profile profile;
		synchronized (LoginManager.class) {
			token = sAccountToken;
			profile = sAccountProfile;
		}
		if (token == null) {
			if (callback != null) callback.onCancel();
			return;
		}
		AccessToken.setCurrentAccessToken(token);
		Profile.setCurrentProfile(profile);
		if (callback != null) callback.onSuccess(new LoginResult(token));
	}
}

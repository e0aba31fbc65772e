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

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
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

	// Sets the account the next log-in returns; a null userId means the user cancels. Its token carries
	// the account (id, name, e-mail) as a base64url JSON payload, which the backend reads as a
	// server reads a provider's profile.
	public static synchronized void setStandInAccount(String userId, String name, String email) {
		String account = "{\"id\":" + JSONObject.quote(userId) + ",\"name\":" + JSONObject.quote(name)
				+ ",\"email\":" + JSONObject.quote(email) + "}";
		String token = Base64.getUrlEncoder().withoutPadding().encodeToString(account.getBytes(StandardCharsets.UTF_8));
		sAccountToken = userId == null ? null : new AccessToken(token, userId, null);
		sAccountProfile = userId == null ? null : new Profile(userId, name);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		// callbackManager is ignored; the SDK delivers results through it.
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		// Answers on the main looper. The SDK launches a login activity instead.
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

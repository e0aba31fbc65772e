// Stand-in for Google Sign-In (a sign-in stand-in): a sign-in hands back the account a test or a run has set
// with setStandInAccount, or fails with SIGN_IN_CANCELLED when none is set. No Google server is contacted.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

	private static GoogleSignInAccount sAccount;
	static GoogleSignInAccount sSignedIn;

	private GoogleSignIn() {
	}

	// Sets the account the next sign-in returns; a null id means the user cancels.
	public static synchronized void setStandInAccount(String id, String email, String displayName, String idToken) {
		sAccount = id == null ? null : new GoogleSignInAccount(id, email, displayName, idToken);
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(activity);
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return sSignedIn;
	}

	/**
	 * The intent is ignored, whereas Google Sign-In reads the result from it.
	 */
	public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		if (sAccount == null) {
			return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
		}
		sSignedIn = sAccount;
		return Task.forResult(sAccount);
	}
}

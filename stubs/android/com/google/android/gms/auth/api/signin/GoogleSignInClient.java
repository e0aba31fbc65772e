// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in intent starts nothing real; its outcome is
// read back with GoogleSignIn.getSignedInAccountFromIntent.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {

	static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

	private final Context context;

	GoogleSignInClient(Context context) {
		this.context = context;
	}

	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
	}

	/**
	 * This finishes at once, unlike Google Sign-In's asynchronous sign-out.
	 */
	public Task<Void> signOut() {
		GoogleSignIn.sSignedIn = null;
		return Task.forResult(null);
	}
}

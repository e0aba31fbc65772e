/*
 * Builds a Google sign-in client on each launch and picks a path from the intent's purpose. It
 * either signs out and finishes at once, or starts the sign-in screen and waits for its result.
 * That result becomes a success flag plus account id on the DWMSocialWrapper singleton, and the
 * activity then finishes.
 */
package com.pririnex.dancewithmadhuri.social.gplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.pririnex.dancewithmadhuri.social.DWMSocialWrapper;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

/**
 * Google sign-in without a screen of its own. "intent_purpose" 100 (log in) and 105 (link the
 * account from My Account) sign in and report the account id through
 * DWMSocialWrapper.saveGplusSession; 103 signs out.
 */
public class GooglePlusSigninActivity extends Activity {

	private static final int RC_SIGN_IN = 9001;

	private GoogleSignInClient mSignInClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing purpose defaults to the log-in request, so any value other than the log-out
		// one starts sign-in.
		int purpose = getIntent().getIntExtra(DWMSocialWrapper.INTENT_PURPOSE,
				DWMSocialWrapper.REQUEST_TYPE_LOGIN);
		DWMUtils.Log("GPLUS", "purpose " + purpose);
		GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail().build();
		mSignInClient = GoogleSignIn.getClient(this, options);

		if (purpose == DWMSocialWrapper.REQUEST_TYPE_LOGOUT) {
			// Log-out reports nothing: the screen that started it may have no listener set.
			mSignInClient.signOut();
			finish();
		} else if (savedInstanceState == null) {
			startActivityForResult(mSignInClient.getSignInIntent(), RC_SIGN_IN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			try {
				GoogleSignInAccount account = task.getResult(ApiException.class);
				DWMUtils.Log("GPLUS", "signed in " + account.getId());
				DWMSocialWrapper.getInstance().saveGplusSession(true, account.getId());
			} catch (ApiException e) {
				DWMUtils.Log("GPLUS", "sign-in failed, status " + e.getStatusCode());
				// Failure and cancel both arrive as ApiException and are reported the same way:
				// false, with no account id.
				DWMSocialWrapper.getInstance().saveGplusSession(false, null);
			}
			// The screen finishes after reporting, whatever the outcome. Results with any other
			// request code leave it open.
			finish();
		}
	}
}

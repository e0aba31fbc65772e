/*
 * Reads the social holder in onCreate. It then finishes, shares at once when a Google account is
 * already signed in, or runs Google sign-in first and shares from that result. share builds a
 * plain-text ACTION_SEND from the holder and waits on it with RC_SHARE. Any RC_SHARE result, sent
 * or backed out, closes the screen. A failed sign-in finishes without sharing.
 */
package com.pririnex.dancewithmadhuri.social.gplus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMSocialHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

/**
 * Shares "extra_social_holder" (its description and link) as a Google post. The user signs in
 * with Google first if no account is signed in; a cancelled sign-in shares nothing.
 */
public class DWMGplusShareActivity extends Activity {

	/**
	 * These codes keep the sign-in result apart from the share result in onActivityResult. Results
	 * with any other code are ignored.
	 */
	private static final int RC_SIGN_IN = 9002;
	private static final int RC_SHARE = 9003;

	private DWMSocialHolder mSocialHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The holder is read before the saved-state check, so a recreated screen still has it when
		// a pending sign-in result calls share.
		mSocialHolder = getIntent().getParcelableExtra("extra_social_holder");
		// After recreation, the sign-in or share started earlier is still pending. Starting it
		// again would open a second one.
		if (savedInstanceState != null) {
			return;
		}
		if (mSocialHolder == null) {
			finish();
		} else if (GoogleSignIn.getLastSignedInAccount(this) != null) {
			share();
		} else {
			GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestEmail().build();
			startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), RC_SIGN_IN);
		}
	}

	private void share() {
		// A null description becomes empty, so the contains check and the concatenation below
		// cannot fail on null.
		String text = mSocialHolder.getmDescription() != null ? mSocialHolder.getmDescription() : "";
		// The link is added unless the description already carries it (the share dialog appends the
		// shortened link).
		if (mSocialHolder.getmLink() != null && !text.contains("http")) {
			text = text + " " + mSocialHolder.getmLink();
		}
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// trim drops the leading space left when the description was empty and only the link was
		// added. For example, empty text plus the link gives " link", which is sent as "link".
		shareIntent.putExtra(Intent.EXTRA_TEXT, text.trim());
		if (mSocialHolder.getmSubject() != null) {
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, mSocialHolder.getmSubject());
		}
		try {
			// The share is started for result so this screen stays until the target app returns.
			// The RC_SHARE branch then finishes it.
			startActivityForResult(shareIntent, RC_SHARE);
		} catch (ActivityNotFoundException e) {
			DWMUtils.showToast(this, getString(R.string.gplus_share_no_app));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN) {
			try {
				// getResult throws ApiException when sign-in fails or is cancelled, and the catch
				// then finishes without sharing.
				GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
						.getResult(ApiException.class);
				DWMUtils.Log("GPLUS", "share as " + account.getId());
				share();
			} catch (ApiException e) {
				DWMUtils.Log("GPLUS", "sign-in for share failed, status " + e.getStatusCode());
				finish();
			}
		} else if (requestCode == RC_SHARE) {
			finish();
		}
	}
}

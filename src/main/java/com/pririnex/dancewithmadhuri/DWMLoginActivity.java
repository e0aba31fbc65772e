/*
 * Two-tab screen that signs a user in by e-mail and password, or with a Facebook or Google token,
 * and also offers password reset, sign-up and skipping. Every log-in path ends in requestLogin,
 * which posts form data through DWMClient with a DWMUserParser and, on success, passes the parsed
 * user to onLoggedIn. Facebook results reach the callback registered in initFacebookLogin only
 * because onActivityResult forwards them to mCallbackManager. A first social log-in waits for the
 * REQ_REGISTER_TYPE result before finishing. The visible tab is taken from the intent both on
 * creation and when the activity is reused through onNewIntent.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pririnex.dancewithmadhuri.analytics.GAConstants;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMStatusParser;
import com.pririnex.dancewithmadhuri.parsers.DWMUserParser;
import com.pririnex.dancewithmadhuri.social.DWMSocialWrapper;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Log-in and sign-up tabs. Log-in: e-mail [100], forgot password [168], Facebook [105] and
 * Google [106]. Sign-up starts the registration (DWMRegisterTypeActivity, then the registration
 * profile). A successful log-in stores the session and returns RESULT_OK to the caller; a first
 * social log-in goes through DWMRegisterTypeActivity first. "extra_login_type" chooses the tab
 * (R.id.rad_login or R.id.rad_signup; log-in when absent).
 */
public class DWMLoginActivity extends DWMBaseActivity implements
		RadioGroup.OnCheckedChangeListener, DWMSocialWrapper.IGooglePlusEventListener {

	/**
	 * Request code for the registration type screen opened after a first social log-in;
	 * onActivityResult passes every other code on to the Facebook callback manager.
	 */
	private static final int REQ_REGISTER_TYPE = 1;

	/**
	 * Switches between the log-in and sign-up forms; this activity is its change listener.
	 */
	RadioGroup mRadioGroup;
	/**
	 * Shared by e-mail log-in and forgot password, and both validate its trimmed text.
	 */
	EditText mEdtEmail;
	EditText mEdtPassword;
	/**
	 * Created once per activity; it only hears Facebook results that onActivityResult hands to it.
	 */
	CallbackManager mCallbackManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_login, false);
		DWMUtils.lockPhoneOrientation(this);
		// initUi has to run before selectTab, which reads mRadioGroup.
		initUi();
		// The callback is registered here, so it is in place before any Facebook button click.
		initFacebookLogin();
		selectTab(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The registration profile comes back here after a sign-up, asking for the log-in tab.
		setIntent(intent);
		// With CLEAR_TOP and SINGLE_TOP the existing instance is reused and onCreate does not run
		// again, so the tab has to be chosen again here.
		selectTab(intent);
	}

	/**
	 * Every clickable view is routed to this activity's onClick.
	 */
	private void initUi() {
		mRadioGroup = (RadioGroup) findViewById(R.id.rad_grp_login);
		mRadioGroup.setOnCheckedChangeListener(this);
		mEdtEmail = (EditText) findViewById(R.id.edt_login_email);
		mEdtPassword = (EditText) findViewById(R.id.edt_login_password);
		findViewById(R.id.btn_email_login).setOnClickListener(this);
		findViewById(R.id.txt_forgot_password).setOnClickListener(this);
		findViewById(R.id.img_fb_login).setOnClickListener(this);
		findViewById(R.id.img_gplus_login).setOnClickListener(this);
		findViewById(R.id.btn_signup).setOnClickListener(this);
		findViewById(R.id.txt_login_skip).setOnClickListener(this);
	}

	private void initFacebookLogin() {
		mCallbackManager = CallbackManager.Factory.create();
		// Results reach this callback only when mCallbackManager.onActivityResult is called.
		LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				AccessToken accessToken = loginResult.getAccessToken();
				DWMUtils.Log("LOGIN", "facebook success");
				// With no token, nothing is sent and no alert is shown.
				if (accessToken != null) {
					// The request type and the login type the session stores are separate
					// numbering schemes, so both are passed.
					requestSocialLogin(DWMServerUtils.REQ_LOGIN_FACEBOOK, accessToken.getToken(), DWMConstants.LOGIN_FACEBOOK);
				}
			}

			@Override
			public void onCancel() {
				// Cancelling is silent apart from the log line.
				DWMUtils.Log("LOGIN", "facebook cancelled");
			}

			@Override
			public void onError(FacebookException error) {
				DWMUtils.Log("LOGIN", "facebook error " + error.getMessage());
				// The SDK's message is shown unchanged in a one-button alert.
				DWMAlertManager.showAlertWithOneBtnMsg(DWMLoginActivity.this, error.getMessage());
			}
		});
	}

	/**
	 * Picks the tab. Only an extra equal to R.id.rad_signup selects sign-up. Example: a missing
	 * extra makes getIntExtra return R.id.rad_login, so the log-in tab stays chosen.
	 */
	private void selectTab(Intent intent) {
		int tab = R.id.rad_login;
		if (intent != null && intent.getIntExtra("extra_login_type", R.id.rad_login) == R.id.rad_signup) {
			tab = R.id.rad_signup;
		}
		// RadioGroup.check does not fire the listener when the id is already checked, so the
		// handler is called directly to keep the form visibility in line with the tab.
		if (mRadioGroup.getCheckedRadioButtonId() == tab) {
			onCheckedChanged(mRadioGroup, tab);
		} else {
			mRadioGroup.check(tab);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than rad_signup, including -1 when nothing is checked, shows the log-in
		// form.
		boolean login = checkedId != R.id.rad_signup;
		findViewById(R.id.lin_login_form).setVisibility(login ? View.VISIBLE : View.GONE);
		findViewById(R.id.lin_signup_form).setVisibility(login ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_email_login:
			DWMUtils.hideSoftKeyboard(this);
			loginWithEmail();
			break;
		case R.id.txt_forgot_password:
			DWMUtils.hideSoftKeyboard(this);
			forgotPassword();
			break;
		case R.id.img_fb_login:
			// Only the Facebook path checks connectivity before starting.
			if (!DWMUtils.isInternetOn(this)) {
				DWMAlertManager.showNoInternet(this);
				return;
			}
			// Requests the public_profile and email read permissions. The result comes back
			// through onActivityResult to the callback in initFacebookLogin.
			LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
			break;
		case R.id.img_gplus_login:
			// The listener is set before shareContent, so onGooglePlusLogin is delivered to this
			// activity.
			DWMSocialWrapper.getInstance().setGplusListener(this);
			DWMSocialWrapper.getInstance().shareContent(this, DWMSocialWrapper.TYPE_GOOGLE_PLUS_LOGIN, null);
			break;
		case R.id.btn_signup:
			// Without a login type the registration goes on to the profile form.
			startActivity(new Intent(this, DWMRegisterTypeActivity.class));
			break;
		case R.id.txt_login_skip:
			// Skipping finishes without calling setResult, so the caller gets the default
			// RESULT_CANCELED.
			DWMUtils.setLoginSkipped(true);
			GATracker.getInstance().LogLoginEventWithType(GAConstants.DWMALoginSkip);
			finish();
			break;
		case R.id.img_info:
			new DWMPopWindow(this, v, (ImageView) v);
			break;
		}
	}

	private void loginWithEmail() {
		// The e-mail is trimmed but the password is not, so spaces in a password are kept.
		String email = mEdtEmail.getText().toString().trim();
		String password = mEdtPassword.getText().toString();
		// Validation stops at the first bad field, sets the error on it, and sends no request.
		if (!DWMUtils.isEmailValid(email)) {
			mEdtEmail.setError(getString(R.string.err_em_invalid));
			return;
		}
		if (TextUtils.isEmpty(password)) {
			mEdtPassword.setError(getString(R.string.err_password_empty));
			return;
		}
		List<NameValuePair> formData = new ArrayList<NameValuePair>(2);
		formData.add(new BasicNameValuePair(DWMConstants.PARAM_EMAIL, email));
		formData.add(new BasicNameValuePair(DWMConstants.PARAM_PSWRD, password));
		requestLogin(DWMServerUtils.REQ_LOGIN_EMAIL, formData, DWMConstants.LOGIN_EMAIL);
	}

	private void requestSocialLogin(int reqType, String token, int loginType) {
		// A social log-in sends only the token, under PARAM_ACCESS_TOKEN.
		List<NameValuePair> formData = new ArrayList<NameValuePair>(1);
		formData.add(new BasicNameValuePair(DWMConstants.PARAM_ACCESS_TOKEN, token));
		requestLogin(reqType, formData, loginType);
	}

	/**
	 * Sends a log-in request (100, 105 or 106); loginType (100 e-mail, 101 Facebook, 102 Google)
	 * is what the session stores.
	 */
	private void requestLogin(int reqType, List<NameValuePair> formData, final int loginType) {
		// The dialog is hidden in onComplete whatever the status.
		showProgressDialog(null, false);
		final DWMUserParser parser = new DWMUserParser();
		DWMClient.getInstance().request(getApplicationContext(), reqType, null, formData, null, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int reqType, int status) {
						hideProgressDialog();
						DWMUtils.Log("LOGIN", " type " + reqType + " status " + status);
						// Success needs both status 0 and a parsed user. Example: status 0 with no
						// holder falls through to the last branch and shows the parser's status
						// message.
						if (status == 0 && parser.getDataHolder() != null) {
							onLoggedIn((DWMUserHolder) parser.getDataHolder(), loginType);
						} else if (status == DWMConstants.ERROR_CODE_NO_NETWORK) {
							DWMAlertManager.showNoInternet(DWMLoginActivity.this);
						} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							DWMAlertManager.showAlertWithOneBtnMsg(DWMLoginActivity.this,
									getString(R.string.err_server_not_accessible));
						} else {
							DWMAlertManager.showAlertWithOneBtnMsg(DWMLoginActivity.this, parser.getStatusMessage());
						}
					}
				}, null);
	}

	private void onLoggedIn(DWMUserHolder holder, int loginType) {
		// The session is stored and the skip flag cleared before branching, so a user picking a
		// registration type is already logged in.
		DWMSession.storeSession(this, holder, loginType);
		DWMUtils.setLoginSkipped(false);
		String label = getLoginLabel(loginType);
		GATracker.getInstance().LogLoginEventWithType(label);
		// A first social log-in creates the account, so the user still picks a registration type.
		if (loginType != DWMConstants.LOGIN_EMAIL && holder.isFirstLogin()) {
			GATracker.getInstance().LogUserRegistrationSignUpEvent(label, holder.getmId());
			Intent intent = new Intent(this, DWMRegisterTypeActivity.class);
			// In this intent "extra_login_type" carries the login type (Facebook or Google), not a
			// tab id as in this activity's own intents.
			intent.putExtra("extra_login_type", loginType);
			startActivityForResult(intent, REQ_REGISTER_TYPE);
		} else {
			GATracker.getInstance().LogUserRegistrationSignInEvent(label, holder.getmId());
			// RESULT_OK is set before finish so the caller sees the log-in.
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Any type other than Facebook or Google, e-mail included, maps to the e-mail label.
	 */
	private String getLoginLabel(int loginType) {
		switch (loginType) {
		case DWMConstants.LOGIN_FACEBOOK:
			return GAConstants.DWMAFacebookLogin;
		case DWMConstants.LOGIN_GPLUS:
			return GAConstants.DWMAGooglePlusLogin;
		default:
			return GAConstants.DWMAEmailLogin;
		}
	}

	/**
	 * Uses the log-in e-mail field. Only the e-mail is validated, and the password field is
	 * ignored.
	 */
	private void forgotPassword() {
		String email = mEdtEmail.getText().toString().trim();
		if (!DWMUtils.isEmailValid(email)) {
			mEdtEmail.setError(getString(R.string.err_em_invalid));
			return;
		}
		List<NameValuePair> formData = new ArrayList<NameValuePair>(1);
		formData.add(new BasicNameValuePair(DWMConstants.PARAM_EMAIL, email));
		showProgressDialog(null, false);
		// A status parser is enough here, because only the status message is read.
		final DWMStatusParser parser = new DWMStatusParser();
		DWMClient.getInstance().request(getApplicationContext(), DWMServerUtils.REQ_FORGOT, null, formData, null, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int reqType, int status) {
						hideProgressDialog();
						// On success the confirmation is shown and the screen stays open.
						if (status == 0) {
							DWMAlertManager.showAlertWithOneBtnMsg(DWMLoginActivity.this,
									getString(R.string.forgot_password_sent));
						} else if (status == DWMConstants.ERROR_CODE_NO_NETWORK) {
							DWMAlertManager.showNoInternet(DWMLoginActivity.this);
						} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							DWMAlertManager.showAlertWithOneBtnMsg(DWMLoginActivity.this,
									getString(R.string.err_server_not_accessible));
						} else {
							DWMAlertManager.showAlertWithOneBtnMsg(DWMLoginActivity.this, parser.getStatusMessage());
						}
					}
				}, null);
	}

	@Override
	public void onGooglePlusLogin(boolean isLoggedIn, String id) {
		DWMUtils.Log("LOGIN", "google " + isLoggedIn);
		if (isLoggedIn && !TextUtils.isEmpty(id)) {
			requestSocialLogin(DWMServerUtils.REQ_LOGIN_GPLUS, id, DWMConstants.LOGIN_GPLUS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_REGISTER_TYPE) {
			// The registration type screen only closes once the type is set.
			setResult(RESULT_OK);
			finish();
		} else {
			// Without this forwarding, the Facebook callback registered in initFacebookLogin would
			// never fire.
			mCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
}

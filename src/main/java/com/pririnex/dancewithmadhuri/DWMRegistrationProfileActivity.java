/*
 * Collects the profile fields for an e-mail sign-up, builds the dance style check boxes and posts
 * the sign-up. onCreate reads the registration type and category list from the extras. initUi then
 * relabels the two name fields for institutes. After that, showDanceStyles runs at once, or
 * requestDanceCategories first fetches the categories through the nested DanceCategoryParser. Each
 * category carries its style names as one comma-joined string, which is split back into check
 * boxes. register validates the fields in order, sends them with the checked styles, and on status
 * 0 onRegistered returns to DWMLoginActivity.
 */
package com.pririnex.dancewithmadhuri;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.analytics.GAConstants;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMBaseParser;
import com.pririnex.dancewithmadhuri.parsers.DWMRegistrationParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile step of an e-mail sign-up, after the registration type: name (institute name and
 * founding year for institutes), e-mail, password and dance styles, sent as the sign-up [101].
 * The dance styles come from extra_catagory_list, or from the dance style categories [145] when
 * that list is empty. After the sign-up the user is sent to the log-in tab.
 */
public class DWMRegistrationProfileActivity extends DWMBaseActivity {

	/**
	 * Stays 0 when the intent has no extras. It decides the hints in initUi, whether the second
	 * field goes out as last name or founding year, and the type text sent.
	 */
	int mRegisterType;
	/**
	 * May be null or empty, in which case requestDanceCategories replaces it.
	 */
	ArrayList<DWMMenuHolder> mCategoryList;
	/**
	 * Filled by showDanceStyles in display order; register reads the checked ones.
	 */
	ArrayList<CheckBox> mDanceStyleBoxes = new ArrayList<CheckBox>();
	/**
	 * Holds the institute name for institutes, and mEdtLastName the founding year.
	 */
	EditText mEdtFirstName;
	EditText mEdtLastName;
	EditText mEdtEmail;
	EditText mEdtPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_register_profile, false);
		setScreenTitle(getString(R.string.title_registration));
		DWMUtils.lockPhoneOrientation(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// DANCE_REGISTRATION applies only when extras exist but lack the key.
			mRegisterType = extras.getInt("extra_register_type", DWMConstants.DANCE_REGISTRATION);
			mCategoryList = extras.getParcelableArrayList("extra_catagory_list");
		}
		// The extras must be read first, because initUi branches on mRegisterType.
		initUi();
		if (mCategoryList == null || mCategoryList.isEmpty()) {
			requestDanceCategories();
		} else {
			showDanceStyles();
		}
	}

	private void initUi() {
		mEdtFirstName = (EditText) findViewById(R.id.edt_reg_first_name);
		mEdtLastName = (EditText) findViewById(R.id.edt_reg_last_name);
		mEdtEmail = (EditText) findViewById(R.id.edt_reg_email);
		mEdtPassword = (EditText) findViewById(R.id.edt_reg_password);
		// Institutes give their name and the year they were founded instead of a person's name.
		if (mRegisterType == DWMConstants.INSTITUTE_REGISTRATION) {
			mEdtFirstName.setHint(R.string.institute_name);
			mEdtLastName.setHint(R.string.estd_year);
			// The numeric keyboard only limits input; the year is still sent as text.
			mEdtLastName.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		findViewById(R.id.btn_register).setOnClickListener(this);
	}

	/**
	 * One check box per style of every category; "danceStyles" holds the names comma-separated.
	 */
	private void showDanceStyles() {
		LinearLayout container = (LinearLayout) findViewById(R.id.lin_reg_dance_styles);
		// Clearing both the views and the box list means a second run replaces the boxes instead
		// of adding more.
		container.removeAllViews();
		mDanceStyleBoxes.clear();
		for (DWMMenuHolder category : mCategoryList) {
			// A category with no styles gets no header either.
			if (TextUtils.isEmpty(category.getDanceStyles())) {
				continue;
			}
			TextView header = new TextView(this);
			header.setText(category.getCategoryName());
			container.addView(header);
			// One box per comma-separated name, with no trimming. Example: "A,B" gives boxes "A"
			// and "B".
			for (String style : category.getDanceStyles().split(",")) {
				CheckBox box = new CheckBox(this);
				box.setText(style);
				container.addView(box);
				mDanceStyleBoxes.add(box);
			}
		}
	}

	private void requestDanceCategories() {
		showProgressDialog(null, false);
		// Kept final so the listener can read mCategories, which the parser fills.
		final DanceCategoryParser parser = new DanceCategoryParser();
		DWMClient.getInstance().request(getApplicationContext(), DWMServerUtils.REQ_DANCE_CATEGORIES, null, null, null, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int reqType, int status) {
						hideProgressDialog();
						DWMUtils.Log("REGISTER", " categories status " + status);
						// Status 0 replaces the list with the parsed one, which may be empty. Any
						// status other than 0 or no network shows nothing, and no boxes are drawn.
						if (status == 0) {
							mCategoryList = parser.mCategories;
							showDanceStyles();
						} else if (status == DWMConstants.ERROR_CODE_NO_NETWORK) {
							DWMAlertManager.showNoInternet(DWMRegistrationProfileActivity.this);
						}
					}
				}, null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the register button is handled here.
		if (v.getId() == R.id.btn_register) {
			DWMUtils.hideSoftKeyboard(this);
			register();
		}
	}

	/**
	 * Any type other than artist or institute, including the 0 default, is sent as the dance
	 * registration text.
	 */
	private String getRegisterTypeText() {
		if (mRegisterType == DWMConstants.ARTIST_REGISTRATION) {
			return DWMConstants.ARTIST_REGISTRATION_TEXT;
		} else if (mRegisterType == DWMConstants.INSTITUTE_REGISTRATION) {
			return DWMConstants.INSTITUTE_REGISTRATION_TEXT;
		}
		return DWMConstants.DANCE_REGISTRATION_TEXT;
	}

	/**
	 * Checks stop at the first failure, in this order: first name, last name or year, e-mail, then
	 * password length. The password is untrimmed, so spaces count toward MIN_LEN_PASSWORD.
	 */
	private void register() {
		String firstName = mEdtFirstName.getText().toString().trim();
		String lastName = mEdtLastName.getText().toString().trim();
		final String email = mEdtEmail.getText().toString().trim();
		String password = mEdtPassword.getText().toString();
		if (TextUtils.isEmpty(firstName)) {
			mEdtFirstName.setError(getString(R.string.err_field_required));
			return;
		}
		if (TextUtils.isEmpty(lastName)) {
			mEdtLastName.setError(getString(R.string.err_field_required));
			return;
		}
		if (!DWMUtils.isEmailValid(email)) {
			mEdtEmail.setError(getString(R.string.err_em_invalid));
			return;
		}
		if (password.length() < DWMConstants.MIN_LEN_PASSWORD) {
			mEdtPassword.setError(getString(R.string.err_password_short));
			return;
		}

		List<NameValuePair> formData = new ArrayList<NameValuePair>(7);
		formData.add(new BasicNameValuePair(DWMConstants.PARAM_FNM, firstName));
		// Institutes send the second field as PARAM_EST_YEAR instead of PARAM_LNM, never both.
		if (mRegisterType == DWMConstants.INSTITUTE_REGISTRATION) {
			formData.add(new BasicNameValuePair(DWMConstants.PARAM_EST_YEAR, lastName));
		} else {
			formData.add(new BasicNameValuePair(DWMConstants.PARAM_LNM, lastName));
		}
		formData.add(new BasicNameValuePair(DWMConstants.PARAM_EMAIL, email));
		formData.add(new BasicNameValuePair(DWMConstants.PARAM_PSWRD, password));
		formData.add(new BasicNameValuePair(DWMConstants.PARAM_TYPE, getRegisterTypeText()));
		// Only checked styles are sent, as a JSON array of style names.
		JSONArray danceStyles = new JSONArray();
		for (CheckBox box : mDanceStyleBoxes) {
			if (box.isChecked()) {
				danceStyles.put(box.getText().toString());
			}
		}
		// With no box checked the parameter is left out, not sent as "[]". Example: checking "A"
		// and "B" sends ["A","B"].
		if (danceStyles.length() > 0) {
			formData.add(new BasicNameValuePair(DWMConstants.PARAM_DANCE_STYLE, danceStyles.toString()));
		}

		showProgressDialog(null, false);
		final DWMRegistrationParser parser = new DWMRegistrationParser();
		DWMClient.getInstance().request(getApplicationContext(), DWMServerUtils.REQ_SIGNUP, null, formData, null, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int reqType, int status) {
						hideProgressDialog();
						DWMUtils.Log("REGISTER", " sign up status " + status);
						// Only status 0 counts as registered; the parsed registration data is not
						// read here.
						if (status == 0) {
							onRegistered();
						} else if (status == DWMConstants.ERROR_CODE_NO_NETWORK) {
							DWMAlertManager.showNoInternet(DWMRegistrationProfileActivity.this);
						} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							DWMAlertManager.showAlertWithOneBtnMsg(DWMRegistrationProfileActivity.this,
									getString(R.string.err_server_not_accessible));
						} else {
							DWMAlertManager.showAlertWithOneBtnMsg(DWMRegistrationProfileActivity.this,
									parser.getStatusMessage());
						}
					}
				}, null);
	}

	private void onRegistered() {
		// The user id is passed as null.
		GATracker.getInstance().LogUserRegistrationSignUpEvent(GAConstants.DWMAEmailLogin, null);
		DWMAlertManager.showAlertWithOneBtnMsg(this, getString(R.string.registration_success));
		// Back to the log-in screen the sign-up started from, closing the registration screens
		// above it.
		Intent intent = new Intent(this, DWMLoginActivity.class);
		// An R.id.rad_login extra makes selectTab in DWMLoginActivity show the log-in tab.
		intent.putExtra("extra_login_type", R.id.rad_login);
		// With CLEAR_TOP and SINGLE_TOP, an existing DWMLoginActivity receives this intent in
		// onNewIntent instead of a new one being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Reads the dance style categories [145]: data[{_id, category, danceStyles[{danceStyle}]}].
	 */
	private static class DanceCategoryParser extends DWMBaseParser {

		/**
		 * Starts empty, so a response without data leaves no categories.
		 */
		ArrayList<DWMMenuHolder> mCategories = new ArrayList<DWMMenuHolder>();

		@Override
		public void initialize(StringBuilder json) throws IOException, JSONException {
			// The base class parses first, before the data array is read.
			super.initialize(json);
			JSONObject object = new JSONObject(json.toString());
			// A missing or null "data" ends parsing quietly with no categories.
			if (!object.has(KEY_DATA) || object.isNull(KEY_DATA)) {
				return;
			}
			JSONArray data = object.getJSONArray(KEY_DATA);
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
				DWMMenuHolder category = new DWMMenuHolder();
				// optString gives "" for a missing id or name.
				category.setCategoryId(obj.optString("_id"));
				category.setCategoryName(obj.optString("category"));
				// Every category here is tagged "learn".
				category.setType("learn");
				JSONArray styles = obj.optJSONArray("danceStyles");
				// Names are joined with commas. Example: [{"danceStyle":"A"},{"danceStyle":"B"}]
				// becomes "A,B". A style object without "danceStyle" makes getString throw
				// JSONException, which ends the parse.
				String danceStyles = "";
				if (styles != null) {
					for (int j = 0; j < styles.length(); j++) {
						if (j > 0) {
							danceStyles += ",";
						}
						danceStyles += styles.getJSONObject(j).getString("danceStyle");
					}
				}
				category.setDanceStyles(danceStyles);
				mCategories.add(category);
			}
		}

		@Override
		public List<? extends DWMBaseHolder> getDataList() {
			return mCategories;
		}

		@Override
		public DWMBaseHolder getDataHolder() {
			return null;
		}

		@Override
		public DWMBaseHolder getDataHolderAt(int position) {
			// Throws IndexOutOfBoundsException for a position outside 0 to getModelsCount() - 1.
			return mCategories.get(position);
		}

		@Override
		public int getModelsCount() {
			return mCategories.size();
		}
	}
}
